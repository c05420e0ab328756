/*
 * Checks that a config panel built on a size-class spatial picker filter whose referent is a stand
 * passes its checks and shows label texts. Once the filter is configured from it, the filter's
 * parameters must point at that stand and the panel must list only ids of that stand's trees. A
 * filter whose referent is a plain string makes the panel fail its checks.
 */
package alvivia.extension.intervener.simcpintervener.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import alvivia.lib.simcp.filter.FilterSizeClassSpatialPicker;
import alvivia.lib.simcp.gui.crownmap.CrownMapIntervenerDialogTest;
import alvivia.lib.simcp.types.SimcpInitialParameters;
import alvivia.lib.simcp.types.SimcpScene;

import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import simcop.model.SimcopModel;

class FilterSizeClassSpatialPickerConfigPanelTest {

    @Test
    void handsTheParametersOfAStandToTheFilterAndRefusesAnotherReferent() throws Exception {
        SimcpInitialParameters params = new SimcpInitialParameters();
        // The stand comes from default initial parameters and a conifer model; the later
        // assertions need it to hold at least one tree.
        SimcpScene stand = params.buildInitScene(new SimcopModel(params));
        FilterSizeClassSpatialPicker filter = new FilterSizeClassSpatialPicker(stand);
        FilterSizeClassSpatialPickerConfigPanel panel = new FilterSizeClassSpatialPickerConfigPanel(filter);
        assertTrue(panel.checksAreOk());
        // built on its own, the panel shows the texts of the labels, not their keys
        List<String> labels = CrownMapIntervenerDialogTest.find(panel, JLabel.class).stream().map(JLabel::getText).toList();
        assertTrue(labels.contains("Target"), labels.toString());
        // Configuring copies the panel's settings into the filter, which is why the scene is
        // checked only after this call.
        filter.configure(panel);
        assertSame(stand, filter.getParameters().scene);
        Collection<?> ids = panel.getIds();
        assertFalse(ids.isEmpty());
        // Ids come back untyped, so each is cast to Integer before lookup; a null from getTree
        // would mean an id from outside the stand.
        assertTrue(ids.stream().allMatch(id -> stand.getTree((Integer) id) != null));

        FilterSizeClassSpatialPickerConfigPanel refused = new FilterSizeClassSpatialPickerConfigPanel(new FilterSizeClassSpatialPicker("not a stand"));
        assertFalse(refused.checksAreOk());
    }
}
