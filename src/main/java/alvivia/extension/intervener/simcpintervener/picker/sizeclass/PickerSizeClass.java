package alvivia.extension.intervener.simcpintervener.picker.sizeclass;

import alvivia.extension.intervener.simcpintervener.picker.PickerTree;

import java.util.ArrayList;
import java.util.List;

/**
 * One size class: the trees sorted into it.
 */
public class PickerSizeClass {

    private final List<PickerTree> trees = new ArrayList<>();

    /**
     * The trees sorted into this class.
     */
    public List<PickerTree> getPickedTrees() {
        return trees;
    }

    public boolean containsId(int id) {
        return trees.stream().anyMatch(t -> t.getId() == id);
    }

}
