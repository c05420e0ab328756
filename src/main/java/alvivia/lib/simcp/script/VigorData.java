/*
 * Appends the vigor of each living tree of a scene, one CSV row per tree.
 */
package alvivia.lib.simcp.script;

import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpTree;

import java.io.IOException;

public class VigorData extends HeaderFile {

	public static final String FILENAME = "vigor_distribution_data.csv";

	public static final String HEADER[] = Utils.stringArrayConcat(OUTPUT_COMMON_HEADER,
			new String[] { "tree_id", "vigor" });

	public VigorData(String outputPath) throws IOException {
		super(outputPath, FILENAME, Utils.getSeparatedString(HEADER, ";", true));
	}

	/**
	 * Writes one row per living tree of the scene.
	 */
	public void writeFile(String projectId, SimcpScene scene, ParameterScenario parametersScenario, int repetition)
			throws IOException {
		// The common ids depend only on the scene, so they are built once; all rows go out in one
		// append, an empty string when the scene has no living tree.
		final String ids = getCommonIds(projectId, scene, parametersScenario, repetition);
		final StringBuilder b = new StringBuilder();
		for (SimcpTree t : scene.getTrees()) {
			b.append(ids).append(t.getId()).append(";").append(t.getVigor()).append(";").append(NEW_LINE);
		}
		append(b.toString());
	}
}
