/*
 * Holds the parameters of one soil layer as public fields, each copied unchanged by the
 * constructor with no check or derivation, so the caller must pass consistent values; debugTrace
 * lists them for logging, all but the conductance equations.
 */
package alvivia.lib.planthydraulics.parameter;

import alvivia.lib.planthydraulics.PHSoilConductanceEquations;

/**
 * Parameters of a soil layer: water per m2 of soil (mmol), depths (m), water contents
 * (m3/m3) and the van Genuchten equations of the layer.
 */
public class PHSoilParameters {

	/**
	 * Per m2 of soil surface, like soilVolume_m3_per_m2, while footPrint_m2 is an area; the two
	 * are stored apart and never combined in this class.
	 */
	public double initialWaterQuantity_mmol_per_m2;
	public double initialWaterPotential;
	/**
	 * An int rank, the value PHSoilRecord orders its layers by.
	 */
	public int rank;
	public double soilMaxDepth;		// depth of the bottom of the layer (m)
	public double height_m;
	public double rockFraction;
	public double soilVolume_m3_per_m2;
	public double thetaFieldCapacity;
	public double thetaSaturationCapacity;
	public double thetaResidual;
	public double footPrint_m2;
	/**
	 * The layer's van Genuchten equations as an object, kept by reference; debugTrace leaves it
	 * out.
	 */
	public PHSoilConductanceEquations soilConductanceEquations;

	/**
	 * Twelve arguments in field order; several neighbouring doubles share a unit (the three theta
	 * contents, the depth and height), so a swapped pair goes unnoticed.
	 */
	public PHSoilParameters(double initialWaterQuantity_mmol_per_m2, double initialWaterPotential, int rank,
			double soilMaxDepth, double height_m, double rockFraction, double soilVolume_m3_per_m2,
			double thetaFieldCapacity, double thetaSaturationCapacity, double thetaResidual, double footPrint_m2,
			PHSoilConductanceEquations soilConductanceEquations) {
		this.initialWaterQuantity_mmol_per_m2 = initialWaterQuantity_mmol_per_m2;
		this.initialWaterPotential = initialWaterPotential;
		this.rank = rank;
		this.soilMaxDepth = soilMaxDepth;
		this.height_m = height_m;
		this.rockFraction = rockFraction;
		this.soilVolume_m3_per_m2 = soilVolume_m3_per_m2;
		this.thetaFieldCapacity = thetaFieldCapacity;
		this.thetaSaturationCapacity = thetaSaturationCapacity;
		this.thetaResidual = thetaResidual;
		this.footPrint_m2 = footPrint_m2;
		this.soilConductanceEquations = soilConductanceEquations;
	}

	/**
	 * Lists every field except soilConductanceEquations, in declaration order.
	 */
	public String debugTrace() {
		return "initialWaterQuantity_mmol_per_m2: " + this.initialWaterQuantity_mmol_per_m2 +
				" initialWaterPotential: " + this.initialWaterPotential +
				" rank: " + this.rank +
				" soilMaxDepth: " + this.soilMaxDepth +
				" height_m: " + this.height_m +
				" rockFraction: " + this.rockFraction +
				" soilVolume_m3_per_m2: " + this.soilVolume_m3_per_m2 +
				" thetaFieldCapacity: " + this.thetaFieldCapacity +
				" thetaSaturationCapacity: " + this.thetaSaturationCapacity +
				" thetaResidual: " + this.thetaResidual +
				" footPrint_m2: " + this.footPrint_m2;
	}
}
