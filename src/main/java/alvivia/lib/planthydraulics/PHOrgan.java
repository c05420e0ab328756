package alvivia.lib.planthydraulics;

import alvivia.lib.planthydraulics.climate.PHClimateHour;
import alvivia.lib.planthydraulics.parameter.PHApoplasmParameters;
import alvivia.lib.planthydraulics.parameter.PHSymplasmParameters;

/**
 * An organ (trunk, branch, root): its apoplasm, linked to its own symplasm.
 */
public class PHOrgan extends PHApoplasm {

	private PHSymplasm symplasm;
	// organ temperature (degC)
	protected double temperature = 20;

	public PHOrgan(int id, String name, PHApoplasmParameters ap, PHSymplasmParameters sp) {
		super(id, name, ap);
		symplasm = new PHSymplasm(this, sp);
		PHCell.link(this, symplasm);
	}

	/**
	 * Organs other than leaves take the air temperature.
	 */
	public void computeEnergyBalance(double dt, PHClimateHour climHour) {
		temperature = climHour.airTemperature;
	}

	/**
	 * Cuticular conductance at the organ temperature, the 20 degC value for organs other than
	 * leaves.
	 */
	public double getCuticularConductance(double cuticularConductanceAt20deg) {
		return cuticularConductanceAt20deg;
	}

	public PHSymplasm getSymplasm() {
		return symplasm;
	}

	public double getTemperature() {
		return temperature;
	}
}
