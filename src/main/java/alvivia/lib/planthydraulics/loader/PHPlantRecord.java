/*
 * Parses one plant line of the input file: fourteen values in column order, the last a bracketed
 * list of soil ids kept as raw text in soilIds and checked at once by decodeSoilIds, which callers
 * can run again to get the ids as integers.
 */
package alvivia.lib.planthydraulics.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * Plant record: ids, conductance of the plant and its fractions, leaf area, phenology dates (-1:
 * computed), light availability, and the soils of the plant in ECOS_MODE ("[1,2]", "[]" if none).
 */
public class PHPlantRecord extends PHRecord {

	public int plantId, trunkId, speciesId;
	public double KPlantTotal, KFractionInRoots, KFractionInAxes, KFractionInLeaves;
	public double footprint_m2, leafAreaMax;
	public int leafUnfoldingDate, leafFullyExpandedDate, leafSenescenceDate;
	public double lightAvailability;
	public String soilIds;

	public PHPlantRecord(String line) throws Exception {
		super(line, 14);
		plantId = nextInt();
		trunkId = nextInt();
		speciesId = nextInt();
		KPlantTotal = nextDouble();
		KFractionInRoots = nextDouble();
		KFractionInAxes = nextDouble();
		KFractionInLeaves = nextDouble();
		footprint_m2 = nextDouble();
		leafAreaMax = nextDouble();
		leafUnfoldingDate = nextInt();
		leafFullyExpandedDate = nextInt();
		leafSenescenceDate = nextInt();
		lightAvailability = nextDouble();
		soilIds = nextString();
		// The result is dropped here; the call is made so that a malformed soil list makes the
		// constructor throw.
		decodeSoilIds();
	}

	/**
	 * Requires the brackets, then splits the trimmed inside on commas: "[1, 2]" gives [1, 2], "[]"
	 * or "[ ]" gives an empty list, "[1,,2]" throws on the empty item, and duplicates are kept.
	 */
	public List<Integer> decodeSoilIds() throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		if (!soilIds.startsWith("[") || !soilIds.endsWith("]")) {
			throw new Exception("wrong soilIds: " + soilIds + ", expected e.g. [1,2] or []");
		}
		String s = soilIds.substring(1, soilIds.length() - 1).trim();
		if (s.isEmpty()) return ids;
		for (String id : s.split(",")) {
			try {
				ids.add(Integer.parseInt(id.trim()));
			} catch (NumberFormatException e) {
				throw new Exception("wrong soilIds: " + soilIds + ", expected e.g. [1,2] or []");
			}
		}
		return ids;
	}
}
