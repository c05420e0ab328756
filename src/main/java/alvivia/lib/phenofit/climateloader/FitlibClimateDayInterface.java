package alvivia.lib.phenofit.climateloader;

/**
 * The climate of one day, as read by the phenology daily functions.
 */
public interface FitlibClimateDayInterface {

	/**
	 * Minimum temperature of the day (degrees C).
	 */
	public double getTmin ();

	/**
	 * Mean temperature of the day (degrees C).
	 */
	public double getTmean ();

}
