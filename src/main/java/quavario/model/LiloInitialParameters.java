package quavario.model;

import java.util.Hashtable;

/**
 * Initial parameters of Lilo: the plot read from the tree file (trees with their species and
 * crowns, sensors with their observations) and the sky read from the meteo file.
 *
 * The LAD of the crowns comes from the tree file, or, after setLADFromFile (false), from the
 * species LAD parameters: for species code s with parameters {a, b, c}, LAD = a + b * dbh + c * dbh^2.
 */
public class LiloInitialParameters {

	private String treeFileName;
	private String meteoFileName;
	private LiloScene initScene;
	private LiloSky sky;
	private boolean ladFromFile = true;
	private Hashtable<Integer, Double[]> speciesLADParameters;
	private boolean silentMode;

	public LiloInitialParameters(String treeFileName, String meteoFileName) throws Exception {
		this.treeFileName = treeFileName;
		this.meteoFileName = meteoFileName;
		initScene = new LiloInventoryLoader().load(treeFileName);
		sky = new LiloSky(meteoFileName);
	}

	/** Sets the LAD of every tree of the initial scene, from the tree file or from the species parameters. */
	public void applyLAD() throws Exception {
		if (ladFromFile) {
			return;
		}
		for (LiloTree tree : initScene.getLiloTrees()) {
			Double[] p = speciesLADParameters == null ? null : speciesLADParameters.get(tree.getSpecies());
			if (p == null) {
				throw new Exception("LiloInitialParameters: no LAD parameters for species " + tree.getSpecies() + " in "
						+ treeFileName);
			}
			tree.setLad(p[0] + p[1] * tree.getDbh() + p[2] * tree.getDbh() * tree.getDbh());
		}
	}

	public String getTreeFileName() {
		return treeFileName;
	}

	public String getMeteoFileName() {
		return meteoFileName;
	}

	public LiloScene getInitScene() {
		return initScene;
	}

	public LiloSky getSky() {
		return sky;
	}

	public boolean isLADFromFile() {
		return ladFromFile;
	}

	public void setLADFromFile(boolean ladFromFile) {
		this.ladFromFile = ladFromFile;
	}

	public Hashtable<Integer, Double[]> getSpeciesLADParameters() {
		return speciesLADParameters;
	}

	public void setSpeciesLADParameters(Hashtable<Integer, Double[]> speciesLADParameters) {
		this.speciesLADParameters = speciesLADParameters;
	}

	public boolean isSilentMode() {
		return silentMode;
	}

	public void setSilentMode(boolean silentMode) {
		this.silentMode = silentMode;
	}

}
