/*
 * Minimal stand for the picker tests: a list of trees and a fixed area. Its tree type takes height
 * equal to dbh and volume as dbh squared, so height and volume classes follow directly from the
 * dbh.
 */
package alvivia.extension.intervener.simcpintervener.picker;

import java.util.ArrayList;
import java.util.List;

/**
 * A stand of plain trees for the picker tests; height is the dbh, volume its square.
 */
public class TestStand implements PickerStand {

    public static class T implements PickerTree {
        final int id;
        final double x, y, dbh;

        public T(int id, double x, double y, double dbh) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.dbh = dbh;
        }

        public int getId() { return id; }
        public double getX() { return x; }
        public double getY() { return y; }
        public double getDbh() { return dbh; }
        public double getHeight() { return dbh; }
        public double getVolume() { return dbh * dbh; }
    }

    /**
     * Public and mutable: tests fill it after construction, and getTrees returns this same list.
     */
    public final List<PickerTree> trees = new ArrayList<>();
    final double area;

    public TestStand(double area) {
        this.area = area;
    }

    public List<PickerTree> getTrees() { return trees; }
    public double getArea() { return area; }
}
