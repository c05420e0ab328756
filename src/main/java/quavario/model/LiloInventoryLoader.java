package quavario.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Reads and writes the Lilo inventory format, used by the tree files of the calibration and by the
 * .inv exports: '#' comment lines, 'slope = degrees', 'aspect = degrees' and one record a line,
 * values separated by blanks:
 * tree id species x y z dbh height crownBaseHeight crownRadius lad
 * sensor id x y z observedPACL observedDiffusePACL observedDirectPACL
 */
public class LiloInventoryLoader {

	private LiloScene scene;

	/** Reads the inventory file into a new scene. */
	public LiloScene load(String fileName) throws Exception {
		LiloScene scene = new LiloScene();
		BufferedReader in = new BufferedReader(new FileReader(fileName));
		try {
			String line;
			int lineNumber = 0;
			while ((line = in.readLine()) != null) {
				lineNumber++;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				try {
					String[] f = line.split("\\s+");
					if (line.contains("=")) {
						String key = line.substring(0, line.indexOf('=')).trim();
						double value = Double.parseDouble(line.substring(line.indexOf('=') + 1).trim());
						if (key.equals("slope")) {
							scene.setSlope(value);
						} else if (key.equals("aspect")) {
							scene.setAspect(value);
						} else {
							throw new Exception("unknown key " + key);
						}
					} else if (f[0].equals("tree") && f.length == 11) {
						scene.addTree(new LiloTree(Integer.parseInt(f[1]), Integer.parseInt(f[2]), d(f[3]), d(f[4]), d(f[5]),
								d(f[6]), d(f[7]), d(f[8]), d(f[9]), d(f[10])));
					} else if (f[0].equals("sensor") && f.length == 8) {
						scene.addSensor(new LiloSensor(Integer.parseInt(f[1]), d(f[2]), d(f[3]), d(f[4]), d(f[5]), d(f[6]),
								d(f[7])));
					} else {
						throw new Exception("expected 'tree' and 10 values or 'sensor' and 7 values");
					}
				} catch (Exception e) {
					throw new Exception("LiloInventoryLoader: " + fileName + ", line " + lineNumber + ": " + e.getMessage(), e);
				}
			}
		} finally {
			in.close();
		}
		return scene;
	}

	private static double d(String s) {
		return Double.parseDouble(s);
	}

	/** Keeps the scene to be written by save (). */
	public void prepareExport(Object scene) throws Exception {
		if (!(scene instanceof LiloScene)) {
			throw new Exception("LiloInventoryLoader: no Lilo scene to export");
		}
		this.scene = (LiloScene) scene;
	}

	/** Writes the prepared scene in the inventory format. */
	public void save(String fileName) throws Exception {
		BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
		try {
			out.write("# Lilo inventory");
			out.newLine();
			out.write("slope = " + scene.getSlope());
			out.newLine();
			out.write("aspect = " + scene.getAspect());
			out.newLine();
			out.write("# tree id species x y z dbh height crownBaseHeight crownRadius lad");
			out.newLine();
			for (LiloTree t : scene.getLiloTrees()) {
				out.write("tree " + t.getId() + " " + t.getSpecies() + " " + t.getX() + " " + t.getY() + " " + t.getZ() + " "
						+ t.getDbh() + " " + t.getHeight() + " " + t.getCrownBaseHeight() + " " + t.getCrownRadius() + " "
						+ t.getLad());
				out.newLine();
			}
			out.write("# sensor id x y z observedPACL observedDiffusePACL observedDirectPACL");
			out.newLine();
			for (LiloSensor s : scene.getSensors()) {
				out.write("sensor " + s.getId() + " " + s.getX() + " " + s.getY() + " " + s.getZ() + " " + s.getObservedPACL()
						+ " " + s.getObservedDiffusePACL() + " " + s.getObservedDirectPACL());
				out.newLine();
			}
		} finally {
			out.close();
		}
	}

}
