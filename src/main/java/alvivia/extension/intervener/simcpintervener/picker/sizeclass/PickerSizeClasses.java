package alvivia.extension.intervener.simcpintervener.picker.sizeclass;

import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.SizeClassType;
import alvivia.extension.intervener.simcpintervener.picker.PickerTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Trees sorted into size classes on one of their values. A class holds the values from its lower
 * bound (included) to the next class's lower bound (excluded).
 */
public class PickerSizeClasses {

    /**
     * automatic: n classes of equal width between the smallest and the largest value. manual: the
     * bounds between the classes are given.
     */
    public enum BoundType {
        automatic, manual
    }

    private final SizeClassType valueType;
    private final List<PickerSizeClass> sizeClasses = new ArrayList<>();

    public PickerSizeClasses(BoundType boundType, SizeClassType valueType, int nbClasses, List<PickerTree> trees) {
        this(boundType, valueType, nbClasses, false, trees);
    }

    /**
     * nbClasses classes of equal width (automatic bounds); with integerBounds, the bounds between
     * the classes are rounded to whole numbers.
     */
    public PickerSizeClasses(BoundType boundType, SizeClassType valueType, int nbClasses, boolean integerBounds, List<PickerTree> trees) {
        this.valueType = valueType;
        double min = trees.stream().mapToDouble(this::value).min().orElse(0);
        double max = trees.stream().mapToDouble(this::value).max().orElse(0);
        double[] bounds = new double[Math.max(nbClasses - 1, 0)];
        for (int i = 0; i < bounds.length; i++) {
            double bound = min + (i + 1) * (max - min) / nbClasses;
            bounds[i] = integerBounds ? Math.round(bound) : bound;
        }
        build(bounds, trees);
    }

    /**
     * Three classes (manual bounds): below firstBound, from firstBound to secondBound, from
     * secondBound on.
     */
    public PickerSizeClasses(BoundType boundType, SizeClassType valueType, double firstBound, double secondBound, List<PickerTree> trees) {
        this.valueType = valueType;
        build(new double[]{firstBound, secondBound}, trees);
    }

    private void build(double[] bounds, List<PickerTree> trees) {
        for (int i = 0; i <= bounds.length; i++) {
            sizeClasses.add(new PickerSizeClass());
        }
        for (PickerTree tree : trees) {
            int i = 0;
            while (i < bounds.length && value(tree) >= bounds[i]) {
                i++;
            }
            sizeClasses.get(i).getPickedTrees().add(tree);
        }
    }

    private double value(PickerTree tree) {
        switch (valueType) {
            case DbhClass:
                return tree.getDbh();
            case HeightClass:
                return tree.getHeight();
            default:
                return tree.getVolume();
        }
    }

    public List<PickerSizeClass> getSizeClasses() {
        return sizeClasses;
    }

}
