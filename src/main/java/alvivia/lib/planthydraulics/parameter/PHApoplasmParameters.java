package alvivia.lib.planthydraulics.parameter;

import alvivia.lib.planthydraulics.PHTools;

/**
 * Parameters of an apoplasm (xylem) cell: water quantity (mmol), water potential (MPa),
 * capacitance (mmol/MPa), conductance to the parent cell (mmol/s/MPa) and the vulnerability
 * curve (initial PLC, slope in %/MPa, p50 in MPa).
 */
public class PHApoplasmParameters {

	public double initialWaterQuantity;
	public double initialWaterPotential;
	public double initialConductance;
	public double initialCapacitance;
	public double initialPercentLossOfConductance;
	public double slope;
	public double p50;

	private PHApoplasmParameters() {}

	public PHApoplasmParameters(double initialWaterQuantity, double initialWaterPotential, double initialConductance,
			double initialCapacitance, double initialPercentLossOfConductance, double slope, double p50) {
		this.initialWaterQuantity = initialWaterQuantity;
		this.initialWaterPotential = initialWaterPotential;
		this.initialConductance = initialConductance;
		this.initialCapacitance = initialCapacitance;
		this.initialPercentLossOfConductance = initialPercentLossOfConductance;
		this.slope = slope;
		this.p50 = p50;
	}

	public String debugTrace() {
		return "initialWaterQuantity: " + this.initialWaterQuantity +
				" initialWaterPotential: " + this.initialWaterPotential +
				" initialConductance: " + this.initialConductance +
				" initialCapacitance: " + this.initialCapacitance +
				" initialPercentLossOfConductance: " + this.initialPercentLossOfConductance +
				" slope: " + this.slope +
				" p50: " + this.p50;
	}

	/**
	 * Trunk and branch apoplasm parameters create factory. The sapwood is the cylinder of the
	 * segments times the sapwood fraction, its water the apoplastic fraction of it.
	 */
	public static PHApoplasmParameters createForTrunkAndBranch(
			double length_m,
			double diameter_m,
			int numberOfSegments,
			double sapwoodFraction,
			double apoplasticFraction,
			double initialWaterPotential,
			double specificConductivity,		// mmol m-1 s-1 MPa-1
			double volumeSpecificCapacitance,	// mmol m-3 MPa-1
			double initialPercentLossOfConductance,
			double slope,
			double p50,
			String rootMode,					// For ECOS plantulus
			double KPlantTotal,					// For ECOS plantulus
			double KFractionInAxes				// For ECOS plantulus
			) {

		PHApoplasmParameters ap = new PHApoplasmParameters();

		double radius = diameter_m / 2.0;
		double totalLength_m = numberOfSegments * length_m;
		double sapwoodArea_m2 = radius * radius * Math.PI * sapwoodFraction;
		double sapwoodVolume_m3 = totalLength_m * sapwoodArea_m2;

		ap.initialWaterQuantity = PHTools.m3_to_mmol(sapwoodVolume_m3 * apoplasticFraction);
		ap.initialWaterPotential = initialWaterPotential;
		ap.initialCapacitance = volumeSpecificCapacitance * sapwoodVolume_m3;

		if (rootMode.equals("ECOS_MODE")) {
			ap.initialConductance = 1. / (1. / KPlantTotal * KFractionInAxes);
		} else {
			ap.initialConductance = specificConductivity * sapwoodArea_m2 / totalLength_m;
		}

		ap.initialPercentLossOfConductance = initialPercentLossOfConductance;
		ap.slope = slope;
		ap.p50 = p50;
		return ap;
	}

	/**
	 * Leaf apoplasm parameters create factory. The leaf volume is its water per area (leaf
	 * succulence, g/m2) over the leaf area.
	 */
	public static PHApoplasmParameters createForLeaf(
			double leafArea,					// m2
			double leafSucculence,				// g Water / m2 leaf
			double leafMassPerArea,				// g Dry matter / m2 leaf
			double apoplasticFraction,
			double initialWaterPotential,
			double leafSpecificConductance,		// mmol m-2 s-1 MPa-1
			double volumeSpecificCapacitance,	// mmol m-3 MPa-1
			double initialPercentLossOfConductance,
			double slope,
			double p50,
			String rootMode,
			double KPlantTotal,
			double KFractionInLeaves
			) {

		PHApoplasmParameters ap = new PHApoplasmParameters();

		double leafVolume_m3 = PHTools.mmol_to_m3(leafArea * PHTools.g_to_mmol(leafSucculence));

		ap.initialWaterQuantity = leafArea * PHTools.g_to_mmol(leafSucculence) * apoplasticFraction;
		ap.initialWaterPotential = initialWaterPotential;
		ap.initialCapacitance = volumeSpecificCapacitance * leafVolume_m3;

		// Half of the leaf resistance in the apoplasm, the other half in the symplasm
		if (rootMode.equals("ECOS_MODE")) {
			ap.initialConductance = 1. / (1. / KPlantTotal * 0.5 * KFractionInLeaves);
		} else {
			ap.initialConductance = leafSpecificConductance * leafArea;
		}

		ap.initialPercentLossOfConductance = initialPercentLossOfConductance;
		ap.slope = slope;
		ap.p50 = p50;
		return ap;
	}

	/**
	 * Root apoplasm parameters create factory, the conductance to the trunk is given.
	 */
	public static PHApoplasmParameters createForRoot(
			double oneRootVolume,				// m3
			double initialConductance,			// mmol s-1 MPa-1
			double sapwoodFraction,
			double apoplasticFraction,
			double initialWaterPotential,
			double specificConductivity,
			double volumeSpecificCapacitance,	// mmol m-3 MPa-1
			double initialPercentLossOfConductance,
			double slope,
			double p50) {

		PHApoplasmParameters ap = new PHApoplasmParameters();

		double sapwoodVolume_m3 = oneRootVolume * sapwoodFraction;

		ap.initialWaterQuantity = PHTools.m3_to_mmol(sapwoodVolume_m3 * apoplasticFraction);
		ap.initialWaterPotential = initialWaterPotential;
		ap.initialCapacitance = volumeSpecificCapacitance * sapwoodVolume_m3;
		ap.initialConductance = initialConductance;
		ap.initialPercentLossOfConductance = initialPercentLossOfConductance;
		ap.slope = slope;
		ap.p50 = p50;
		return ap;
	}
}
