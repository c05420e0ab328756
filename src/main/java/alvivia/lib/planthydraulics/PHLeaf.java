package alvivia.lib.planthydraulics;

import alvivia.lib.planthydraulics.parameter.PHApoplasmParameters;
import alvivia.lib.planthydraulics.parameter.PHEvaporativeSiteParameters;
import alvivia.lib.planthydraulics.parameter.PHSymplasmParameters;

/**
 * A leaf: its apoplasm, linked to its symplasm and to its evaporative site (the stomata).
 */
public class PHLeaf extends PHOrgan {

	private PHEvaporativeSite evaporativeSite;
	private PHLeafAdditionalParameters lap;

	public PHLeaf(int id, String name, PHApoplasmParameters ap, PHSymplasmParameters sp, PHEvaporativeSiteParameters esp,
			PHLeafAdditionalParameters lap) {
		super(id, name, ap, sp);
		this.lap = lap;
		evaporativeSite = new PHEvaporativeSite(this, esp);
		PHCell.link(this, evaporativeSite);
	}

	/**
	 * Cuticular conductance at the leaf temperature: Q10_1 up to the transition phase
	 * temperature, Q10_2 above it.
	 */
	@Override
	public double getCuticularConductance(double cuticularConductanceAt20deg) {
		double tp = lap.cuticuleTransitionPhaseTemperature;
		if (temperature <= tp) {
			return cuticularConductanceAt20deg * Math.pow(lap.Q10_1_leafCuticularConductance, (temperature - 20) / 10);
		}
		return cuticularConductanceAt20deg * Math.pow(lap.Q10_1_leafCuticularConductance, (tp - 20) / 10)
				* Math.pow(lap.Q10_2_leafCuticularConductance, (temperature - tp) / 10);
	}

	public PHEvaporativeSite getEvaporativeSite() {
		return evaporativeSite;
	}
}
