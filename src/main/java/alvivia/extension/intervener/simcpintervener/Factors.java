package alvivia.extension.intervener.simcpintervener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Factors of the size classes (one a class), written as "[f1,f2,...,fn]".
 */
public class Factors extends ArrayList<Double> {

    private static final long serialVersionUID = 1L;

    public Factors(List<Double> values) {
        super(values);
    }

    /**
     * n factors, all equal to 1.
     */
    public Factors(int n) {
        super(Collections.nCopies(n, 1d));
    }

    /**
     * Reads "[1,4,5]", "1;4;5" or "1 4 5" (any of VALUES_SEPARATOR splits). A non-numeric value
     * throws NumberFormatException.
     */
    public static Factors parse(String text) throws NumberFormatException {
        return new Factors(SizeClassSpatialIntervenerParameters.decodeDoubleListString(text.replace("[", "").replace("]", "")));
    }

    @Override
    public String toString() {
        return stream().map(String::valueOf).collect(Collectors.joining(",", "[", "]"));
    }

}
