/*
 * Parses a semicolon-separated hourly climate file into a list of days. Each non-comment line
 * becomes one hour, and consecutive lines sharing year and day of year are appended to the same
 * day.
 */
package alvivia.lib.planthydraulics.climate;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a climate file: one line per hour, "year;doy;hour;airTemperature;vpd;PAR", lines
 * starting with # are comments. The hours are gathered in days, in file order.
 */
public class PHClimateFileLoader {

	public static List<PHClimateDay> load(String fileName) throws Exception {
		List<PHClimateDay> days = new ArrayList<PHClimateDay>();
		PHClimateDay day = null;
		int lineNumber = 0;
		try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
			String line;
			while ((line = in.readLine()) != null) {
				lineNumber++;
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				PHClimateHour h;
				try {
					String[] v = line.split(";");
					if (v.length != 6) throw new Exception("expected 6 values, found " + v.length);
					h = new PHClimateHour(Integer.parseInt(v[0].trim()), Integer.parseInt(v[1].trim()), Integer.parseInt(v[2].trim()),
							Double.parseDouble(v[3].trim()), Double.parseDouble(v[4].trim()), Double.parseDouble(v[5].trim()));
				} catch (Exception e) {
					// Any parse error or wrong field count is rethrown with the file name and the
					// 1-based line number, which also counts blank and comment lines.
					throw new Exception("PHClimateFileLoader, error in file " + fileName + " at line " + lineNumber + ": " + e.getMessage(), e);
				}
				// A new day starts whenever year or doy differs from the previous hour, so a day
				// interrupted by other lines appears twice in the list.
				if (day == null || day.year != h.year || day.doy != h.doy) {
					day = new PHClimateDay(h.year, h.doy);
					days.add(day);
				}
				day.addHour(h);
			}
		}
		return days;
	}
}
