package alvivia.lib.planthydraulics;

/**
 * Unit conversions of the plant hydraulics model (water quantities are held in mmol).
 */
public class PHTools {

	public static final double WATER_MOLAR_MASS_g = 18.01528;
	public static final double WATER_DENSITY_g_per_m3 = 1e6;
	// Atmospheric pressure (kPa), to turn a vapour pressure deficit into a mole fraction
	public static final double ATMOSPHERIC_PRESSURE_kPa = 101.3;

	public static double g_to_mmol(double g) {
		return g / WATER_MOLAR_MASS_g * 1000d;
	}

	public static double m3_to_mmol(double m3) {
		return g_to_mmol(m3 * WATER_DENSITY_g_per_m3);
	}

	public static double mmol_to_m3(double mmol) {
		return mmol / 1000d * WATER_MOLAR_MASS_g / WATER_DENSITY_g_per_m3;
	}

}
