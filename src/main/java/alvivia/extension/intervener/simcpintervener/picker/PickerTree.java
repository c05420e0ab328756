package alvivia.extension.intervener.simcpintervener.picker;

/**
 * A tree the size class spatial picker can pick: an id, a position (m) and the values the size
 * classes are built on.
 */
public interface PickerTree {

    int getId();

    double getX();

    double getY();

    double getDbh();

    double getHeight();

    double getVolume();

}
