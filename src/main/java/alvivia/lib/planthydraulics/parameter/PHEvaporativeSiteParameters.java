/*
 * Holds the parameters of a leaf's evaporative site as public fields, set by the constructor,
 * which copies each argument unchanged with no check and no derived value; debugTrace renders them
 * on one line for logging.
 */
package alvivia.lib.planthydraulics.parameter;

import alvivia.lib.planthydraulics.stomatalregulationtype.StomatalRegulationType;

/**
 * Parameters of the evaporative site of a leaf: the cell behind the stomata, linked to the
 * leaf apoplasm. Conductances to the air in mmol m-2 s-1.
 */
public class PHEvaporativeSiteParameters {

	public double initialWaterQuantity;
	public double initialWaterPotential;
	public double initialConductance;
	public double gsNight;
	public double gsMax;
	public double turgorPressureMax;
	public double initialCapacitance;
	public double JarvisPAR;
	public double Tgs_optim;
	public double Tgs_sens;
	/**
	 * The regulation strategy as an object, not a name; debugTrace calls getClass on it, so it
	 * must be non-null by then or the trace throws.
	 */
	public StomatalRegulationType stomatalRegulationType;
	public double gCrown0;

	/**
	 * Arguments come in field order; gsNight and gsMax share one unit, so passing them swapped
	 * goes unnoticed here.
	 */
	public PHEvaporativeSiteParameters(double initialWaterQuantity, double initialWaterPotential, double initialConductance,
			double gsNight, double gsMax, double turgorPressureMax, double initialCapacitance, double JarvisPAR,
			double Tgs_optim, double Tgs_sens, StomatalRegulationType stomatalRegulationType, double gCrown0) {
		this.initialWaterQuantity = initialWaterQuantity;
		this.initialWaterPotential = initialWaterPotential;
		this.initialConductance = initialConductance;
		this.gsNight = gsNight;
		this.gsMax = gsMax;
		this.turgorPressureMax = turgorPressureMax;
		this.initialCapacitance = initialCapacitance;
		this.JarvisPAR = JarvisPAR;
		this.Tgs_optim = Tgs_optim;
		this.Tgs_sens = Tgs_sens;
		this.stomatalRegulationType = stomatalRegulationType;
		this.gCrown0 = gCrown0;
	}

	/**
	 * Fields appear in declaration order; the regulation type shows only as its simple class name,
	 * so its own settings are not traced.
	 */
	public String debugTrace() {
		return "initialWaterQuantity: " + this.initialWaterQuantity +
				" initialWaterPotential: " + this.initialWaterPotential +
				" initialConductance: " + this.initialConductance +
				" gsNight: " + this.gsNight +
				" gsMax: " + this.gsMax +
				" turgorPressureMax: " + this.turgorPressureMax +
				" initialCapacitance: " + this.initialCapacitance +
				" JarvisPAR: " + this.JarvisPAR +
				" Tgs_optim: " + this.Tgs_optim +
				" Tgs_sens: " + this.Tgs_sens +
				" stomatalRegulationType: " + this.stomatalRegulationType.getClass().getSimpleName() +
				" gCrown0: " + this.gCrown0;
	}
}
