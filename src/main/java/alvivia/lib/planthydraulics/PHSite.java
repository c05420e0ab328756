/*
 * Holds one site's location, time zone and ground area together with its plants and their soil
 * cells, each kept in a map keyed by id. addPlant assigns ids and indexes the PHSoil cells found
 * in the plant's cell list, so a soil is reachable here only after its plant is added. checkSite
 * checks the plants added so far: each needs a trunk, a leaf and a soil whose footprint equals the
 * site's, and total leaf area over site area must lie in [1, 12].
 */
package alvivia.lib.planthydraulics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeeb.lib.util.Log;
import jeeb.lib.util.TicketDispenser;

public class PHSite  {
	
	// latitude and longitude of the site
	private double latitude, longitude;
	
	private int timeZone;
	
	// area of the site in Square meters
	private double siteFootPrint_m2;
	
	private Map<Integer, PHPlant> plantMap;
	private Map<Integer, PHSoil> soilMap;
	
	private TicketDispenser plantIdDispenser;
	
	public PHSite (double latitude, double longitude, int timeZone, double siteFootPrint_m2) throws Exception {
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeZone = timeZone;
		if (timeZone < -11 || timeZone > 12) {
			throw new Exception("PHSite, wrong timeZone: " + timeZone + ", expected in [-11, 12]");
		}
		this.siteFootPrint_m2 = siteFootPrint_m2;
		plantMap = new HashMap<Integer, PHPlant>();
		soilMap = new HashMap<Integer, PHSoil>();
		plantIdDispenser = new TicketDispenser();
	}
	
	public void addPlant (PHPlant p) {
		// Ids of 0 or below get the next ticket of the dispenser not yet in plantMap. A positive
		// id that is already in plantMap replaces the plant stored under it.
		if (p.getId() <= 0) {
			// Loops because a dispensed ticket may already belong to a plant added with an
			// explicit id.
			do {
				p.setId(plantIdDispenser.next());
			} while (plantMap.containsKey(p.getId()));
		}
		plantMap.put(p.getId(), p);
		
		// Soils are keyed by their own id, so two plants sharing a soil id leave only the last one
		// in soilMap.
		for (PHCell cell : p.getCellList()) {
			if (cell instanceof PHSoil) {
				PHSoil soil = (PHSoil) cell;
				soilMap.put(soil.getId(), soil);
			}
		}
	}
	
	/**
	 * Check everything...
	 * @throws Exception 
	 */
	public void checkSite() throws Exception {
		double sumLeafArea = 0;
		
		for (PHPlant p : plantMap.values()) {
			
			int cptLeaf = 0; // we have to get leafArea 
			int cptSoil = 0; // we have to get footPrintArea
			
			for (PHCell cell : p.getCellList()) {
				if (cell instanceof PHLeaf) {
					cptLeaf++;
					PHLeaf leaf = (PHLeaf) cell;
					sumLeafArea += leaf.getSymplasm().area;
				}
				if (cell instanceof PHSoil) {
					cptSoil++;
					PHSoil soil = (PHSoil) cell;
					// Exact double equality: a soil footprint of 99.999 fails against a site of
					// 100.
					if (soil.getFootPrint_m2() != siteFootPrint_m2) {
						throw new Exception("PHSite.checkPlants (), error: soil: " + soil.getId() + ", "
								+ "wrong soil footPrint: " + soil.getFootPrint_m2() + ", "
								+ "should be equal to site footPrint: " + siteFootPrint_m2);
					}
				}
			}
			
			if (p.getTrunk() == null || cptLeaf == 0 || cptSoil == 0) {
				throw new Exception("PHSite.checkPlants (), error for PHPlant: " + p.getId() + ", "
						+ "each PHPlant must have a trunk and at least a PHLeaf and a PHSoil");
			}
		}
		
		// For example, 450 m2 of leaves over a 100 m2 site gives 4.5 and passes; a site whose
		// leaves all have zero area gives 0 and fails.
		double ratio = sumLeafArea / siteFootPrint_m2;
		Log.println("PHSite.checkPlants (), sumLeafArea: " + sumLeafArea + ", siteFootPrint_m2: " + siteFootPrint_m2 + ", lai: " + ratio);
		
		// LAI has to be in the range [1, 12]
		if (ratio < 1 || ratio > 12) {
			throw new Exception("PHSite.checkPlants (), error: ratio sumLeafArea: " + sumLeafArea + " / siteFootPrint_m2: " + siteFootPrint_m2 + " = " + ratio + " should be in [1, 12]");
		}
	}
	
	
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getTimeZone() {
		return timeZone;
	}

	public double getSiteFootPrint_m2() {
		return siteFootPrint_m2;
	}

	/**
	 * A new list on each call, so callers can change it without touching plantMap; its order is
	 * the HashMap's.
	 */
	public List<PHPlant> getPlants() {
		return new ArrayList<PHPlant>(plantMap.values());
	}
	
	public PHPlant getPlant(int id) {
		return plantMap.get(id);
	}
	
	public Collection<PHSoil> getSoils() {
		return soilMap.values();
	}
	
	public PHSoil getSoil(int id) {
		return soilMap.get(id);
	}
	
}
