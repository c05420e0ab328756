package alvivia.lib.simcp.script;

import alvivia.defaulttype.Tree;
import alvivia.kernel.GModel;
import alvivia.kernel.Step;
import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpTree;

import java.io.IOException;
import java.util.Vector;

/**
 * The input file of the wood energy chain: for each step, the trees of the scene with their
 * status and stem figures.
 */
public class ForenerchipsData extends HeaderFile {

	public static final String FILENAME = "forenerchips_input.csv";

	public static final String HEADER[] = Utils.stringArrayConcat(OUTPUT_COMMON_HEADER,
			new String[] { "model", "tree_id", "status", "dbh", "height", "volume", "stem_wood_biomass",
					"stem_bark_biomass" });

	public ForenerchipsData(String outputPath) throws IOException {
		super(outputPath, FILENAME, Utils.getSeparatedString(HEADER, ";", true));
	}

	/**
	 * Writes, for each step, one row per tree of each status ("alive", "dead", "cut").
	 */
	public void writeFile(String projectId, GModel model, ParameterScenario parametersScenario, int repetition,
			Vector<Step> steps) throws IOException {
		final StringBuilder b = new StringBuilder();
		for (Step step : steps) {
			SimcpScene scene = (SimcpScene) step.getScene();
			String ids = getCommonIds(projectId, scene, parametersScenario, repetition)
					+ model.getClass().getSimpleName() + ";";
			for (String status : new String[] { "alive", "dead", "cut" }) {
				for (Tree tree : scene.getTrees(status)) {
					SimcpTree t = (SimcpTree) tree;
					b.append(ids).append(t.getId()).append(";").append(status).append(";").append(t.getDbh())
							.append(";").append(t.getHeight()).append(";").append(t.getVolume()).append(";")
							.append(t.getStemWoodBiomass()).append(";").append(t.getStemBarkBiomass()).append(";")
							.append(NEW_LINE);
				}
			}
		}
		append(b.toString());
	}
}
