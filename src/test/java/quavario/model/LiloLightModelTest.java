/*
 * Tests the light model: a beam's transmittance through one spherical crown, LAD taken from the
 * inventory file or from species parameters, and the errors of file reading. Scenes are built by
 * hand or loaded from small text files written to a temporary directory.
 */
package quavario.model;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LiloLightModelTest {

	@TempDir
	Path dir;

	@Test
	void beamIsAttenuatedByLadAlongItsPathInTheCrown() {
		LiloScene scene = new LiloScene();
		// crown: sphere of radius 2 centred 12 m above the sensor
		scene.addTree(new LiloTree(1, 3, 0, 0, 0, 30, 14, 10, 2, 0.5));
		LiloSensor sensor = new LiloSensor(1, 0, 0, 0, 0, 0, 0);
		LiloLightModel model = new LiloLightModel();
		// A vertical beam crosses the full 4 m diameter: exp(-0.5 × 0.5 × 4), about 0.368.
		assertEquals(Math.exp(-0.5 * 0.5 * 4), model.getTransmittance(scene, sensor, new double[] { 0, 0, 1 }), 1e-9);
		// a beam that misses the crown, and a sensor inside it
		assertEquals(1, model.getTransmittance(scene, sensor, new double[] { 1, 0, 0 }), 1e-9);
		// From the crown centre (0, 0, 12) going up, the path to the surface is the 2 m radius.
		assertEquals(2, LiloLightModel.getPathLength(scene.getLiloTrees().get(0), 0, 0, 12, new double[] { 0, 0, 1 }), 1e-9);
	}

	@Test
	void ladFromSpeciesParametersChangesEstimates() throws Exception {
		Path trees = dir.resolve("t.txt");
		Path meteo = dir.resolve("m.txt");
		// The tree line has ten values; sensor 7 carries its three observed values 10, 11 and 12.
		Files.writeString(trees, "slope = 0\ntree 1 3 0 0 0 20 14 4 5 1\nsensor 7 0 0 1 10 11 12\n");
		Files.writeString(meteo, "latitude = 45\n180 12 3 0.3\n");
		LiloInitialParameters i = new LiloInitialParameters(trees.toString(), meteo.toString());
		LiloModel model = new LiloModel();
		model.createInitialScene(i);
		double[] fromFile = model.getSimulationResults().get(7);
		// Sensor 7 gets twelve results, the second being its first observed value, 10.
		assertEquals(12, fromFile.length);
		assertEquals(10, fromFile[1]);
		assertEquals(fromFile[2], fromFile[3] + fromFile[4], 1e-9);

		i.setLADFromFile(false);
		// With LAD not taken from the file and no species parameters, building the scene throws.
		assertThrows(Exception.class, () -> model.createInitialScene(i));
		java.util.Hashtable<Integer, Double[]> p = new java.util.Hashtable<Integer, Double[]>();
		p.put(3, new Double[] { 0.0, 0.1, 0.0 }); // LAD = 0.1 * dbh = 2
		i.setSpeciesLADParameters(p);
		model.createInitialScene(i);
		// The larger LAD from the species parameters lowers the first estimate.
		assertTrue(model.getSimulationResults().get(7)[0] < fromFile[0]);
	}

	@Test
	void fileReadingErrorsNameFileAndLine() throws Exception {
		Path trees = dir.resolve("bad.txt");
		Files.writeString(trees, "# plot\ntree 1 3 0 0 0 20 14 4 5\n");
		Exception e = assertThrows(Exception.class, () -> new LiloInventoryLoader().load(trees.toString()));
		assertTrue(e.getMessage().contains("bad.txt, line 2"), e.getMessage());
		Path meteo = dir.resolve("m.txt");
		Files.writeString(meteo, "180 12 x 0.3\n");
		e = assertThrows(Exception.class, () -> new LiloSky(meteo.toString()));
		assertTrue(e.getMessage().contains("line 1"), e.getMessage());
		assertThrows(java.io.FileNotFoundException.class, () -> new LiloSky(dir.resolve("none").toString()));
	}

}
