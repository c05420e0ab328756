package alvivia.lib.planthydraulics.climate;

/**
 * Climate of one hour: air temperature (degC), vapour pressure deficit (kPa) and
 * photosynthetically active radiation (micromol m-2 s-1).
 */
public class PHClimateHour {

	public int year;
	public int doy;
	public int hour;
	public double airTemperature;
	public double vpd;
	public double PAR;

	public PHClimateHour() {}

	public PHClimateHour(int year, int doy, int hour, double airTemperature, double vpd, double PAR) {
		this.year = year;
		this.doy = doy;
		this.hour = hour;
		this.airTemperature = airTemperature;
		this.vpd = vpd;
		this.PAR = PAR;
	}

	/**
	 * Writes in result the climate at relativeTime_s within a step of deltaTime_s going from
	 * climHour to nextClimHour, linear in time (climHour alone if nextClimHour is null).
	 */
	public static void interpolate(PHClimateHour climHour, PHClimateHour nextClimHour, double deltaTime_s, double relativeTime_s,
			PHClimateHour result) {
		PHClimateHour next = nextClimHour == null ? climHour : nextClimHour;
		double f = deltaTime_s > 0 ? relativeTime_s / deltaTime_s : 0;
		result.year = climHour.year;
		result.doy = climHour.doy;
		result.hour = climHour.hour;
		result.airTemperature = climHour.airTemperature + f * (next.airTemperature - climHour.airTemperature);
		result.vpd = climHour.vpd + f * (next.vpd - climHour.vpd);
		result.PAR = climHour.PAR + f * (next.PAR - climHour.PAR);
	}
}
