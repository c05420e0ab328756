package alvivia.lib.simcp;

import alvivia.lib.simcp.interfaces.MortalityParameter;
import alvivia.lib.simcp.interfaces.VigorDistributionParameters;

/**
 * Enums of the stand simulator.
 */
public class SimcpEnums {

	/**
	 * What triggers an automatic thinning; the stand value compared to the criteria value.
	 */
	public enum AutoThinCriteriaType {
		Age;

		public String getScriptKeyword() {
			return name().toLowerCase();
		}
	}

	/**
	 * Dominant height curves by age: the fixed curves of the phenotypes, or a custom table.
	 */
	public enum HDomCurveType {
		AshOttoriniLegoffMethod, BeechOttoriniLegoffMethod, FranceAA2, JMORandom, OuestMassifCentralPV, Custom
	}

	/**
	 * How the stems are placed on the plot: on a rectangular mesh or at uniform random positions.
	 */
	public enum StemDispositionType {
		RectangularMesh, Uniform
	}

	public enum MortalityType {
		None, Reineke, LeGoffNingreOttorini
	}

	public enum ReinekeMortalityParameter implements MortalityParameter {
		Intercept, CgFactor
	}

	public enum LeGoffNingreOttoriniMortalityParameter implements MortalityParameter {
		a, b, a1, b1
	}

	public enum VigorDistributionType {
		Gaussian, Weibull
	}

	public enum GaussianVigorDistributionParameter implements VigorDistributionParameters {
		Mu, Sigma, CoefficientOfVariation
	}

	public enum WeibullVigorDistributionParameter implements VigorDistributionParameters {
		K, Lambda
	}
}
