package alvivia.lib.planthydraulics;

import alvivia.lib.planthydraulics.climate.PHClimateHour;
import alvivia.lib.planthydraulics.parameter.PHApoplasmParameters;

/**
 * The apoplasm (xylem) of an organ: constant capacitance, conductance lowered by embolism.
 * The percent loss of conductance follows the vulnerability curve at the lowest water
 * potential ever reached (embolism does not refill).
 */
public class PHApoplasm extends PHCell {

	protected PHApoplasmParameters ap;
	public double percentLossOfConductance;
	protected double waterPotentialMinEverReached;
	// water quantity at a null water potential
	private double saturatedWaterQuantity;

	public PHApoplasm(int id, String name, PHApoplasmParameters ap) {
		super(id, name);
		this.ap = ap;
		waterQuantity = ap.initialWaterQuantity;
		waterPotential = ap.initialWaterPotential;
		capacitance = ap.initialCapacitance;
		percentLossOfConductance = ap.initialPercentLossOfConductance;
		waterPotentialMinEverReached = waterPotential;
		saturatedWaterQuantity = waterQuantity - capacitance * waterPotential;
	}

	public void updateWaterPotentialMinEverReached() {
		waterPotentialMinEverReached = Math.min(waterPotentialMinEverReached, waterPotential);
	}

	/**
	 * PLC = 100 / (1 + exp(slope / 25 * (psiMin - p50))), never below the initial PLC.
	 */
	public void computePercentLossConductance(PHClimateHour climHour) {
		updateWaterPotentialMinEverReached();
		double plc = 100d / (1d + Math.exp(ap.slope / 25d * (waterPotentialMinEverReached - ap.p50)));
		percentLossOfConductance = Math.max(percentLossOfConductance, Math.max(plc, ap.initialPercentLossOfConductance));
	}

	@Override
	public void computeWaterPotentialFromWaterQuantity(PHClimateHour climHour) {
		waterPotential = (waterQuantity - saturatedWaterQuantity) / capacitance;
	}

	@Override
	public void computeCapacitance(PHClimateHour climHour) {
		capacitance = Math.min(ap.initialCapacitance, PHPlant.maxCapacitance);
	}

	@Override
	public void computeConductance(PHClimateHour climHour, PHPlant plant) {
		conductance = ap.initialConductance * (1d - percentLossOfConductance / 100d);
	}

	@Override
	public String toString() {
		return super.toString() + ", PLC: " + percentLossOfConductance;
	}
}
