package quavario.extension;

import java.io.BufferedWriter;
import java.io.FileWriter;

import quavario.model.LiloScene;
import quavario.model.LiloTree;

/**
 * Exports the trees of a Lilo scene in a .tree file: one line a tree, values separated by ';',
 * with the LAD used by the simulation and the leaf area of the crown.
 */
public class LiloTreeExport {

	private LiloScene scene;

	public void prepareExport(Object scene) throws Exception {
		if (!(scene instanceof LiloScene)) {
			throw new Exception("LiloTreeExport: no Lilo scene to export");
		}
		this.scene = (LiloScene) scene;
	}

	public void save(String fileName) throws Exception {
		BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
		try {
			out.write("id;species;x;y;z;dbh;height;crownBaseHeight;crownRadius;lad;leafArea");
			out.newLine();
			for (LiloTree t : scene.getLiloTrees()) {
				out.write(t.getId() + ";" + t.getSpecies() + ";" + t.getX() + ";" + t.getY() + ";" + t.getZ() + ";" + t.getDbh()
						+ ";" + t.getHeight() + ";" + t.getCrownBaseHeight() + ";" + t.getCrownRadius() + ";" + t.getLad() + ";"
						+ t.getLeafArea());
				out.newLine();
			}
		} finally {
			out.close();
		}
	}

}
