/*
 * Holds one Axis line of the input file, read as 13 values.
 */
package alvivia.lib.planthydraulics.loader;

/**
 * Axis record: a trunk (bearerAxisId -1) or a branch on the trunk.
 */
public class PHAxisRecord extends PHRecord {

	public int axisId, plantId, bearerAxisId;
	public double length_m, diameter_m;
	public int numberOfSegments;
	public double apoplasticFraction, symplasmicFraction, initialWaterPotential, sym_conductivity, sapwoodFraction,
			apo_specificConductivity, initialPercentLossOfConductance;

	public PHAxisRecord(String line) throws Exception {
		super(line, 13);
		// The values are read in the order of these assignments, so reordering them changes the
		// file format. A trunk has bearerAxisId -1, which the loader's reference check accepts.
		axisId = nextInt();
		plantId = nextInt();
		bearerAxisId = nextInt();
		length_m = nextDouble();
		diameter_m = nextDouble();
		numberOfSegments = nextInt();
		apoplasticFraction = nextDouble();
		symplasmicFraction = nextDouble();
		initialWaterPotential = nextDouble();
		sym_conductivity = nextDouble();
		sapwoodFraction = nextDouble();
		apo_specificConductivity = nextDouble();
		initialPercentLossOfConductance = nextDouble();
	}
}
