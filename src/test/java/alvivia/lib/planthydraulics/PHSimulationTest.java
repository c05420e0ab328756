/*
 * Runs the plant hydraulics model end to end on the shipped sample files and reads back what it
 * writes. load turns a site file into a PHSite, and PHRulesTest uses it together with SITE. Each
 * simulation goes through PHExample.run with a WritingCentral writing CSV files into the temporary
 * directory. closeFiles is called before any file is read back.
 */
package alvivia.lib.planthydraulics;

import static org.junit.jupiter.api.Assertions.*;

import alvivia.lib.planthydraulics.climate.PHClimateFileLoader;
import alvivia.lib.planthydraulics.loader.PHInputFileInterpretor;
import alvivia.lib.planthydraulics.loader.PHInputFileLoader;
import alvivia.lib.planthydraulics.writer.WritingCentral;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plant hydraulics model on the shipped sample files: load, simulate, write.
 */
class PHSimulationTest {

	static final String SITE = "sample/planthydraulics/site.txt";
	static final String CLIMATE = "sample/planthydraulics/climate.txt";

	@TempDir
	Path dir;

	static PHSite load(String file) throws Exception {
		// The loader reads the file and the interpreter builds the site from the loaded data; a
		// failure in either step propagates to the caller.
		return new PHInputFileInterpretor(new PHInputFileLoader(file).load()).execute();
	}

	@Test
	void loadsTheSampleSiteIntoLinkedPlants() throws Exception {
		PHSite site = load(SITE);
		site.checkSite();
		assertEquals(1, site.getPlants().size());
		PHPlant plant = site.getPlants().get(0);
		assertEquals(2, plant.getLeaves().size());
		assertEquals(2, site.getSoils().size());
		assertNotNull(plant.getTrunk());
	}

	@Test
	void simulatesAndWritesWithBothSchemesAlike() throws Exception {
		double[] leafPotentials = new double[2];
		for (int s = 0; s < 2; s++) {
			boolean explicit = s == 0;
			PHSite site = load(SITE);
			Path out = dir.resolve(explicit ? "explicit" : "semi");
			WritingCentral wc = new WritingCentral(out.toString(), 3600, site.getPlants());
			// The explicit scheme uses 0.5 s steps and the other uses 60 s steps over the same
			// climate. Their final leaf potentials must agree within 0.03.
			PHExample.run(site, PHClimateFileLoader.load(CLIMATE), explicit ? 0.5 : 60, explicit, wc);
			wc.closeFiles();
			PHPlant plant = site.getPlants().get(0);
			assertFalse(plant.isDead(90));
			leafPotentials[s] = plant.getLeaves().get(0).getSymplasm().waterPotential;

			List<String> plantLines = Files.readAllLines(out.resolve("plant_1.csv"));
			// One header and 72 lines, one per 3600 s written.
			assertEquals(1 + 72, plantLines.size());
			List<String> leafLines = Files.readAllLines(out.resolve("plant_1_LeafSymplasm_11.csv"));
			assertTrue(leafLines.get(0).startsWith("simulationDay;time_s;waterQuantity;waterPotential"));
			// Column 3 is waterPotential by the header, and it differs between rows 10 and 14, so
			// the leaf state changes through the day.
			assertNotEquals(leafLines.get(10).split(";")[3], leafLines.get(14).split(";")[3]);
		}
		assertTrue(leafPotentials[0] < 0);
		assertEquals(leafPotentials[0], leafPotentials[1], 0.03);
	}

	@Test
	void writesOneLinePerHourWithSmallSteps() throws Exception {
		// 0.1 s steps sum to just under each hour, which the next large step starts on
		PHSite site = load(SITE);
		WritingCentral wc = new WritingCentral(dir.toString(), 3600, site.getPlants());
		// Only the first climate element is run, which yields 24 hourly lines.
		PHExample.run(site, PHClimateFileLoader.load(CLIMATE).subList(0, 1), 0.1, true, wc);
		wc.closeFiles();
		List<String> lines = Files.readAllLines(dir.resolve("plant_1.csv"));
		assertEquals(1 + 24, lines.size());
		// Row 2 is the second hour, stamped at exactly 3600 s of simulation day 1.
		assertTrue(lines.get(2).startsWith("1;3600.0;"));
		assertEquals(1 + 24, Files.readAllLines(dir.resolve("plant_1_LeafSymplasm_11.csv")).size());
	}
}
