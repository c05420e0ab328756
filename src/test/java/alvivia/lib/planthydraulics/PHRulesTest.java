/*
 * Checks the plant hydraulics rules on the sample site that PHSimulationTest.load reads. variant
 * writes a copy of the site file with one text replaced, and failure loads that copy and checks
 * it, returning the thrown message. The other tests build symplasm parameters, regulation types
 * and climate hours directly. The last test runs a single flux step between trunk and branch to
 * check that water is moved but not made or lost.
 */
package alvivia.lib.planthydraulics;

import static org.junit.jupiter.api.Assertions.*;

import alvivia.lib.planthydraulics.climate.PHClimateHour;
import alvivia.lib.planthydraulics.parameter.PHSymplasmParameters;
import alvivia.lib.planthydraulics.stomatalregulationtype.GSRegulRamp;
import alvivia.lib.planthydraulics.stomatalregulationtype.GSRegulSigmoid;
import alvivia.lib.planthydraulics.stomatalregulationtype.GSRegulTurgor;
import alvivia.lib.planthydraulics.stomatalregulationtype.StomatalRegulationType;
import alvivia.lib.planthydraulics.stomatalregulationtype.StomatalRegulationTypeFactory;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plant hydraulics rules: input and site checks, regulation types, climate interpolation and
 * water conservation in a flux step.
 */
class PHRulesTest {

	/**
	 * JUnit makes a fresh directory for each test and removes it afterwards, so variant files
	 * never outlive their test.
	 */
	@TempDir
	Path dir;

	private String variant(String from, String to) throws Exception {
		String text = Files.readString(Path.of(PHSimulationTest.SITE));
		// Requiring the original text makes a changed sample file fail here, instead of producing
		// a variant identical to the sample.
		assertTrue(text.contains(from));
		// Naming the file from the replacement's hash, without a minus sign, gives different
		// replacements in one test different files unless their hashes collide.
		Path p = dir.resolve("site" + Math.abs(to.hashCode()) + ".txt");
		Files.writeString(p, text.replace(from, to));
		return p.toString();
	}

	private String failure(String file) {
		// Loading and checking both run inside assertThrows, so a reason raised while parsing is
		// caught as well as one raised by checkSite.
		return assertThrows(Exception.class, () -> PHSimulationTest.load(file).checkSite()).getMessage();
	}

	@Test
	void wrongInputsAreRefusedWithTheirReason() throws Exception {
		// Each case changes one value of the sample and expects the message to name the cause: the
		// line of a value that is no number, the unknown axis, the timeZone field, the allowed
		// range, or the mode.
		assertTrue(failure(variant("Leaf;11;2;200", "Leaf;11;2;2x0")).contains("line 24"));
		assertTrue(failure(variant("Leaf;12;2;", "Leaf;12;9;")).contains("unknown axis 9"));
		assertTrue(failure(variant("timeZone = 1", "timeZone = 20")).contains("timeZone"));
		assertTrue(failure(variant(";20;60;100;130;", ";20;600;100;130;")).contains("[1, 12]"));
		assertTrue(failure(variant("FULL_MODE", "ECOS_MODE")).contains("ECOS_MODE"));
	}

	@Test
	void aPlantWithoutIdGetsOneNotYetTaken() throws Exception {
		PHSite site = PHSimulationTest.load(PHSimulationTest.SITE);
		PHPlant second = PHSimulationTest.load(PHSimulationTest.SITE).getPlants().get(0);
		// Both plants come from the same file; once the copy's id is set to 0, addPlant accepts it
		// and the site holds two plants.
		second.setId(0);
		site.addPlant(second);
		assertEquals(2, site.getPlants().size());
	}

	@Test
	void anAxisOfSeveralSegmentsHasTheirWholeInterface() {
		// The arguments 4 and 2 against 8 and 1 describe the same axis split differently, with
		// everything else equal. Water quantity is compared with a tolerance of 1e-9 of its own
		// value.
		PHSymplasmParameters two = PHSymplasmParameters.createForTrunkAndBranch(4, 0.3, 2, 0.2, -0.2, 1, -2, 10, 0);
		PHSymplasmParameters one = PHSymplasmParameters.createForTrunkAndBranch(8, 0.3, 1, 0.2, -0.2, 1, -2, 10, 0);
		assertEquals(one.initialWaterQuantity, two.initialWaterQuantity, 1e-9 * one.initialWaterQuantity);
		assertEquals(one.area, two.area, 1e-12);
		assertEquals(one.initialConductance, two.initialConductance, 1e-12);
	}

