package alvivia.lib.simcp.types;

import java.io.Serializable;
import java.util.Random;

/**
 * SimcpPhenotype : the traits shared by a group of trees of a stand (their species or
 * provenance), with the random generator their variability is drawn from. Densities are in
 * kg/m3 (dry matter), nutrient concentrations in g/kg of dry matter, in the order N, P, K, Ca,
 * Mg.
 */
public class SimcpPhenotype implements Serializable {

	private static final long serialVersionUID = 1L;

	protected final Random random;

	public double woodDensity = 450;
	public double barkDensity = 400;
	/** Bark share of the stem volume. */
	public double barkVolumeRatio = 0.1;
	/** Branch (wood and bark) biomass relative to the stem biomass. */
	public double branchToStemBiomassRatio = 0.15;
	/** Needle dry mass per m3 of foliar volume. */
	public double needleMassPerFoliarVolume = 1.5;
	public double[] woodConcentrations = { 1.0, 0.1, 0.6, 1.0, 0.2 };
	public double[] barkConcentrations = { 4.0, 0.4, 2.0, 6.0, 0.6 };
	public double[] branchConcentrations = { 3.0, 0.3, 1.5, 3.0, 0.4 };
	public double[] needleConcentrations = { 12.0, 1.2, 5.0, 4.0, 1.0 };

	public SimcpPhenotype(Random random) {
		this.random = random;
	}

	public Random getRandom() {
		return random;
	}
}
