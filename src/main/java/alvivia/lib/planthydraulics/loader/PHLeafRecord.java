/*
 * Turns one leaf line of the input file into public fields: the PHRecord constructor checks there
 * are exactly eight values, then each assignment reads the next one, so their order must match the
 * file's columns.
 */
package alvivia.lib.planthydraulics.loader;

/**
 * Leaf record: a leaf on an axis.
 */
public class PHLeafRecord extends PHRecord {

	public int leafId, axisId;
	public double leafSucculence, leafMassPerArea, apoplasticFraction, sym_leafSpecificConductance, initialWaterPotential,
			initialPercentLossOfConductance;

	public PHLeafRecord(String line) throws Exception {
		super(line, 8);
		leafId = nextInt();
		axisId = nextInt();
		leafSucculence = nextDouble();
		leafMassPerArea = nextDouble();
		apoplasticFraction = nextDouble();
		sym_leafSpecificConductance = nextDouble();
		initialWaterPotential = nextDouble();
		initialPercentLossOfConductance = nextDouble();
	}
}
