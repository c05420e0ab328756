/*
 * Appends one CSV row per call for a single tree: the common ids of its scene, its id, then
 * biomass and nutrient figures from a BiomassAndNutrient filled with that tree alone. The header
 * is the block of StandBiomassData's header that follows its common columns, with tree_id inserted
 * before it.
 */
package alvivia.lib.simcp.script;

import alvivia.lib.simcp.script.StandBiomassData.BiomassAndNutrient;
import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpTree;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

public class TreeBiomassData extends HeaderFile {

	public static final String FILENAME = "tree_biomass_data.csv";

	/**
	 * The tree id, then the living-tree columns of StandBiomassData.
	 */
	public static final String HEADER[] = Utils.stringArrayConcat(
			Utils.stringArrayConcat(OUTPUT_COMMON_HEADER, new String[] { "tree_id" }),
			Arrays.copyOfRange(StandBiomassData.HEADER, OUTPUT_COMMON_HEADER.length, OUTPUT_COMMON_HEADER.length + 24));

	public TreeBiomassData(String outputPath) throws IOException {
		super(outputPath, FILENAME, Utils.getSeparatedString(HEADER, ";", true));
	}

	/**
	 * Writes one row for the tree.
	 */
	public void writeFile(String projectId, SimcpTree simcpTree, ParameterScenario parametersScenario, int repetition)
			throws IOException {
		BiomassAndNutrient biomassAndNutrient = new BiomassAndNutrient();
		// A one-element collection makes the stand figures those of this tree only.
		biomassAndNutrient.fill(Collections.singleton(simcpTree));
		// The tree's scene must be a SimcpScene, or the cast throws ClassCastException.
		append(getCommonIds(projectId, (SimcpScene) simcpTree.getScene(), parametersScenario, repetition)
				+ simcpTree.getId() + ";" + biomassAndNutrient + NEW_LINE);
	}
}
