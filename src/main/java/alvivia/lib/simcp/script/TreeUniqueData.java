/*
 * Appends one CSV row per call for a single tree: the common ids of its scene, then its position,
 * age, sizes, vigor and stem volume.
 */
package alvivia.lib.simcp.script;

import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpTree;

import java.io.IOException;

public class TreeUniqueData extends HeaderFile {

	public static final String FILENAME = "trees_unique_data.csv";

	public static final String HEADER[] = Utils.stringArrayConcat(OUTPUT_COMMON_HEADER,
			new String[] { "tree_id", "x", "y", "age", "height", "dbh", "crown_radius", "crown_base_height", "vigor",
					"volume" });

	public TreeUniqueData(String outputPath) throws IOException {
		super(outputPath, FILENAME, Utils.getSeparatedString(HEADER, ";", true));
	}

	/**
	 * Writes one row for the tree.
	 */
	public void writeFile(String projectId, SimcpTree sTree, ParameterScenario parametersScenario, int repetition)
			throws IOException {
		// Values follow HEADER's order, and each, the last too, ends with ';', like the header
		// built with endWithSeparator true; a tree whose scene is not a SimcpScene makes the cast
		// throw ClassCastException.
		append(getCommonIds(projectId, (SimcpScene) sTree.getScene(), parametersScenario, repetition)
				+ sTree.getId() + ";" + sTree.getX() + ";" + sTree.getY() + ";" + sTree.getAge() + ";"
				+ sTree.getHeight() + ";" + sTree.getDbh() + ";" + sTree.getCrownRadius() + ";"
				+ sTree.getCrownBaseHeight() + ";" + sTree.getVigor() + ";" + sTree.getVolume() + ";" + NEW_LINE);
	}
}
