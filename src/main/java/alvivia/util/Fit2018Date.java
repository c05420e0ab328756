package alvivia.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A day of the phenology calendar: a year and a day of year (1 to 365,
 * or 366 in leap years).
 */
public class Fit2018Date implements Comparable<Fit2018Date> {

	private int year;
	private int dayOfYear;


	/**
	 * Constructor, see getInstance ().
	 */
	private Fit2018Date (int year, int dayOfYear) {
		this.year = year;
		this.dayOfYear = dayOfYear;
	}


	/**
	 * Returns the date of the given year and day of year (the decimal part of
	 * the day is dropped).
	 */
	public static Fit2018Date getInstance (int year, double dayOfYear) {
		return new Fit2018Date (year, (int) dayOfYear);
	}


	/**
	 * Number of days of the given year in the gregorian calendar: 366 for leap
	 * years, else 365.
	 */
	public static int getNbDays (int year) {
		boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
		return leap ? 366 : 365;
	}


	/**
	 * Returns n consecutive days, the first one being start.
	 */
	public static List<Fit2018Date> nDaysDayList (Fit2018Date start, int n) {
		List<Fit2018Date> list = new ArrayList<Fit2018Date> ();
		Fit2018Date d = start;
		for (int i = 0; i < n; i++) {
			list.add (d);
			d = d.getNextDay ();
		}
		return list;
	}


	/**
	 * Day number of the given date counted from the first day of refYear:
	 * the day of year within refYear, the following years add the days of the
	 * years in between, the previous years are negative (day 365 of
	 * refYear - 1 gives 0).
	 */
	public static int getRelativeDayOfYear (int refYear, Fit2018Date date) {
		int d = date.getDayOfYear ();
		for (int y = refYear; y < date.getYear (); y++) {
			d += getNbDays (y);
		}
		for (int y = date.getYear (); y < refYear; y++) {
			d -= getNbDays (y);
		}
		return d;
	}


	/**
	 * The day after this one.
	 */
	private Fit2018Date getNextDay () {
		if (dayOfYear >= getNbDays (year)) return new Fit2018Date (year + 1, 1);
		return new Fit2018Date (year, dayOfYear + 1);
	}


	public int getYear () {
		return year;
	}

	public int getDayOfYear () {
		return dayOfYear;
	}


	@Override
	public int compareTo (Fit2018Date o) {
		if (year != o.year) return Integer.compare (year, o.year);
		return Integer.compare (dayOfYear, o.dayOfYear);
	}

	public boolean greaterThan (Fit2018Date o) {
		return compareTo (o) > 0;
	}

	public boolean greaterOrEqualThan (Fit2018Date o) {
		return compareTo (o) >= 0;
	}


	@Override
	public boolean equals (Object o) {
		if (!(o instanceof Fit2018Date)) return false;
		return compareTo ((Fit2018Date) o) == 0;
	}

	@Override
	public int hashCode () {
		return year * 400 + dayOfYear;
	}


	@Override
	public String toString () {
		return year + "." + dayOfYear;
	}

}
