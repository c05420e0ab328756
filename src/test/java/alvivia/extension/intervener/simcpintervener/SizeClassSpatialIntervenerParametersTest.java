/*
 * Checks that intervener parameters order, equal and hash on the criterion value alone, and that
 * fireChanged reaches a registered observer once.
 */
package alvivia.extension.intervener.simcpintervener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.AlgorithmType;
import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.AverageDistanceComputationMethod;
import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.SizeClassType;
import alvivia.lib.simcp.SimcpEnums.AutoThinCriteriaType;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class SizeClassSpatialIntervenerParametersTest {

    /**
     * Only the criterion value and the target density vary, so any difference in order or equality
     * comes from one of these two.
     */
    private static SizeClassSpatialIntervenerParameters p(double criteriaValue, double targetDensity) {
        return new SizeClassSpatialIntervenerParameters(AutoThinCriteriaType.Age, criteriaValue, targetDensity, AlgorithmType.WeightedRandom,
                SizeClassType.DbhClass, new Factors(3), new Factors(3), false, false, AverageDistanceComputationMethod.NearestNeighbour, false);
    }

    @Test
    void comparesOnCriteriaAndNotifiesObservers() {
        SizeClassSpatialIntervenerParameters a = p(20, 600);
        assertTrue(a.compareTo(p(30, 600)) < 0);
        // Equal although the target densities are 600 and 400: equality and hash both ignore the
        // target density and must stay consistent with each other.
        assertEquals(a, p(20, 400));
        assertEquals(a.hashCode(), p(20, 400).hashCode());
        assertNotEquals(a, p(21, 600));
        // A lambda can only capture effectively final locals, so the count is kept in a mutable
        // holder.
        AtomicInteger notified = new AtomicInteger();
        a.addObserver((o, arg) -> notified.incrementAndGet());
        a.fireChanged();
        assertEquals(1, notified.get());
    }
}
