package alvivia.lib.planthydraulics;

import alvivia.lib.planthydraulics.climate.PHClimateHour;
import alvivia.lib.planthydraulics.parameter.PHSoilParameters;
import alvivia.lib.planthydraulics.task.PHTask;

/**
 * A soil layer on the site footprint. Its conductance is the rhizosphere conductance to the
 * fine roots of the plant in the layer (root fraction from the species' root profile), in
 * series with the root to trunk conductance in ECOS_MODE, where the soil is linked to the trunk.
 * A soil ends the walk of a plant's cells.
 */
public class PHSoil extends PHCell {

	private PHSoilParameters soilParam;
	private double soilVolume_m3;

	public PHSoil(int id, String name, PHSoilParameters soilParam) {
		super(id, name);
		this.soilParam = soilParam;
		soilVolume_m3 = soilParam.soilVolume_m3_per_m2 * soilParam.footPrint_m2;
		waterQuantity = soilParam.initialWaterQuantity_mmol_per_m2 * soilParam.footPrint_m2;
		waterPotential = soilParam.initialWaterPotential;
		computeCapacitance(null);
	}

	@Override
	public void runTask(PHCell parentCell, PHTask task) throws Exception {
		task.execute(parentCell, this);
	}

	@Override
	public void computeWaterPotentialFromWaterQuantity(PHClimateHour climHour) {
		waterPotential = soilParam.soilConductanceEquations.computeWaterPotential(waterQuantity, soilVolume_m3);
	}

	/**
	 * dQ/dpsi over a small water loss, bounded by PHPlant.maxCapacitance.
	 */
	@Override
	public void computeCapacitance(PHClimateHour climHour) {
		double dq = waterQuantity * 1e-6;
		PHSoilConductanceEquations eq = soilParam.soilConductanceEquations;
		double dPsi = eq.computeWaterPotential(waterQuantity, soilVolume_m3) - eq.computeWaterPotential(waterQuantity - dq, soilVolume_m3);
		capacitance = dPsi > 0 ? Math.min(dq / dPsi, PHPlant.maxCapacitance) : PHPlant.maxCapacitance;
	}

	@Override
	public void computeConductance(PHClimateHour climHour, PHPlant plant) {
		PHSpecies species = plant.getSpecies();
		double rootFraction = species.getRootFraction(soilParam.soilMaxDepth - soilParam.height_m, soilParam.soilMaxDepth);
		double rootArea_m2 = species.getRootToLeafAreaRatio() * plant.getLeafAreaMax() * rootFraction;
		double rootLength_m = rootArea_m2 / (2 * Math.PI * species.getFineRootRadius());
		conductance = soilParam.soilConductanceEquations.computeRhizosphereConductance(waterQuantity, soilVolume_m3,
				rootLength_m, species.getFineRootRadius());
		if (soilParam.soilConductanceEquations.getRootMode().equals("ECOS_MODE") && conductance > 0) {
			conductance = 1d / (1d / conductance + 1d / (plant.getKRootToTrunkTotalInitial() * rootFraction));
		}
	}

	public double getFootPrint_m2() {
		return soilParam.footPrint_m2;
	}

	public PHSoilParameters getSoilParameters() {
		return soilParam;
	}
}
