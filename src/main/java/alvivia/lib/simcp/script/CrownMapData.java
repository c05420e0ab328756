/*
 * Appends, per call, one CSV row for each cell in a tree's given cell set, with the cell's
 * position, the map's cell dimension and whether the cell is that tree's apex.
 */
package alvivia.lib.simcp.script;

import alvivia.lib.simcp.types.SimcpCrownMap;
import alvivia.lib.simcp.types.SimcpCrownMapCell;
import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpTree;

import java.io.IOException;
import java.util.Set;

public class CrownMapData extends HeaderFile {

	public static final String FILENAME = "crown_map_data.csv";

	public static final String HEADER[] = Utils.stringArrayConcat(OUTPUT_COMMON_HEADER,
			new String[] { "tree_id", "cell_x", "cell_y", "cell_dimension", "is_apex" });

	public CrownMapData(String outputPath) throws IOException {
		super(outputPath, FILENAME, Utils.getSeparatedString(HEADER, ";", true));
	}

	/**
	 * Writes one row per crown map cell of the tree.
	 */
	public void writeFile(String projectId, SimcpCrownMap crownmap, SimcpTree sTree,
			Set<SimcpCrownMapCell> simpleCrownMap, ParameterScenario parametersScenario, int repetition)
			throws IOException {
		// The common ids and the tree id are the same on every row, so they are built once.
		final String ids = getCommonIds(projectId, (SimcpScene) sTree.getScene(), parametersScenario, repetition)
				+ sTree.getId() + ";";
		final StringBuilder b = new StringBuilder();
		// Cells come from the set passed in, not from crownmap, which supplies only the cell
		// dimension; an empty set writes nothing.
		for (SimcpCrownMapCell cell : simpleCrownMap) {
			b.append(ids).append(cell.getX()).append(";").append(cell.getY()).append(";")
					.append(crownmap.getCellDimension()).append(";").append(cell.isApexOf(sTree.getId())).append(";")
					.append(NEW_LINE);
		}
		append(b.toString());
	}
}
