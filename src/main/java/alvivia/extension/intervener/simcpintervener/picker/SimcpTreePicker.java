package alvivia.extension.intervener.simcpintervener.picker;

import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.AlgorithmType;
import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.AutoThinTargetValueType;
import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums.AverageDistanceComputationMethod;
import alvivia.extension.intervener.simcpintervener.SizeClassSpatialIntervenerParameters;
import alvivia.extension.intervener.simcpintervener.picker.sizeclass.PickerSizeClass;
import alvivia.extension.intervener.simcpintervener.picker.sizeclass.PickerSizeClasses;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

/**
 * Picks the trees to thin in the stand of the parameters.
 * <p>
 * The trees are sorted into as many size classes as there are size class factors. A tree weighs
 * the factor of its class (divided by the number of trees of the class, unless the parameters
 * weight by frequencies) times (d / di)^f, where di is its distance to its neighbours, d the mean
 * of di over the trees and f the distance factor of its class: crowded trees weigh more. The trees
 * are drawn at random by weight, or taken by highest weight first, until the target is met; trees
 * of weight 0 are never picked. With a second pass, half the trees are picked first, then the
 * distances are computed again among the trees left before picking the other half.
 */
public class SimcpTreePicker implements Callable<SimcpTreePicker.SimcpTreePickerResults> {

    /**
     * The picked trees, and the figures of the picking as text.
     */
    public static class SimcpTreePickerResults {
        public List<PickerTree> trees = new ArrayList<>();
        public String logMessages;
    }

    private final SizeClassSpatialIntervenerParameters parameters;
    private final Random random = new Random();

    public SimcpTreePicker(SizeClassSpatialIntervenerParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public SimcpTreePickerResults call() {
        SimcpTreePickerResults results = new SimcpTreePickerResults();
        List<PickerTree> left = parameters.scene.getTrees().stream().filter(t -> t instanceof PickerTree)
                .map(t -> (PickerTree) t).collect(Collectors.toCollection(ArrayList::new));
        int nbTrees = left.size();
        double ha = parameters.scene.getArea() / 10000d;
        int toPick = (int) Math.round(parameters.targetValueType == AutoThinTargetValueType.NbTreesToPickPerHa
                ? parameters.targetNumberOfTrees * ha : nbTrees - parameters.targetDensity * ha);
        if (toPick <= 0) {
            results.logMessages = "Nothing to pick: the stand has " + Math.round(nbTrees / ha) + " trees/ha.\n";
            return results;
        }
        List<PickerSizeClass> classes = new PickerSizeClasses(PickerSizeClasses.BoundType.automatic, parameters.sizeClassType,
                parameters.sizeClassesFactors.size(), parameters.integerBounds, left).getSizeClasses();
        Map<PickerTree, Integer> classOf = new HashMap<>();
        for (int c = 0; c < classes.size(); c++) {
            for (PickerTree t : classes.get(c).getPickedTrees()) {
                classOf.put(t, c);
            }
        }
        for (int pass = parameters.doSecondPass ? 2 : 1; pass > 0; pass--) {
            int toPickInPass = (toPick - results.trees.size() + pass - 1) / pass;
            Map<PickerTree, Double> distances = averageDistances(left, parameters.averageDistanceComputationMethod);
            double mean = Math.max(distances.values().stream().mapToDouble(Double::doubleValue).average().orElse(0), 1e-9);
            Map<PickerTree, Double> keys = new HashMap<>();
            for (PickerTree t : left) {
                int c = classOf.get(t);
                double weight = parameters.sizeClassesFactors.get(c) / (parameters.wheightByFrequencies ? 1 : classes.get(c).getPickedTrees().size())
                        * Math.pow(mean / Math.max(distances.get(t), 1e-9), parameters.distanceFactors.get(c));
                if (weight > 0) {
                    // Draw without replacement by weight: the largest log(u) / weight are picked.
                    keys.put(t, parameters.algorithmType == AlgorithmType.HighestScoreFirst ? weight : Math.log(random.nextDouble()) / weight);
                }
            }
            List<PickerTree> picked = keys.keySet().stream().sorted(Comparator.comparing(keys::get, Comparator.reverseOrder()))
                    .limit(toPickInPass).collect(Collectors.toList());
            results.trees.addAll(picked);
            left.removeAll(new HashSet<>(picked));
        }
        int[] perClass = new int[classes.size()];
        results.trees.forEach(t -> perClass[classOf.get(t)]++);
        results.logMessages = (results.trees.size() < toPick ? "Only " + results.trees.size() + " of " + toPick + " trees could be picked.\n" : "")
                + results.trees.size() + " trees picked, by size class: " + Arrays.toString(perClass) + ".\n"
                + Math.round(nbTrees / ha) + " trees/ha before, " + Math.round(left.size() / ha) + " after.\n";
        return results;
    }

    /**
     * For each tree, its distance to the nearest other tree, or its mean distance to the four
     * nearest ones (to those there are when fewer); 0 for a lone tree.
     */
    static Map<PickerTree, Double> averageDistances(Collection<PickerTree> trees, AverageDistanceComputationMethod method) {
        int k = method == AverageDistanceComputationMethod.FourNearestNeighbours ? 4 : 1;
        Map<PickerTree, Double> distances = new HashMap<>();
        for (PickerTree t : trees) {
            distances.put(t, trees.stream().filter(o -> o != t).mapToDouble(o -> Math.hypot(o.getX() - t.getX(), o.getY() - t.getY()))
                    .sorted().limit(k).average().orElse(0));
        }
        return distances;
    }

}
