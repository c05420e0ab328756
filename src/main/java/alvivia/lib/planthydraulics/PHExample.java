/*
 * Command-line driver that builds a site from the input file through the loader and interpretor,
 * loads the climate days, runs the simulation, then closes the output files and traces each plant.
 * run walks the days in order. For each day it computes every plant's phenology once, steps every
 * plant hour by hour between the current and the following climate hour, then prints a summary per
 * plant. The writer stays open for the whole of run and is closed only after it returns.
 */
package alvivia.lib.planthydraulics;

import alvivia.lib.planthydraulics.climate.PHClimateDay;
import alvivia.lib.planthydraulics.climate.PHClimateFileLoader;
import alvivia.lib.planthydraulics.climate.PHClimateHour;
import alvivia.lib.planthydraulics.loader.PHInputFileInterpretor;
import alvivia.lib.planthydraulics.loader.PHInputFileLoader;
import alvivia.lib.planthydraulics.writer.WritingCentral;

import java.util.List;

/**
 * Example start: loads and checks a site, then simulates each day and hour of a climate file for
 * every plant, writing the output files every hour.
 * Args: inputFile climateFile outputDir [explicit|semiImplicit] [smallTimeStep_s].
 */
public class PHExample {

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.out.println("Usage: PHExample inputFile climateFile outputDir [explicit|semiImplicit] [smallTimeStep_s]");
			System.exit(1);
		}
		// With fewer than four arguments the explicit scheme is used; any fourth argument other
		// than "explicit" selects the semi-implicit scheme.
		boolean explicitScheme = args.length < 4 || args[3].equals("explicit");
		// The default small step is 0.5 s for the explicit scheme and 60 s for the semi-implicit
		// one; a fifth argument overrides either.
		double smallTimeStep = args.length < 5 ? (explicitScheme ? 0.5 : 60) : Double.parseDouble(args[4]);

		PHSite site = new PHInputFileInterpretor(new PHInputFileLoader(args[0]).load()).execute();
		List<PHClimateDay> days = PHClimateFileLoader.load(args[1]);
		WritingCentral writingCentral = new WritingCentral(args[2], 3600, site.getPlants());

		run(site, days, smallTimeStep, explicitScheme, writingCentral);
		writingCentral.closeFiles();
		for (PHPlant p : site.getPlants()) {
			p.tracePlantInTerminal();
		}
		System.out.println("PHExample: output files written in " + args[2]);
	}

	/**
	 * Runs the phenology of each day, then each hour, for every plant of the site.
	 */
	public static void run(PHSite site, List<PHClimateDay> days, double smallTimeStep, boolean explicitScheme,
			WritingCentral writingCentral) throws Exception {
		for (int d = 0; d < days.size(); d++) {
			PHClimateDay day = days.get(d);
			int simulationDay = d + 1;
			for (PHPlant p : site.getPlants()) {
				p.computePhenology(day);
			}
			for (int h = 0; h < day.hours.size(); h++) {
				PHClimateHour hour = day.hours.get(h);
				// The following hour is the next one of the same day, else the first hour of the
				// next day; on the last hour of the file the hour itself is used, so the climate
				// stays flat over that step.
				PHClimateHour next = h + 1 < day.hours.size() ? day.hours.get(h + 1)
						: d + 1 < days.size() ? days.get(d + 1).hours.get(0) : hour;
				for (PHPlant p : site.getPlants()) {
					// Each climate hour is one 3600 s large step starting at hour * 3600 s of the
					// simulation day.
					p.evolveLargeTimeStep(simulationDay, hour.hour * 3600d, 3600, smallTimeStep, hour, next, 1, explicitScheme,
							writingCentral);
				}
			}
			for (PHPlant p : site.getPlants()) {
				// The summary reports only the first leaf of each plant.
				PHLeaf leaf = p.getLeaves().get(0);
				System.out.println("day " + simulationDay + " (doy " + day.doy + "), plant " + p.getId() + ": leaf water potential "
						+ leaf.getSymplasm().waterPotential + " MPa, stomatal regulation " + leaf.getEvaporativeSite().getRegulationFactor()
						+ ", trunk PLC " + p.getTrunk().percentLossOfConductance + " %, leaf PLC " + leaf.percentLossOfConductance
						+ " %, dead: " + p.isDead(90));
			}
		}
	}
}
