package alvivia.lib.simcp.script;

import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpTree;

import java.io.IOException;

/**
 * The inventory of a scene: its living trees, in a file a stand can be read back from.
 */
public class InventoryData extends HeaderFile {

	public static final String FILENAME = "inventory.csv";

	public static final String HEADER[] = { "stand_age", "area", "tree_id", "x", "y", "dbh", "height",
			"crown_radius", "crown_base_height", "vigor" };

	public InventoryData(String outputPath) throws IOException {
		super(outputPath, FILENAME, Utils.getSeparatedString(HEADER, ";", true));
	}

	/**
	 * Writes one row per living tree of the scene.
	 */
	public void write(SimcpScene scene) throws IOException {
		final StringBuilder b = new StringBuilder();
		for (SimcpTree t : scene.getTrees()) {
			b.append(scene.getStandAge()).append(";").append(scene.getArea()).append(";").append(t.getId())
					.append(";").append(t.getX()).append(";").append(t.getY()).append(";").append(t.getDbh())
					.append(";").append(t.getHeight()).append(";").append(t.getCrownRadius()).append(";")
					.append(t.getCrownBaseHeight()).append(";").append(t.getVigor()).append(";").append(NEW_LINE);
		}
		append(b.toString());
	}
}