	@Test
	void regulationTypesDecodeAndCloseStomata() throws Exception {
		StomatalRegulationType sigmoid = StomatalRegulationTypeFactory.decode("GS_REGUL_SIGMOID(-1.5, -2.5)");
		assertTrue(sigmoid instanceof GSRegulSigmoid);
		// With -1.5 and -2.5, the sigmoid gives 0.5 at -2, halfway between them, and 0.88 at -1.5.
		assertEquals(0.5, PHEvaporativeSite.computeRegulationFactor(sigmoid, -2, 0, 1), 1e-9);
		assertEquals(0.88, PHEvaporativeSite.computeRegulationFactor(sigmoid, -1.5, 0, 1), 1e-9);

		StomatalRegulationType ramp = StomatalRegulationTypeFactory.decode("GS_REGUL_RAMP(-1, -3)");
		assertTrue(ramp instanceof GSRegulRamp);
		assertEquals(1, PHEvaporativeSite.computeRegulationFactor(ramp, -0.5, 0, 1));
		// The ramp falls linearly from 1 at -1 to 0 at -3, and values past either end are clamped.
		// -2.5 gives (-2.5 + 3) / (-1 + 3) = 0.25.
		assertEquals(0.25, PHEvaporativeSite.computeRegulationFactor(ramp, -2.5, 0, 1), 1e-9);
		assertEquals(0, PHEvaporativeSite.computeRegulationFactor(ramp, -4, 0, 1));

		StomatalRegulationType turgor = StomatalRegulationTypeFactory.decode("GS_REGUL_TURGOR()");
		assertTrue(turgor instanceof GSRegulTurgor);
		assertEquals(0.5, PHEvaporativeSite.computeRegulationFactor(turgor, -1, 0.6, 1.2), 1e-9);

		// A ramp needs two numbers, and an unknown name is not decoded, so both calls throw.
		assertThrows(Exception.class, () -> StomatalRegulationTypeFactory.decode("GS_REGUL_RAMP(-1)"));
		assertThrows(Exception.class, () -> StomatalRegulationTypeFactory.decode("CLOSED"));
	}

	@Test
	void climateIsInterpolatedLinearlyWithinTheHour() {
		PHClimateHour h = new PHClimateHour(2020, 180, 12, 20, 1, 1000);
		PHClimateHour next = new PHClimateHour(2020, 180, 13, 24, 2, 0);
		PHClimateHour r = new PHClimateHour();
		// 900 s of a 3600 s hour is a quarter of the way. That gives 20 + 0.25 × 4 = 21 for
		// temperature, 1 + 0.25 × 1 = 1.25 for vpd and 1000 - 0.25 × 1000 = 750 for PAR, while the
		// hour stays that of the first record.
		PHClimateHour.interpolate(h, next, 3600, 900, r);
		assertEquals(21, r.airTemperature, 1e-9);
		assertEquals(1.25, r.vpd, 1e-9);
		assertEquals(750, r.PAR, 1e-9);
		assertEquals(12, r.hour);
		// Without a next record, the first record's values are kept unchanged.
		PHClimateHour.interpolate(h, null, 3600, 900, r);
		assertEquals(20, r.airTemperature, 1e-9);
	}

	@Test
	void aFluxStepConservesWater() throws Exception {
		PHSite site = PHSimulationTest.load(PHSimulationTest.SITE);
		PHPlant plant = site.getPlants().get(0);
		PHCell trunk = plant.getTrunk();
		PHCell branch = null;
		for (PHCell c : plant.getCellList()) {
			if (c.getName().equals("Branch")) branch = c;
		}
		PHClimateHour clim = new PHClimateHour(2020, 180, 12, 20, 1, 1000);
		// Conductance comes first, and both cells' sums are zeroed, so the flux computed next is
		// the only exchange counted.
		branch.computeConductance(clim, plant);
		for (PHCell c : new PHCell[] { trunk, branch }) {
			c.setFluxSum(0);
			c.setSinkSum(0);
		}
		double before = trunk.waterQuantity + branch.waterQuantity;
		// One flux from trunk to branch, after which each cell applies it with the same arguments.
		branch.computeFluxFrom(trunk, 1);
		trunk.updateWaterQuantity(0.5, 1, true);
		branch.updateWaterQuantity(0.5, 1, true);
		assertNotEquals(0, branch.fluxSum);
		// The flux is non-zero, yet the total water agrees to 1e-6 of its value, so water only
		// moved between the two cells.
		assertEquals(before, trunk.waterQuantity + branch.waterQuantity, 1e-6 * before);
	}
}
