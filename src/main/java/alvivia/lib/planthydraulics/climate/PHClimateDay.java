package alvivia.lib.planthydraulics.climate;

import java.util.ArrayList;
import java.util.List;

/**
 * Climate of one day: its hours, and the minimum and maximum air temperatures (degC) of them.
 */
public class PHClimateDay {

	public int year;
	public int doy;
	public double minTemp = Double.MAX_VALUE;
	public double maxTemp = -Double.MAX_VALUE;
	public List<PHClimateHour> hours = new ArrayList<PHClimateHour>();

	public PHClimateDay(int year, int doy) {
		this.year = year;
		this.doy = doy;
	}

	public void addHour(PHClimateHour h) {
		hours.add(h);
		minTemp = Math.min(minTemp, h.airTemperature);
		maxTemp = Math.max(maxTemp, h.airTemperature);
	}
}
