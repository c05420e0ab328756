/*
 * Derives a conifer tree's branch (whorl) and needle biomasses from inherited tree quantities and
 * phenotype ratios. It then gets their N, P, K, Ca and Mg contents by passing each biomass, a
 * phenotype concentration array and an element index to the inherited nutrient method. Every
 * getter recomputes its biomass on each call, so a change in stem biomass or foliar volume shows
 * at the next call.
 */
package simcop.model;

import alvivia.kernel.GScene;
import alvivia.lib.simcp.types.SimcpPhenotype;
import alvivia.lib.simcp.types.SimcpTree;

/**
 * SimcopTree : a conifer tree of the model, with its branches (whorls) and needles. The
 * branches weigh a share of the stem; the needles fill the last foliar volume.
 */
public class SimcopTree extends SimcpTree {

	private static final long serialVersionUID = 1L;

	public SimcopTree(int id, GScene scene, SimcpPhenotype phenotype, double vigor, double x, double y, double z) {
		super(id, scene, phenotype, vigor, x, y, z);
	}

	/**
	 * Branches are a fixed share of the whole stem, wood plus bark: stem wood 100 and bark 20 with
	 * a ratio of 0.25 give 30.
	 */
	public double getWhorlWoodAndBarkBiomass() {
		return (getStemWoodBiomass() + getStemBarkBiomass()) * getPhenotype().branchToStemBiomassRatio;
	}

	/**
	 * Needle biomass grows linearly with foliar volume: a volume of 10 at 0.5 per unit volume
	 * gives 5.
	 */
	public double getNeedlesBiomass() {
		return getFoliarVolume() * getPhenotype().needleMassPerFoliarVolume;
	}

	/**
	 * In the ten getters, indices 0 to 4 stand for N, P, K, Ca and Mg in that order; branch
	 * getters read branchConcentrations and needle getters read needleConcentrations.
	 */
	public double getWhorlWoodAndBarkN() {
		return nutrient(getWhorlWoodAndBarkBiomass(), getPhenotype().branchConcentrations, 0);
	}

	public double getWhorlWoodAndBarkP() {
		return nutrient(getWhorlWoodAndBarkBiomass(), getPhenotype().branchConcentrations, 1);
	}

	public double getWhorlWoodAndBarkK() {
		return nutrient(getWhorlWoodAndBarkBiomass(), getPhenotype().branchConcentrations, 2);
	}

	public double getWhorlWoodAndBarkCa() {
		return nutrient(getWhorlWoodAndBarkBiomass(), getPhenotype().branchConcentrations, 3);
	}

	public double getWhorlWoodAndBarkMg() {
		return nutrient(getWhorlWoodAndBarkBiomass(), getPhenotype().branchConcentrations, 4);
	}

	public double getNeedlesN() {
		return nutrient(getNeedlesBiomass(), getPhenotype().needleConcentrations, 0);
	}

	public double getNeedlesP() {
		return nutrient(getNeedlesBiomass(), getPhenotype().needleConcentrations, 1);
	}

	public double getNeedlesK() {
		return nutrient(getNeedlesBiomass(), getPhenotype().needleConcentrations, 2);
	}

	public double getNeedlesCa() {
		return nutrient(getNeedlesBiomass(), getPhenotype().needleConcentrations, 3);
	}

	public double getNeedlesMg() {
		return nutrient(getNeedlesBiomass(), getPhenotype().needleConcentrations, 4);
	}
}
