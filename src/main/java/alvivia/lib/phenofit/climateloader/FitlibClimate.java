package alvivia.lib.phenofit.climateloader;

import alvivia.util.Fit2018Date;

/**
 * Calendar of the daily climate series.
 */
public class FitlibClimate {

	/**
	 * Number of days of the given year: 366 for leap years, else 365.
	 */
	public static int getNbDays (int year) {
		return Fit2018Date.getNbDays (year);
	}

}
