/*
 * Reads the input file line by line into public site fields and typed record lists, then validates
 * them. A line with '=' and no separator is a site field; any other line is a record chosen by its
 * leading kind. After reading, all five site fields must have appeared, and checkReferences
 * cross-checks the ids between the lists. load returns this so it can be passed straight to the
 * interpretor; the lists are complete and checked only once it returns.
 */
package alvivia.lib.planthydraulics.loader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads a plant hydraulics input file. Lines starting with # are comments. The site is given
 * by "name = value" lines (latitude, longitude, timeZone, standFootPrint_m2, rootMode:
 * FULL_MODE or ECOS_MODE), then each record is one line: its kind (Species, Plant, Axis, Leaf,
 * Stomata, Root, Soil) and its values, separated by ';'. Errors name the line.
 */
public class PHInputFileLoader {

	private String fileName;

	public double latitude, longitude;
	public int timeZone;
	public double standFootPrint_m2;
	public String rootMode;

	public List<PHSpeciesRecord> speciesRecords = new ArrayList<>();
	public List<PHPlantRecord> plantRecords = new ArrayList<>();
	public List<PHAxisRecord> axisRecords = new ArrayList<>();
	public List<PHLeafRecord> leafRecords = new ArrayList<>();
	public List<PHStomataRecord> stomataRecords = new ArrayList<>();
	public List<PHRootRecord> rootRecords = new ArrayList<>();
	public List<PHSoilRecord> soilRecords = new ArrayList<>();

	public PHInputFileLoader(String fileName) {
		this.fileName = fileName;
	}

