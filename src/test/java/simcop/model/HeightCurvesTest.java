/*
 * Checks five dominant-height curves, three of SimcopPhenotype and one each for ash and beech,
 * against one rule: zero at age 0, strictly rising each year up to 150, and equal to the reference
 * height at the reference age. The phenotype is seeded with 1 so its parameters repeat.
 */
package simcop.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;
import java.util.function.DoubleUnaryOperator;

import org.junit.jupiter.api.Test;

import simcap.model.phenotypes.AshPhenotype;
import simcap.model.phenotypes.BeechPhenotype;

class HeightCurvesTest {

	/** The curve is 0 at age 0, grows every year up to 150 and gives the reference height at the reference age. */
	private static void assertSiteCurve(DoubleUnaryOperator curve, int referenceAge, double referenceHeight) {
		assertEquals(0, curve.applyAsDouble(0), 1e-9);
		for (int age = 1; age <= 150; age++) {
			// Each year must be strictly above the year before.
			assertTrue(curve.applyAsDouble(age) > curve.applyAsDouble(age - 1), "age " + age);
		}
		assertEquals(referenceHeight, curve.applyAsDouble(referenceAge), 1e-9);
	}

	@Test
	void heightCurvesStartAtZeroGrowAndHitTheirReferenceHeight() {
		SimcopPhenotype p = new SimcopPhenotype(new Random(1));
		assertSiteCurve(t -> SimcopPhenotype.franceAA2Hdom(t, p.hDom50, p.franceAA2P1, p.franceAA2P2, p.franceAA2P3,
				p.franceAA2P4, p.franceAA2P5, p.franceAA2P6), 50, p.hDom50);
		assertSiteCurve(t -> SimcopPhenotype.JMORandom(t, 18, p.JMORandomP1, p.JMORandomP2), 50, 18);
		assertSiteCurve(t -> SimcopPhenotype.ouestMassifCentralPV(t, 32, p.ouestMassifCentralPVP1,
				p.ouestMassifCentralPVP2, p.ouestMassifCentralPVP3, p.ouestMassifCentralPVP4), 50, 32);
		// Ash and beech are referenced at age 100, the other curves at 50.
		assertSiteCurve(t -> AshPhenotype.ashOttoriniLegoffMethodAdjusted(t, 30), 100, 30);
		assertSiteCurve(t -> BeechPhenotype.beechOttoriniLegoffMethodAdjusted(t, 35), 100, 35);
	}
}
