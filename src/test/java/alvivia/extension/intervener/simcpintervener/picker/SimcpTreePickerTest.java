/*
 * Exercises the tree picker, which removes trees down to a target density, spreads the picks over
 * size classes by factors and judges crowding by average distance to neighbours. Each case builds
 * parameters with a stand as scene, calls the picker synchronously and checks the picked trees and
 * the log text. Stands come from the default initial parameters or from TestStand. With a
 * TestStand area of 10000, the tree count equals the density per hectare.
 */
package alvivia.extension.intervener.simcpintervener.picker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import alvivia.extension.intervener.simcpintervener.Factors;
import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.AlgorithmType;
import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.AverageDistanceComputationMethod;
import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.SizeClassType;
import alvivia.extension.intervener.simcpintervener.SizeClassSpatialIntervenerParameters;
import alvivia.extension.intervener.simcpintervener.picker.SimcpTreePicker.SimcpTreePickerResults;
import alvivia.extension.intervener.simcpintervener.picker.sizeclass.PickerSizeClasses;
import alvivia.extension.intervener.simcpintervener.picker.sizeclass.PickerSizeClasses.BoundType;

import alvivia.kernel.GModel;
import alvivia.lib.simcp.types.SimcpInitialParameters;
import alvivia.lib.simcp.types.SimcpScene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SimcpTreePickerTest {

    /**
     * Only target density, algorithm, size-class factors and the second-pass flag vary; the second
     * factor list gets as many entries as the first, and the scene is set after construction,
     * before call.
     */
    private static SimcpTreePickerResults pick(PickerStand stand, double targetDensity, AlgorithmType algo, Factors sizeClassesFactors, boolean secondPass) {
        SizeClassSpatialIntervenerParameters p = new SizeClassSpatialIntervenerParameters(null, 0, targetDensity, algo, SizeClassType.DbhClass,
                sizeClassesFactors, new Factors(sizeClassesFactors.size()), false, secondPass, AverageDistanceComputationMethod.NearestNeighbour, false);
        p.scene = stand;
        return new SimcpTreePicker(p).call();
    }

    @Test
    void picksDownToTargetDensityMoreInClassesWithHigherFactors() throws Exception {
        SimcpInitialParameters params = new SimcpInitialParameters();
        SimcpScene stand = params.buildInitScene(new GModel(params));
        // The default stand has 1000 trees/ha, so a target of 600 means 400 trees go; distinct
        // ensures no tree is counted twice.
        SimcpTreePickerResults r = pick(stand, 600, AlgorithmType.WeightedRandom, new Factors(Arrays.asList(1d, 4d, 5d, 3d, 1d)), false);
        assertEquals(400, r.trees.stream().distinct().count());
        // Rebuilds five automatic dbh classes over all trees and counts the picked trees in each,
        // to compare them with the factors 1, 4, 5, 3, 1.
        long[] perClass = new PickerSizeClasses(BoundType.automatic, SizeClassType.DbhClass, 5, new ArrayList<PickerTree>(stand.getTrees())).getSizeClasses().stream()
                .mapToLong(c -> c.getPickedTrees().stream().filter(r.trees::contains).count()).toArray();
        // the random draw: each class of factor 3 to 5 gives more trees than each class of factor 1
        assertTrue(Math.min(perClass[1], Math.min(perClass[2], perClass[3])) > Math.max(perClass[0], perClass[4]), Arrays.toString(perClass));
        assertTrue(r.logMessages.endsWith("1000 trees/ha before, 600 after.\n"), r.logMessages);
    }

    @Test
    void targetAboveStandDensityPicksNone() {
        // One tree on an area of 10000 is 1 tree/ha, already below the target of 2, so nothing is
        // picked.
        TestStand stand = new TestStand(10000);
        stand.trees.add(new TestStand.T(1, 0, 0, 20));
        SimcpTreePickerResults r = pick(stand, 2, AlgorithmType.WeightedRandom, new Factors(5), false);
        assertTrue(r.trees.isEmpty());
        assertEquals("Nothing to pick: the stand has 1 trees/ha.\n", r.logMessages);
    }

    @Test
    void classOfFactorZeroIsNeverPickedAndShortfallIsTold() {
        TestStand stand = new TestStand(10000);
        for (int i = 0; i < 10; i++) {
            // Ids 0 to 4 have dbh 10 and ids 5 to 9 dbh 20, so two equal-width classes split them
            // five and five.
            stand.trees.add(new TestStand.T(i, i, 0, i < 5 ? 10 : 20));
        }
        // Here the first flag is true and the log counts 8 trees requested, but factor 0 on the
        // small class leaves only the five trees of dbh 20 pickable.
        SizeClassSpatialIntervenerParameters p = new SizeClassSpatialIntervenerParameters(null, 0, 8, AlgorithmType.WeightedRandom, SizeClassType.DbhClass,
                new Factors(Arrays.asList(0d, 1d)), new Factors(2), true, false, AverageDistanceComputationMethod.FourNearestNeighbours, false);
        p.scene = stand;
        SimcpTreePickerResults r = new SimcpTreePicker(p).call();
        // Sorting by id makes the check independent of the order in which trees were picked.
        assertEquals(stand.trees.subList(5, 10), r.trees.stream().sorted((a, b) -> a.getId() - b.getId()).toList());
        assertTrue(r.logMessages.startsWith("Only 5 of 8 trees could be picked."), r.logMessages);
    }

    @Test
    void secondPassComputesDistancesAgainAmongTheTreesLeft() {
        TestStand stand = new TestStand(10000);
        // Gaps along x are 1, 9, 1.5 and 18: trees 0 and 1 are the closest pair, then trees 2 and
        // 3.
        double[] xs = {0, 1, 10, 11.5, 30};
        for (int i = 0; i < xs.length; i++) {
            stand.trees.add(new TestStand.T(i, xs[i], 0, 20));
        }
        // the two most crowded trees are the pair 0-1; once one is gone, the other is not crowded
        assertEquals(Arrays.asList(0, 1), ids(pick(stand, 3, AlgorithmType.HighestScoreFirst, new Factors(1), false)));
        // In a second pass, once one of trees 0 and 1 is gone, the other's nearest distance
        // becomes 9 or 10, so the next pick is tree 2 or 3 at 1.5.
        List<Integer> twoPasses = ids(pick(stand, 3, AlgorithmType.HighestScoreFirst, new Factors(1), true));
        assertTrue(twoPasses.get(0) <= 1 && twoPasses.get(1) >= 2 && twoPasses.get(1) <= 3, twoPasses.toString());
    }

    /**
     * Ids in ascending order, so lists compare without depending on pick order.
     */
    private static List<Integer> ids(SimcpTreePickerResults r) {
        return r.trees.stream().map(PickerTree::getId).sorted().toList();
    }

    @Test
    void distanceMethods() {
        TestStand stand = new TestStand(100);
        // Ids equal the x values 0, 1, 3, 7, 15; the area of 100 plays no part in distances.
        for (double x : new double[]{0, 1, 3, 7, 15}) {
            stand.trees.add(new TestStand.T((int) x, x, 0, 1));
        }
        List<PickerTree> t = stand.trees;
        Map<PickerTree, Double> nearest = SimcpTreePicker.averageDistances(t, AverageDistanceComputationMethod.NearestNeighbour);
        // The tree at x 3 has neighbours 2 and 4 away, so nearest is 2; the tree at 15 is 8 from
        // the one at 7.
        assertEquals(2, nearest.get(t.get(2)), 1e-9);
        assertEquals(8, nearest.get(t.get(4)), 1e-9);
        Map<PickerTree, Double> four = SimcpTreePicker.averageDistances(t, AverageDistanceComputationMethod.FourNearestNeighbours);
        // From x 3 the four distances are 3, 2, 4 and 12, mean 5.25.
        assertEquals((2 + 3 + 4 + 12) / 4d, four.get(t.get(2)), 1e-9);
        // fewer neighbours than four: the mean of those there are; none: 0
        assertEquals((1 + 3) / 2d, SimcpTreePicker.averageDistances(t.subList(0, 3), AverageDistanceComputationMethod.FourNearestNeighbours).get(t.get(0)), 1e-9);
        // A lone tree has no neighbour, so its average distance is 0.
        assertEquals(0, SimcpTreePicker.averageDistances(t.subList(0, 1), AverageDistanceComputationMethod.NearestNeighbour).get(t.get(0)), 1e-9);
    }
}
