/*
 * Appends one CSV row per call to the branch biomass file: the common id columns, the tree id,
 * then the branch wood and bark biomass and its N, P, K, Ca and Mg.
 */
package alvivia.lib.simcp.script;

import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpTree;

import java.io.IOException;

import simcop.model.SimcopTree;

public class BranchBiomassData extends HeaderFile {

	public static final String FILENAME = "branch_biomass_data.csv";

	public static final String HEADER[] = Utils.stringArrayConcat(OUTPUT_COMMON_HEADER,
			new String[] { "tree_id", "branch_woodandbark_biomass", "branch_woodandbark_n", "branch_woodandbark_p",
					"branch_woodandbark_k", "branch_woodandbark_ca", "branch_woodandbark_mg" });

	public BranchBiomassData(String outputPath) throws IOException {
		super(outputPath, FILENAME, Utils.getSeparatedString(HEADER, ";", true));
	}

	/**
	 * Writes one row for the tree; only a SimcopTree has branches, other trees write zeros.
	 */
	public void writeFile(String projectId, SimcpTree simcpTree, ParameterScenario parametersScenario, int repetition)
			throws IOException {
		StringBuilder b = new StringBuilder(
				getCommonIds(projectId, (SimcpScene) simcpTree.getScene(), parametersScenario, repetition))
						.append(simcpTree.getId()).append(";");
		// Only a SimcopTree carries whorl figures; any other tree gets six zeros, so every row
		// keeps the header's column count.
		if (simcpTree instanceof SimcopTree) {
			SimcopTree t = (SimcopTree) simcpTree;
			// The values follow the header order, and each one ends with a separator.
			b.append(t.getWhorlWoodAndBarkBiomass()).append(";").append(t.getWhorlWoodAndBarkN()).append(";")
					.append(t.getWhorlWoodAndBarkP()).append(";").append(t.getWhorlWoodAndBarkK()).append(";")
					.append(t.getWhorlWoodAndBarkCa()).append(";").append(t.getWhorlWoodAndBarkMg()).append(";");
		} else {
			b.append("0.0;0.0;0.0;0.0;0.0;0.0;");
		}
		// The row is appended and flushed as a single line.
		append(b.append(NEW_LINE).toString());
	}
}
