/*
 * Holds the settings of a size-class spatial thinning run as public fields, and tells Observable
 * listeners about changes through fireChanged. Each full constructor fixes the target type: one
 * targets a density after thinning, the other a number of trees per hectare, and the other target
 * field keeps its default of zero. Ordering, equality and hashing look only at the criteria type
 * and criteria value. Static helpers turn separator-delimited strings into lists of doubles or
 * integers.
 */
package alvivia.extension.intervener.simcpintervener;

import alvivia.extension.intervener.simcpintervener.picker.PickerStand;
import alvivia.lib.simcp.SimcpEnums;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.StringTokenizer;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;

public class SizeClassSpatialIntervenerParameters extends Observable implements Comparable<SizeClassSpatialIntervenerParameters>, Serializable {

    /**
     * StringTokenizer treats each character as a separate delimiter (semicolon, comma, tab and
     * space), so "1;2, 3" splits into three tokens.
     */
    static public final String VALUES_SEPARATOR = ";,\t ";
    public PickerStand scene;

    //Algorithm and thinning interface type
    public SimcpEnums.AutoThinCriteriaType criteriaType;
    public SizeClassGenericEnums.AutoThinTargetValueType targetValueType;
    public double criteriaValue;
    public double targetDensity;
    public int targetNumberOfTrees;
    //Algo params
    public SizeClassGenericEnums.AlgorithmType algorithmType;
    public SizeClassGenericEnums.AverageDistanceComputationMethod averageDistanceComputationMethod;
    public boolean wheightByFrequencies;
    public boolean doSecondPass;
    public SizeClassGenericEnums.SizeClassType sizeClassType;
    public Factors sizeClassesFactors;
    public Factors distanceFactors;
    public boolean integerBounds;
    // n classes size
    public int nbClasses = 5;
    public boolean done = false;

    public SizeClassSpatialIntervenerParameters() {
        super();
        // Five default size class weights, 1, 4, 5, 3 and 1, one for each of the default nbClasses
        // of 5; the enum fields stay null with this constructor.
        sizeClassesFactors = new Factors(DoubleStream.of(1d, 4d, 5d, 3d, 1d).boxed().collect(Collectors.toList()));
        distanceFactors = new Factors(5);
    }

    public SizeClassSpatialIntervenerParameters(SimcpEnums.AutoThinCriteriaType criteriaType, double criteriaValue, double targetDensity, SizeClassGenericEnums.AlgorithmType algorithmType, SizeClassGenericEnums.SizeClassType sizeClassType, Factors sizeClassesWheights, Factors distanceFactors, boolean useRelativeWeights, boolean doSecondPass, SizeClassGenericEnums.AverageDistanceComputationMethod averageDistanceComputationMethod, boolean integerBounds) {
        super();
        // Fixed to the density target because only targetDensity is filled here;
        // targetNumberOfTrees stays 0.
        this.targetValueType = SizeClassGenericEnums.AutoThinTargetValueType.DensityAfterThinning;
        this.criteriaType = criteriaType;
        this.criteriaValue = criteriaValue;
        this.targetDensity = targetDensity;
        this.sizeClassesFactors = sizeClassesWheights;
        this.wheightByFrequencies = useRelativeWeights;
        this.doSecondPass = doSecondPass;
        this.distanceFactors = distanceFactors;
        this.averageDistanceComputationMethod = averageDistanceComputationMethod;
        this.sizeClassType = sizeClassType;
        this.algorithmType = algorithmType;
        this.integerBounds = integerBounds;
    }

    public SizeClassSpatialIntervenerParameters(SimcpEnums.AutoThinCriteriaType criteriaType, double criteriaValue, int targetNumberOfTrees, SizeClassGenericEnums.AlgorithmType algorithmType, SizeClassGenericEnums.SizeClassType sizeClassType, Factors sizeClassesWheights, Factors distanceFactors, boolean useRelativeWeights, boolean doSecondPass, SizeClassGenericEnums.AverageDistanceComputationMethod averageDistanceComputationMethod, boolean integerBounds) {
        super();
        // Fixed to the per-hectare tree count target; targetDensity stays 0.0 here.
        this.targetValueType = SizeClassGenericEnums.AutoThinTargetValueType.NbTreesToPickPerHa;
        this.criteriaType = criteriaType;
        this.criteriaValue = criteriaValue;
        this.targetNumberOfTrees = targetNumberOfTrees;
        this.sizeClassesFactors = sizeClassesWheights;
        this.wheightByFrequencies = useRelativeWeights;
        this.doSecondPass = doSecondPass;
        this.distanceFactors = distanceFactors;
        this.averageDistanceComputationMethod = averageDistanceComputationMethod;
        this.sizeClassType = sizeClassType;
        this.algorithmType = algorithmType;
        this.integerBounds = integerBounds;
    }

    /**
     * Marks the parameters as changed and notifies their observers.
     */
    public void fireChanged() {
        // Observable only delivers notifyObservers when the changed flag is set, so this call must
        // come first; notifying then clears the flag.
        setChanged();
        notifyObservers();
    }

    @Override
    public int compareTo(SizeClassSpatialIntervenerParameters o) {
        // For the same criteria type, orders by criteria value with Double ordering, where -0.0
        // sorts before 0.0 and NaN after every number; for different types, enum declaration order
        // decides, so the type outranks the value.
        if (o.criteriaType == this.criteriaType) {
            return new Double(this.criteriaValue).compareTo(o.criteriaValue);
        } else {
            return this.criteriaType.compareTo(o.criteriaType);
        }
    }

    public static List<Double> decodeDoubleListString(String volumeClassesPonderationsString) throws NumberFormatException {
        List<Double> doubles = new ArrayList<>();
        // Runs of separators yield no empty tokens, so "1;;4 5" gives [1.0, 4.0, 5.0], and an
        // empty or blank string gives an empty list; a non-numeric token throws
        // NumberFormatException.
        StringTokenizer tokenizer = new StringTokenizer(volumeClassesPonderationsString, VALUES_SEPARATOR);
        while (tokenizer.hasMoreElements()) {
            doubles.add(Double.valueOf(tokenizer.nextToken()));
        }
        return doubles;
    }

    public static List<Integer> decodeIntegerListString(String volumeClassesConcernedByDistanceRuleString) {
        List<Integer> ints = new ArrayList<>();
        StringTokenizer tokenizer = new StringTokenizer(volumeClassesConcernedByDistanceRuleString, VALUES_SEPARATOR);
        while (tokenizer.hasMoreElements()) {
            // Each token must be a plain integer: "2.5" throws NumberFormatException just as a
            // word would.
            ints.add(Integer.valueOf(tokenizer.nextToken()));
        }
        return ints;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SizeClassSpatialIntervenerParameters) {
            SizeClassSpatialIntervenerParameters otherParam = (SizeClassSpatialIntervenerParameters) obj;

            // Double.equals compares bit patterns, matching the doubleToLongBits hashing below, so
            // NaN equals NaN while 0.0 differs from -0.0.
            return Objects.equals(this.criteriaType, otherParam.criteriaType) && new Double(this.criteriaValue).equals(otherParam.criteriaValue);
        }
        // Falls back to Object identity, which gives false here because obj, being another type or
        // null, cannot be this instance.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 97 * hash + Objects.hashCode(this.criteriaType);
        // Folds the 64-bit pattern of criteriaValue into an int by XORing its high and low halves,
        // the same scheme Double.hashCode uses.
        hash = 97 * hash + (int) (Double.doubleToLongBits(this.criteriaValue) ^ (Double.doubleToLongBits(this.criteriaValue) >>> 32));
        return hash;
    }

}
