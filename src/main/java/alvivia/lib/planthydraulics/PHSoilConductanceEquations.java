package alvivia.lib.planthydraulics;

/**
 * Van Genuchten - Mualem equations of a soil layer: water potential and hydraulic
 * conductivity from the water content, and the rhizosphere conductance of the roots in it
 * (cylindrical flow to the fine roots). alpha in cm-1, KSat in mmol m-1 s-1 MPa-1.
 */
public class PHSoilConductanceEquations {

	// cm of water to MPa
	private static final double CM_TO_MPa = 1e-4;

	private double thetaSaturationCapacity;
	private double thetaResidual;
	private double n;
	private double m;
	private double alpha;
	private double L;
	private double KSat;
	private String rootMode;

	public PHSoilConductanceEquations(double thetaSaturationCapacity, double thetaResidual, double vanGenuchten_n,
			double vanGenuchten_alpha, double vanGenuchten_L, double vanGenuchten_KSat, String rootMode) {
		this.thetaSaturationCapacity = thetaSaturationCapacity;
		this.thetaResidual = thetaResidual;
		this.n = vanGenuchten_n;
		this.m = 1 - 1 / vanGenuchten_n;
		this.alpha = vanGenuchten_alpha;
		this.L = vanGenuchten_L;
		this.KSat = vanGenuchten_KSat;
		this.rootMode = rootMode;
	}

	/**
	 * Effective saturation of the water quantity (mmol) in the volume (m3), in ]0, 1].
	 */
	private double effectiveSaturation(double waterQuantity_mmol, double soilVolume_m3) {
		double theta = PHTools.mmol_to_m3(waterQuantity_mmol) / soilVolume_m3;
		double se = (theta - thetaResidual) / (thetaSaturationCapacity - thetaResidual);
		return Math.min(1, Math.max(1e-9, se));
	}

	/**
	 * Soil water potential (MPa).
	 */
	public double computeWaterPotential(double waterQuantity_mmol, double soilVolume_m3) {
		double se = effectiveSaturation(waterQuantity_mmol, soilVolume_m3);
		return -Math.pow(Math.pow(se, -1 / m) - 1, 1 / n) / alpha * CM_TO_MPa;
	}

	/**
	 * Soil hydraulic conductivity (mmol m-1 s-1 MPa-1).
	 */
	public double computeConductivity(double waterQuantity_mmol, double soilVolume_m3) {
		double se = effectiveSaturation(waterQuantity_mmol, soilVolume_m3);
		return KSat * Math.pow(se, L) * Math.pow(1 - Math.pow(1 - Math.pow(se, 1 / m), m), 2);
	}

	/**
	 * Conductance (mmol s-1 MPa-1) from the soil to a root length (m) spread in the volume.
	 */
	public double computeRhizosphereConductance(double waterQuantity_mmol, double soilVolume_m3, double rootLength_m,
			double fineRootRadius_m) {
		if (rootLength_m <= 0) return 0;
		double rootLengthDensity = rootLength_m / soilVolume_m3;
		double interRootRadius_m = 1 / Math.sqrt(Math.PI * rootLengthDensity);
		double logRatio = Math.log(Math.max(interRootRadius_m / fineRootRadius_m, 1.01));
		return computeConductivity(waterQuantity_mmol, soilVolume_m3) * 2 * Math.PI * rootLength_m / logRatio;
	}

	public String getRootMode() {
		return rootMode;
	}
}
