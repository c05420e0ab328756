package alvivia.extension.intervener.simcpintervener.picker;

import java.util.Collection;

/**
 * A stand the size class spatial picker can pick trees in; its trees that are PickerTrees are
 * picked from.
 */
public interface PickerStand {

    Collection<?> getTrees();

    /**
     * Area of the stand in m2.
     */
    double getArea();

}
