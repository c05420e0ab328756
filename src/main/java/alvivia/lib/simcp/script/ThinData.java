/*
 * Writes the thinning parameters of simulations to two CSV files in the output folder.
 * generated_thinnings.csv gets one row per intervention step, in the column layout of
 * INPUT_THINNING_FILE_STATIC_HEADER. forestry_scenario.csv gets one row per parameter set of each
 * named forestry scenario. The constructor creates both files with their headers, and all writing
 * goes through the HeaderFile writers they hold. writeInputFile flushes its file and leaves it
 * open, while writeOutputFile closes its file when done. A static helper also writes a template
 * that lists the columns and their expected values.
 */
package alvivia.lib.simcp.script;

import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums;
import alvivia.extension.intervener.simcpintervener.SizeClassSpatialIntervenerParameters;
import alvivia.kernel.Step;
import alvivia.lib.simcp.AutoThinParameters;
import alvivia.lib.simcp.SimcpEnums;
import alvivia.lib.simcp.types.SimcpScene;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public class ThinData {
	
	/**
	 * Receives the generated_thinnings.csv rows written by writeInputFile.
	 */
	private HeaderFile inputFile;
	/**
	 * Receives the forestry_scenario.csv rows and is closed at the end of writeOutputFile.
	 */
	private HeaderFile outputFile;
	
	public static final String GENERATED_THINNING_FILE_NAME = "generated_thinnings.csv";
	public static final String FILENAME = "forestry_scenario.csv";

	public static final String CRITERIA_TRIGGER = "criteria_trigger";
	public static final String CRITERIA_VALUE_TYPE = "criteria_value_type";
	public static final String CRITERIA_VALUE = "criteria_value";
	public static final String TARGET_VALUE_TYPE = "target_value_type";
	public static final String TARGET_VALUE = "target_value";

	public static final String NB_TREES_HA = "nb_trees_ha";
	public static final String ALGORITHM_TYPE = "algorithm_type";
	public static final String SIZE_CLASS_TYPE = "size_class_type";
	public static final String SIZE_CLASS_WEIGHTS = "size_class_weights";
	public static final String DISTANCE_FACTORS = "distance_factors";
	public static final String USE_SIZE_CLASSES_WEIGHTS = "use_size_classes_weights";
	public static final String DO_ADDITIONAL_SPATIAL_ADJUSTMENT = "do_additional_spatial_adjustment";
	public static final String AVERAGE_DISTANCE_METHOD = "average_distance_method";
	public static final String INTEGER_BOUNDS = "integer_bounds";

	public static final String TEMPLATE_FILE_NAME = "template_forestry_scenario.csv";

	public static final String ALGO_TYPE = "algorithm_type";
	public static final String DO_ADDITIONAL_SPATIAL_ADJUSTEMENT = "do_additional_spatial_adjustment";
	


	
	/**
	 * Field order for generated_thinnings.csv. writeInputFile writes its values in exactly this
	 * order, and getAutoThinParametersString lists the same names.
	 */
	public static final String[] INPUT_THINNING_FILE_STATIC_HEADER = {
					CRITERIA_TRIGGER,
					CRITERIA_VALUE,
					TARGET_VALUE_TYPE,
					TARGET_VALUE,
					ALGORITHM_TYPE,
					SIZE_CLASS_TYPE,
					SIZE_CLASS_WEIGHTS,
					DISTANCE_FACTORS,
					USE_SIZE_CLASSES_WEIGHTS,
					DO_ADDITIONAL_SPATIAL_ADJUSTMENT,
					AVERAGE_DISTANCE_METHOD,
					INTEGER_BOUNDS
	};

	/**
	 * Column order for forestry_scenario.csv, matching the field order in writeOutputFile: the ids
	 * and scenario name, then criteria type, target value type, criteria value and target value,
	 * then the weights and settings.
	 */
	public static final String[] OUTPUT_THINNING_FILE_STATIC_HEADER =  {
					"project_id",
	        "forestry_scenario_id",
					"thin_parameters_id",
					"name",
					CRITERIA_TRIGGER,
					CRITERIA_VALUE_TYPE,
					CRITERIA_VALUE,
					NB_TREES_HA,
					SIZE_CLASS_WEIGHTS,
					DISTANCE_FACTORS,
					AVERAGE_DISTANCE_METHOD,
					INTEGER_BOUNDS,
	};


	public ThinData(String outputPath) throws IOException {
		this.inputFile = new HeaderFile(outputPath, GENERATED_THINNING_FILE_NAME, Utils.getSeparatedString(INPUT_THINNING_FILE_STATIC_HEADER, ";", true));
		this.outputFile = new HeaderFile(outputPath, FILENAME, Utils.getSeparatedString(OUTPUT_THINNING_FILE_STATIC_HEADER, ";", true));
	}
	
	
	/**
	 * Lists the input column names in header order, separated by ', ', with a trailing separator
	 * after the last name.
	 */
	public static String getAutoThinParametersString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(CRITERIA_TRIGGER).append(", ");
		sb.append(CRITERIA_VALUE).append(", ");
		sb.append(TARGET_VALUE_TYPE).append(", ");
		sb.append(TARGET_VALUE).append(", ");
		sb.append(ALGORITHM_TYPE).append(", ");
		sb.append(SIZE_CLASS_TYPE).append(", ");
		sb.append(SIZE_CLASS_WEIGHTS).append(", ");
		sb.append(DISTANCE_FACTORS).append(", ");
		sb.append(USE_SIZE_CLASSES_WEIGHTS).append(", ");
		sb.append(DO_ADDITIONAL_SPATIAL_ADJUSTMENT).append(", ");
		sb.append(AVERAGE_DISTANCE_METHOD).append(", ");
		sb.append(INTEGER_BOUNDS).append(", ");
		return sb.toString();
	}

		/**
		 * Writes one row per parameter set, numbered from 1 within each scenario as
		 * thin_parameters_id and named by its map key. Any IOException is rethrown unchecked, and
		 * outputFile is closed whether or not writing succeeded.
		 */
		public void writeOutputFile(String projectId, Map<String, AutoThinParameters> autoThinScenarii) throws IOException {
        try {
            for (String fileName : autoThinScenarii.keySet()) {
                AutoThinParameters forestryScenario = autoThinScenarii.get(fileName);
                int i = 1;
                for (SizeClassSpatialIntervenerParameters parameters : forestryScenario) {
                    outputFile.writer.write(projectId + ";" + forestryScenario.id + ";" + i++ + ";" + fileName + ";"
                            + parameters.criteriaType + ";" + parameters.targetValueType + ";" + parameters.criteriaValue + ";");

                    // Only DensityAfterThinning and NbTreesToPickPerHa write a target value. For
                    // any other type no field is written here, and the next field follows
                    // directly.
                    switch (parameters.targetValueType) {
                        case DensityAfterThinning:
                            outputFile.writer.write(parameters.targetDensity + ";");
                            break;
                        case NbTreesToPickPerHa:
                            outputFile.writer.write(parameters.targetNumberOfTrees + ";");
                            break;
                        default:
                            break;
                    }
                    outputFile.writer.write(parameters.sizeClassesFactors + ";" + parameters.distanceFactors + ";");
                    // A missing distance method is written as UNKNOWN, so this field is never
                    // empty.
                    if (parameters.averageDistanceComputationMethod != null) {
                        outputFile.writer.write(parameters.averageDistanceComputationMethod.toString() + ";");
                    } else {
                        outputFile.writer.write("UNKNOWN;");
                    }
                    outputFile.writer.write(parameters.integerBounds + ";");
                    outputFile.writer.newLine();
                }

            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            outputFile.close();
        }
    }

	public static void writeTemplate(String path) throws IOException {
		// Overwrites any existing template in path. The first line names the columns, and the
		// second gives the expected type or the allowed values for each.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(new File(path + File.separator + TEMPLATE_FILE_NAME), false))) {
            writer.write(
                    "criteria_trigger;" +
                            "criteria_value;" +
                            "target_density;" +
                            "size_class_wheights;" +
                            "distance_factors;" +
                            "use_relative_weight;" +
                            "do_second_pass;" +
                            "average_distance_computation_method;");
            writer.newLine();
            // i counts the enum values written so far, so ' or ' goes between values but not after
            // the last. With three values A, B, C the field reads 'a or b or c'.
            int i = 1;
            for (SimcpEnums.AutoThinCriteriaType criteriaType : SimcpEnums.AutoThinCriteriaType.values()) {
                writer.write(criteriaType.name().toLowerCase());
                if (i < SimcpEnums.AutoThinCriteriaType.values().length) {
                    writer.write(" or ");
                }
                i++;
            }
            // Type hints for the middle columns, in header order. The brackets show the format
            // expected for the two factor lists.
            writer.write(";Double;Double;[DoubleValue1,...,DoubleValueN];[DoubleValue1,...,DoubleValueN];Boolean;Boolean;");
            i = 1;
            for (SizeClassGenericEnums.AverageDistanceComputationMethod averageDistanceComputationMethod : SizeClassGenericEnums.AverageDistanceComputationMethod.values()) {
                writer.write(averageDistanceComputationMethod.name().toLowerCase());
                if (i < SizeClassGenericEnums.AverageDistanceComputationMethod.values().length) {
                    writer.write(" or ");
                }
                i++;
            }
            writer.write(";");
            writer.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only steps whose scene results from an intervention and carries parameters produce a row.
     * Other steps are skipped, so there can be fewer rows than steps.
     */
    void writeInputFile(Collection<Step> steps) {

        steps.stream()
                .map(s -> (SimcpScene) s.getScene())
                .filter(s -> s.isInterventionResult())
                .map(s -> s.getSizeClassSpatialIntervenerParameters())
                .forEach(parameters -> {
                    if (parameters != null) {
                        try {
                            // The target column holds the density for DensityAfterThinning and the
                            // number of trees to pick for every other target type.
                            Number targetValue = parameters.targetValueType == SizeClassGenericEnums.AutoThinTargetValueType.DensityAfterThinning ? parameters.targetDensity
                                    : parameters.targetNumberOfTrees;
                            String criteriaType = null;
                            String criteriaValue = null;
                            // Without a criteria type the row gets 'none' and an empty criteria
                            // value.
                            if (parameters.criteriaType != null) {
                                criteriaType = parameters.criteriaType.getScriptKeyword();
                                criteriaValue = String.valueOf(parameters.criteriaValue);
                            }
                            else {
                                criteriaType = "none";
                                criteriaValue = "";
                            }
                            // Values follow INPUT_THINNING_FILE_STATIC_HEADER order and each ends
                            // with ';'. The line ending comes from the platform line separator.
                            inputFile.writer.write(
                                    criteriaType + ";" +
                                    criteriaValue + ";" +
                                    parameters.targetValueType.getScriptKeyword() + ";" +
                                    targetValue + ";" +
                                    parameters.algorithmType.getScriptKeyword() + ";" +
                                    parameters.sizeClassType.getScriptKeyword() + ";" +
                                    parameters.sizeClassesFactors.toString() + ";" +
                                    parameters.distanceFactors.toString() + ";" +
                                    parameters.wheightByFrequencies + ";" +
                                    parameters.doSecondPass + ";" +
                                    (parameters.averageDistanceComputationMethod != null ? parameters.averageDistanceComputationMethod.getScriptKeyword() : "unknown") + ";" +
                                    parameters.integerBounds + ";" +
                                    System.getProperty("line.separator")
                            );
                        }
                        catch (IOException ex) {
                            // The forEach lambda cannot throw a checked exception, so a write
                            // failure escapes as a RuntimeException and the remaining steps are
                            // not written.
                            throw new RuntimeException(ex);
                        }
                    }
                });

        try {
            // Flushes without closing, so buffered rows reach the file while inputFile stays open
            // for later writes.
            inputFile.writer.flush();
        }
        catch (IOException ex) {
            throw new RuntimeException(ex);
        }

    }
	
}
