package alvivia.extension.intervener.simcpintervener.picker.sizeclass;

import static org.junit.jupiter.api.Assertions.assertEquals;

import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.SizeClassType;
import alvivia.extension.intervener.simcpintervener.picker.PickerTree;
import alvivia.extension.intervener.simcpintervener.picker.TestStand;
import alvivia.extension.intervener.simcpintervener.picker.sizeclass.PickerSizeClasses.BoundType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PickerSizeClassesTest {

    private static List<PickerTree> trees(double... dbhs) {
        List<PickerTree> l = new ArrayList<>();
        for (int i = 0; i < dbhs.length; i++) {
            l.add(new TestStand.T(i, 0, 0, dbhs[i]));
        }
        return l;
    }

    /** The dbh of the trees of each class, e.g. "10,14 15 20 29,30". */
    private static String content(PickerSizeClasses c) {
        return c.getSizeClasses().stream()
                .map(s -> s.getPickedTrees().stream().map(t -> "" + (int) t.getDbh()).collect(Collectors.joining(",")))
                .collect(Collectors.joining(" "));
    }

    @Test
    void sizeClassBounds() {
        // equal widths of 5 from 10 to 30, lower bound included, the maximum in the last class
        assertEquals("10,14 15 20 29,30", content(new PickerSizeClasses(BoundType.automatic, SizeClassType.DbhClass, 4, trees(10, 14, 15, 20, 29, 30))));
        // bounds 13.33 and 16.67 rounded to 13 and 17
        assertEquals("10,11,12 13,14,15,16 17,18,19,20", content(new PickerSizeClasses(BoundType.automatic, SizeClassType.DbhClass, 3, true,
                trees(10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20))));
        // volume is the dbh squared: bounds 2 and 9 on the volumes 1, 4, 9
        assertEquals("1 2 3", content(new PickerSizeClasses(BoundType.manual, SizeClassType.VolumeClass, 2, 9, trees(1, 2, 3))));
    }
}
