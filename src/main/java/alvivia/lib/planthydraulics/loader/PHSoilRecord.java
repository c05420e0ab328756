/*
 * Parses one soil layer line, thirteen values in column order, and makes layers comparable by rank
 * so that sorting a list of them puts the lowest rank first.
 */
package alvivia.lib.planthydraulics.loader;

/**
 * Soil record: a layer of a soil patch, layers sorted by rank from the surface.
 */
public class PHSoilRecord extends PHRecord implements Comparable<PHSoilRecord> {

	public int soilId, soilPatchId, rank;
	public double height_m, rockFraction, initialWaterQuantityFraction, thetaFieldCapacity, thetaSaturationCapacity,
			thetaResidual, vanGenuchten_n, vanGenuchten_alpha, vanGenuchten_L, vanGenuchten_KSat;

	public PHSoilRecord(String line) throws Exception {
		super(line, 13);
		soilId = nextInt();
		soilPatchId = nextInt();
		rank = nextInt();
		height_m = nextDouble();
		rockFraction = nextDouble();
		initialWaterQuantityFraction = nextDouble();
		thetaFieldCapacity = nextDouble();
		thetaSaturationCapacity = nextDouble();
		thetaResidual = nextDouble();
		vanGenuchten_n = nextDouble();
		vanGenuchten_alpha = nextDouble();
		vanGenuchten_L = nextDouble();
		vanGenuchten_KSat = nextDouble();
	}

	/**
	 * Compares rank alone: two layers of equal rank, even of different soils or patches, compare
	 * as equal; Integer.compare avoids the overflow that subtracting ranks could cause.
	 */
	@Override
	public int compareTo(PHSoilRecord o) {
		return Integer.compare(rank, o.rank);
	}
}