	public PHInputFileLoader load() throws Exception {
		// Names of the site fields seen, used after reading to detect a missing one; a repeated
		// field simply overwrites the earlier value.
		Set<String> siteFields = new HashSet<>();
		int lineNumber = 0;
		try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
			String line;
			while ((line = in.readLine()) != null) {
				lineNumber++;
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				try {
					// A line holding both '=' and the separator is read as a record.
					if (line.contains("=") && !line.contains(PHRecord.SEP)) {
						siteFields.add(readSiteField(line));
					} else {
						// The line number is stored on the record so that later reference errors
						// can point back to its line.
						readRecord(line).lineNumber = lineNumber;
					}
				} catch (Exception e) {
					// Every failure in a line, including those thrown by record constructors, is
					// wrapped with the file name and line number.
					throw error(lineNumber, e.getMessage(), e);
				}
			}
		}
		for (String f : new String[] {"latitude", "longitude", "timeZone", "standFootPrint_m2", "rootMode"}) {
			// A missing site field has no line of its own, so the error carries the last line
			// number read.
			if (!siteFields.contains(f)) throw error(lineNumber, "missing site field: " + f, null);
		}
		checkReferences();
		return this;
	}

	private String readSiteField(String line) throws Exception {
		// Splits on the first '=', so the value keeps any further '=' characters.
		String name = line.substring(0, line.indexOf('=')).trim();
		String value = line.substring(line.indexOf('=') + 1).trim();
		try {
			if (name.equals("latitude")) latitude = Double.parseDouble(value);
			else if (name.equals("longitude")) longitude = Double.parseDouble(value);
			else if (name.equals("timeZone")) timeZone = Integer.parseInt(value);
			else if (name.equals("standFootPrint_m2")) standFootPrint_m2 = Double.parseDouble(value);
			else if (name.equals("rootMode")) {
				if (!value.equals("FULL_MODE") && !value.equals("ECOS_MODE")) throw new Exception();
				rootMode = value;
			} else throw new Exception("unknown site field: " + name);
		} catch (Exception e) {
			// Messages from number parsing or an unknown name pass through; only a message-less
			// exception, as thrown for a rootMode other than FULL_MODE or ECOS_MODE, gets the
			// wrong-value text.
			throw new Exception(e.getMessage() != null ? e.getMessage() : "wrong value for " + name + ": " + value);
		}
		return name;
	}

	private PHRecord readRecord(String line) throws Exception {
		// The kind is the text before the first separator, or the whole line when it has none.
		String kind = line.substring(0, line.indexOf(PHRecord.SEP) < 0 ? line.length() : line.indexOf(PHRecord.SEP)).trim();
		switch (kind) {
		case "Species": return add(speciesRecords, new PHSpeciesRecord(line));
		case "Plant": return add(plantRecords, new PHPlantRecord(line));
		case "Axis": return add(axisRecords, new PHAxisRecord(line));
		case "Leaf": return add(leafRecords, new PHLeafRecord(line));
		case "Stomata": return add(stomataRecords, new PHStomataRecord(line));
		case "Root": return add(rootRecords, new PHRootRecord(line));
		case "Soil": return add(soilRecords, new PHSoilRecord(line));
		default: throw new Exception("unknown record kind: " + kind);
		}
	}

	/**
	 * Adds the record and returns it with its own type, so readRecord can return it in one
	 * statement.
	 */
	private static <T extends PHRecord> T add(List<T> list, T r) {
		list.add(r);
		return r;
	}

	/**
	 * Every id a record refers to must be the id of a loaded record.
	 */
	private void checkReferences() throws Exception {
		// Species, axis and soil ids are gathered first; plant ids are gathered while plants are
		// checked, and that loop ends before axes are checked against them.
		Set<Integer> species = new HashSet<>(), plants = new HashSet<>(), axes = new HashSet<>(), soils = new HashSet<>();
		for (PHSpeciesRecord r : speciesRecords) species.add(r.id);
		for (PHAxisRecord r : axisRecords) axes.add(r.axisId);
		for (PHSoilRecord r : soilRecords) soils.add(r.soilId);
		for (PHPlantRecord r : plantRecords) {
			plants.add(r.plantId);
			check(r, species.contains(r.speciesId), "plant " + r.plantId + " with unknown species " + r.speciesId);
			check(r, axes.contains(r.trunkId), "plant " + r.plantId + " with unknown trunk " + r.trunkId);
			// Each soil id decoded from the plant record must name a loaded soil.
			for (int soilId : r.decodeSoilIds()) check(r, soils.contains(soilId), "plant " + r.plantId + " with unknown soil " + soilId);
		}
		for (PHStomataRecord r : stomataRecords) check(r, species.contains(r.speciesId), "stomata of unknown species " + r.speciesId);
		// Every species needs at least one stomata record; found accumulates over all stomata
		// records.
		for (PHSpeciesRecord r : speciesRecords) {
			boolean found = false;
			for (PHStomataRecord s : stomataRecords) found |= s.speciesId == r.id;
			check(r, found, "species " + r.id + " without stomata record");
		}
		for (PHAxisRecord r : axisRecords) {
			check(r, plants.contains(r.plantId), "axis " + r.axisId + " of unknown plant " + r.plantId);
			// A bearer of -1 marks a trunk; any other bearer must be a loaded axis id.
			check(r, r.bearerAxisId == -1 || axes.contains(r.bearerAxisId), "axis " + r.axisId + " on unknown axis " + r.bearerAxisId);
		}
		for (PHLeafRecord r : leafRecords) check(r, axes.contains(r.axisId), "leaf " + r.leafId + " on unknown axis " + r.axisId);
		for (PHRootRecord r : rootRecords) {
			// A root names its trunk by axis id and must lie in a loaded soil.
			check(r, axes.contains(r.trunkId), "root " + r.rootId + " on unknown trunk " + r.trunkId);
			check(r, soils.contains(r.soilId), "root " + r.rootId + " in unknown soil " + r.soilId);
		}
	}

	private void check(PHRecord r, boolean ok, String message) throws Exception {
		if (!ok) throw error(r.lineNumber, message, null);
	}

	/**
	 * Builds the exception with the file name and line number without throwing it; callers throw
	 * it, and cause may be null.
	 */
	private Exception error(int lineNumber, String message, Exception cause) {
		return new Exception("PHInputFileLoader, error in file " + fileName + " at line " + lineNumber + ": " + message, cause);
	}
}
