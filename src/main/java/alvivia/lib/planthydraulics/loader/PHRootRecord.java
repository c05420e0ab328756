/*
 * Parses one root line of the input file: the PHRecord constructor requires exactly twelve values,
 * read in column order as three integer ids (root, trunk, soil) then nine doubles, so the
 * assignments must follow the file's columns.
 */
package alvivia.lib.planthydraulics.loader;

/**
 * Root record (FULL_MODE): a root between a trunk and a soil.
 */
public class PHRootRecord extends PHRecord {

	public int rootId, trunkId, soilId;
	public double oneRootVolume, interfaceArea, apoplasticFraction, sym_conductivity, initialConductance, sapwoodFraction,
			apo_specificConductivity, initialWaterPotential, initialPercentLossOfConductance;

	public PHRootRecord(String line) throws Exception {
		super(line, 12);
		rootId = nextInt();
		trunkId = nextInt();
		soilId = nextInt();
		oneRootVolume = nextDouble();
		interfaceArea = nextDouble();
		apoplasticFraction = nextDouble();
		sym_conductivity = nextDouble();
		initialConductance = nextDouble();
		sapwoodFraction = nextDouble();
		apo_specificConductivity = nextDouble();
		initialWaterPotential = nextDouble();
		initialPercentLossOfConductance = nextDouble();
	}
}
