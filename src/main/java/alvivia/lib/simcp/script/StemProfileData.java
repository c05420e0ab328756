/*
 * Appends one CSV row per point of a tree's stem profile. Each row carries the common ids, the
 * tree id, a foot distance and the diameter stored for it.
 */
package alvivia.lib.simcp.script;

import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpTree;

import java.io.IOException;
import java.util.Map;

public class StemProfileData extends HeaderFile {

	public static final String FILENAME = "stem_profiles_data.csv";

	public static final String HEADER[] = Utils.stringArrayConcat(OUTPUT_COMMON_HEADER,
			new String[]{"tree_id","foot_distance","width"});

	public StemProfileData(String outputPath) throws IOException {
		super(outputPath, FILENAME, Utils.getSeparatedString(HEADER, ";", true));
	}

	public void writeFile(String projectId, SimcpTree sTree, ParameterScenario parametersScenario, int repetition) throws IOException {
		final String ids = getCommonIds(projectId, (SimcpScene) sTree.getScene(), parametersScenario, repetition)
				+ sTree.getId() + ";";
		final StringBuilder b = new StringBuilder();

		// The profile is written only when both the diameters and the foot distances sum to more
		// than zero. Otherwise an empty string is appended and the tree adds no rows.
		final double widthSum = sTree.getStemShape().getDiameters().stream()
                .reduce(0.0, (d1, d2) -> d1 + d2);
		final double footDistSum = sTree.getStemShape().getFootDistances().stream()
						.reduce(0.0, (f1, f2) -> f1 + f2);

		if (widthSum > 0. && footDistSum > 0.) {
			// Rows follow the stem shape's entry order, with the key as the foot distance and the
			// value as the width.
			for (Map.Entry<Double, Double> entry : sTree.getStemShape().entrySet()) {
				Double footDist = entry.getKey();
				Double diameter = entry.getValue();
				b.append(ids)
					.append(footDist).append(";")
					.append(diameter).append(";")
					.append(NEW_LINE);
			}
		}
		append(b.toString());
	}

}
