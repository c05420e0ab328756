package alvivia.lib.planthydraulics;

/**
 * Temperature response of the leaf cuticular conductance: Q10_1 below the cuticle transition
 * phase temperature (degC), Q10_2 above it.
 */
public class PHLeafAdditionalParameters {

	public double cuticuleTransitionPhaseTemperature;
	public double Q10_1_leafCuticularConductance;
	public double Q10_2_leafCuticularConductance;

	public PHLeafAdditionalParameters(double cuticuleTransitionPhaseTemperature, double Q10_1_leafCuticularConductance,
			double Q10_2_leafCuticularConductance) {
		this.cuticuleTransitionPhaseTemperature = cuticuleTransitionPhaseTemperature;
		this.Q10_1_leafCuticularConductance = Q10_1_leafCuticularConductance;
		this.Q10_2_leafCuticularConductance = Q10_2_leafCuticularConductance;
	}
}
