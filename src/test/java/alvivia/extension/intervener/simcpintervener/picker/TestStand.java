package alvivia.extension.intervener.simcpintervener.picker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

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

    public final List<PickerTree> trees = new ArrayList<>();
    final double area;

    public TestStand(double area) {
        this.area = area;
    }

    /**
     * n trees at random places on a square of the area, dbh uniform in [10, 60[.
     */
    public static TestStand random(int n, double area) {
        TestStand s = new TestStand(area);
        Random r = new Random(42);
        double side = Math.sqrt(area);
        for (int i = 0; i < n; i++) {
            s.trees.add(new T(i, r.nextDouble() * side, r.nextDouble() * side, 10 + 50 * r.nextDouble()));
        }
        return s;
    }

    public List<PickerTree> getTrees() { return trees; }
    public double getArea() { return area; }
}
