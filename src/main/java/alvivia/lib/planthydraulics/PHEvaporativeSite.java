package alvivia.lib.planthydraulics;

import alvivia.lib.planthydraulics.climate.PHClimateHour;
import alvivia.lib.planthydraulics.parameter.PHEvaporativeSiteParameters;
import alvivia.lib.planthydraulics.stomatalregulationtype.GSRegulRamp;
import alvivia.lib.planthydraulics.stomatalregulationtype.GSRegulSigmoid;
import alvivia.lib.planthydraulics.stomatalregulationtype.StomatalRegulationType;

/**
 * The evaporative site of a leaf, linked to the leaf apoplasm: loses the stomatal transpiration.
 * Stomatal conductance: gsNight + (gsMax - gsNight) * light (Jarvis) * temperature response *
 * regulation factor, in series with the crown conductance gCrown0; the regulation factor in
 * [0, 1] comes from the leaf symplasm (water potential or turgor) and the stomatal regulation type.
 */
public class PHEvaporativeSite extends PHCell {

	private PHEvaporativeSiteParameters esp;
	private PHLeaf leaf;
	private double saturatedWaterQuantity;
	private double regulationFactor = 1;
	private double lightAvailability = 1;
	// stomatal conductance, mmol m-2 s-1
	private double stomatalConductance;

	public PHEvaporativeSite(PHLeaf leaf, PHEvaporativeSiteParameters esp) {
		super(leaf.getId(), leaf.getName() + "EvaporativeSite");
		this.leaf = leaf;
		this.esp = esp;
		waterQuantity = esp.initialWaterQuantity;
		waterPotential = esp.initialWaterPotential;
		capacitance = esp.initialCapacitance;
		saturatedWaterQuantity = waterQuantity - capacitance * waterPotential;
	}

	/**
	 * Regulation factor for a leaf symplasm water potential (MPa) and turgor pressure (MPa).
	 */
	public static double computeRegulationFactor(StomatalRegulationType type, double waterPotential, double turgorPressure,
			double turgorPressureMax) {
		double f;
		if (type instanceof GSRegulSigmoid) {
			GSRegulSigmoid s = (GSRegulSigmoid) type;
			// closure 12% at pgs12, 88% at pgs88
			double p50 = (s.getSigmoid_pgs12() + s.getSigmoid_pgs88()) / 2;
			double a = Math.log(88d / 12d) / ((s.getSigmoid_pgs12() - s.getSigmoid_pgs88()) / 2);
			f = 1 - 1 / (1 + Math.exp(a * (waterPotential - p50)));
		} else if (type instanceof GSRegulRamp) {
			GSRegulRamp r = (GSRegulRamp) type;
			f = (waterPotential - r.getPsiClose()) / (r.getPsiStartClosing() - r.getPsiClose());
		} else {
			f = turgorPressure / turgorPressureMax;
		}
		return Math.min(1, Math.max(0, f));
	}

	/**
	 * Stomatal transpiration: g * leaf area * VPD / Patm (mmol/s).
	 */
	@Override
	public void computeSink(double dt, PHClimateHour climHour) {
		PHSymplasm sym = leaf.getSymplasm();
		regulationFactor = computeRegulationFactor(esp.stomatalRegulationType, sym.waterPotential, sym.getTurgorPressure(),
				esp.turgorPressureMax);
		double light = 1 - Math.exp(-esp.JarvisPAR * climHour.PAR * lightAvailability);
		double dT = (leaf.getTemperature() - esp.Tgs_optim) / esp.Tgs_sens;
		double temperatureResponse = 1 / (1 + dT * dT);
		stomatalConductance = esp.gsNight + (esp.gsMax - esp.gsNight) * light * temperatureResponse * regulationFactor;
		double g = 1 / (1 / stomatalConductance + 1 / esp.gCrown0);
		sinkSum = g * sym.area * Math.max(0, climHour.vpd) / PHTools.ATMOSPHERIC_PRESSURE_kPa;
	}

	@Override
	public void computeWaterPotentialFromWaterQuantity(PHClimateHour climHour) {
		waterPotential = (waterQuantity - saturatedWaterQuantity) / capacitance;
	}

	@Override
	public void computeCapacitance(PHClimateHour climHour) {
		capacitance = Math.min(esp.initialCapacitance, PHPlant.maxCapacitance);
	}

	@Override
	public void computeConductance(PHClimateHour climHour, PHPlant plant) {
		lightAvailability = plant.getLightAvailability();
		conductance = esp.initialConductance;
	}

	public double getRegulationFactor() {
		return regulationFactor;
	}

	@Override
	public String toString() {
		return super.toString() + ", gs: " + stomatalConductance + ", regulation: " + regulationFactor;
	}
}
