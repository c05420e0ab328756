package alvivia.lib.simcp.filter;

import alvivia.extension.intervener.simcpintervener.SizeClassSpatialIntervenerParameters;
import alvivia.extension.intervener.simcpintervener.gui.FilterSizeClassSpatialPickerConfigPanel;
import alvivia.extension.intervener.simcpintervener.picker.PickerTree;
import alvivia.util.configurable.Configurable;
import alvivia.util.configurable.ConfigurationPanel;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import jeeb.lib.util.Log;

/**
 * Filter that retains the trees the size class spatial picker picks in its referent stand.
 */
public class FilterSizeClassSpatialPicker implements Configurable {

    private final Object referent;
    private SizeClassSpatialIntervenerParameters parameters;
    private final Set<Integer> ids = new HashSet<>();

    public FilterSizeClassSpatialPicker(Object referent) {
        this.referent = referent;
    }

    public Object getReferent() {
        return referent;
    }

    /**
     * Takes the parameters of the panel and the ids of the trees it picks.
     */
    @Override
    public void configure(ConfigurationPanel panel) {
        FilterSizeClassSpatialPickerConfigPanel p = (FilterSizeClassSpatialPickerConfigPanel) panel;
        parameters = p.getParameters();
        ids.clear();
        try {
            for (Object id : p.getIds()) {
                ids.add((Integer) id);
            }
        } catch (Exception e) {
            Log.println(Level.SEVERE, "FilterSizeClassSpatialPicker.configure()", e.getMessage());
        }
    }

    public SizeClassSpatialIntervenerParameters getParameters() {
        return parameters;
    }

    /**
     * True for a tree the picker picked.
     */
    public boolean retains(Object individual) {
        return individual instanceof PickerTree && ids.contains(((PickerTree) individual).getId());
    }

}
