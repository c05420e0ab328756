package alvivia.extension.intervener.simcpintervener;

/**
 * Enums of the size class spatial picker.
 */
public class SizeClassGenericEnums {

    /**
     * A constant the thinning script files name by its name in lower case.
     */
    public interface ScriptKeyword {

        String name();

        default String getScriptKeyword() {
            return name().toLowerCase();
        }
    }

    /**
     * What the target value of a thinning means.
     */
    public enum AutoThinTargetValueType implements ScriptKeyword {
        DensityAfterThinning, NbTreesToPickPerHa
    }

    /**
     * How the trees are picked from their weights: a random draw weighted by them, or the
     * highest weights first.
     */
    public enum AlgorithmType implements ScriptKeyword {
        WeightedRandom, HighestScoreFirst
    }

    /**
     * Distance of a tree to its neighbours: to the nearest one, or the mean distance to the four
     * nearest ones.
     */
    public enum AverageDistanceComputationMethod implements ScriptKeyword {
        NearestNeighbour, FourNearestNeighbours
    }

    /**
     * The tree value the size classes are built on.
     */
    public enum SizeClassType implements ScriptKeyword {
        VolumeClass, DbhClass, HeightClass
    }

}
