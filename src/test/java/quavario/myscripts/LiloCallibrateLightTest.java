/*
 * Tests the light calibration scripts and LiloCallibrateLight on a sample copied from sample/lilo
 * into a fresh temporary directory before each test, so runs never touch the sample or see output
 * of an earlier test. Each script takes that directory as its second argument and writes
 * output/sim.csv; further arguments give LAD values.
 */
package quavario.myscripts;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LiloCallibrateLightTest {

	@TempDir
	Path dir;

	@BeforeEach
	void copySample() throws Exception {
		// A relative path, resolved against the working directory of the test run.
		Path sample = Paths.get("sample/lilo");
		try (Stream<Path> files = Files.walk(sample)) {
			// The cast lets the for loop iterate the stream; Files.walk lists each directory
			// before its contents, so directories exist before files are copied into them.
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = dir.resolve(sample.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target);
				}
			}
		}
	}

	private List<String> sim() throws Exception {
		return Files.readAllLines(dir.resolve("output/sim.csv"));
	}

	private File f(String name) {
		return dir.resolve(name).toFile();
	}

	@Test
	void dreamMainWritesResultsAndInventories() throws Exception {
		LiloCallibrateLightDream.main(new String[] { "x", dir.toString() });
		List<String> lines = sim();
		assertEquals("File;SubplotId;total_est;total_obs;diffus_est;diffus_obs;direct_est;direct_obs", lines.get(0));
		// Header plus five rows.
		assertEquals(6, lines.size());
		assertTrue(f("export/subplot_2.inv").exists());
		assertTrue(f("export/subplot_3.inv").exists());
	}

	@Test
	void irresMainUsesGivenLadAndExportsTrees() throws Exception {
		LiloCallibrateLightDreamIRRES.main(new String[] { "x", dir.toString(), "0.5", "0.5", "0.5", "0.5", "0.5", "0.5" });
		assertEquals(6, sim().size());
		// The given LAD of 0.5 appears as a field of the exported tree file.
		assertTrue(Files.readString(dir.resolve("export/subplot_3.tree")).contains(";0.5;"));
		assertTrue(f("export/subplot_2.inv").exists());
	}

	@Test
	void largerLadLowersEstimatedPacl() throws Exception {
		LiloCallibrateLAD_model1.main(new String[] { "x", dir.toString(), "0.2" });
		double low = total(sim());
		// The second run overwrites sim.csv in the same directory.
		LiloCallibrateLAD_model1.main(new String[] { "x", dir.toString(), "2.0" });
		double high = total(sim());
		assertTrue(high < low, high + " < " + low);
	}

	private static double total(List<String> lines) {
		// Sums column 2, the estimates, over every row after the header.
		return lines.stream().skip(1).mapToDouble(l -> Double.parseDouble(l.split(";")[2])).sum();
	}

	@Test
	void runSimulationsThenWriteResults() throws Exception {
		LiloCallibrateLight analysis = new LiloCallibrateLight(f("tree"), f("meteo/meteo.txt"), f("output"));
		analysis.writeResults();
		// Before any simulation writeResults writes no file.
		assertFalse(f("output/sim.csv").exists());

		Hashtable<Integer, Double[]> species = new Hashtable<Integer, Double[]>();
		for (int s : new int[] { 3, 18, 41, 43, 44, 49 }) {
			species.put(s, new Double[] { 0.8, 0.0, 0.0 });
		}
		Hashtable<String, LiloMultiSpeciesLADParameters> sites = new Hashtable<String, LiloMultiSpeciesLADParameters>();
		sites.put("subplot_2.txt", new LiloMultiSpeciesLADParameters(species));
		// subplot_3.txt has no entry: its init fails and it gives no sensor row
		analysis.runSimulations(new LiloMultiSiteLADParameters(sites));
		// Three sensor rows, all from subplot_2.txt.
		assertEquals(3, analysis.getEstimates().size());
		assertEquals(List.of("subplot_2.txt", "subplot_2.txt", "subplot_2.txt"), analysis.getFiles());
		assertTrue(analysis.getObservations().contains(12.0));
		analysis.writeResults();
		assertEquals(4, sim().size());
	}

	@Test
	void doAnalysysWritesItsLayout() throws Exception {
		new LiloCallibrateLight(f("tree"), f("meteo/meteo.txt"), f("output")).doAnalysys();
		List<String> lines = sim();
		assertTrue(lines.get(0).startsWith("File;SubplotId;estimated;measured;Total_horizontal"));
		assertEquals(6, lines.size());
		// Each row of this layout has ten fields.
		assertEquals(10, lines.get(1).split(";").length);
	}

	@Test
	void missingTreeDirectoryThrows() {
		LiloCallibrateLight analysis = new LiloCallibrateLight(f("none"), f("meteo/meteo.txt"), f("output"));
		// A tree directory that does not exist ends in a NullPointerException.
		assertThrows(NullPointerException.class, analysis::doAnalysisWithDream);
	}

}
