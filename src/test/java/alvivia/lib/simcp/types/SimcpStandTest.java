/*
 * Tests how SimcpInitialParameters builds an initial stand and how SimcpMethodProvider computes
 * stand figures. The first test checks that the default stand is the model's root scene, that each
 * tree's apex lies in the cell of its stem, and that a copied, cut scene forms a second step while
 * the original keeps its trees and crown cells. The second uses a rectangular mesh on a 10 x 9 m
 * plot; the third checks dg, G, Hg, Hdom and K against their formulas on two hand-made trees.
 */
package alvivia.lib.simcp.types;

import static org.junit.jupiter.api.Assertions.*;

import alvivia.defaulttype.Tree;
import alvivia.kernel.GModel;
import alvivia.kernel.Step;
import alvivia.lib.simcp.SimcpEnums.StemDispositionType;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import simcop.model.SimcopModel;
import simcop.model.SimcopScene;
import simcop.model.SimcopTree;

class SimcpStandTest {

	@Test
	void buildsTheInitialStandInTheModelsFirstStepAndChainsAThinnedStep() throws Exception {
		SimcpInitialParameters params = new SimcpInitialParameters();
		SimcopModel model = new SimcopModel(params);
		SimcpScene scene = params.buildInitScene(model);

		assertSame(scene, model.getRootStep().getScene());
		assertTrue(scene instanceof SimcopScene);
		assertEquals(1000, scene.getTrees().size());
		for (SimcpTree t : scene.getTrees()) {
			assertTrue(t instanceof SimcopTree);
			// The apex cell found by id must be the cell at the stem's coordinates.
			assertSame(scene.getCrownMap().getFromTreeCord(t.getX(), t.getY()), scene.getCrownMap().getApexOfTree(t.getId()));
			assertTrue(t.getDbh() > 0 && t.getHeight() > 0 && t.getVolume() > 0);
		}

		SimcpScene thinned = scene.copy();
		thinned.cutTree(1);
		Step step = new Step(model.getRootStep(), thinned);
		assertEquals(Arrays.asList(model.getRootStep(), step), step.getStepsFromRoot());
		assertEquals(1000, scene.getTrees().size());
		assertEquals(999, thinned.getTrees().size());
		// Cutting marks only the copy as an intervention result.
		assertTrue(thinned.isInterventionResult() && !scene.isInterventionResult());
		assertTrue(thinned.getCrownMap().getCoveringCells(1, true).isEmpty());
		assertFalse(scene.getCrownMap().getCoveringCells(1, true).isEmpty());
		assertSame(thinned, thinned.getTree(1).getScene());
	}

	@Test
	void aRectangularMeshPlacesOneTreeAMeshNodeAndCoversEachApexByItsTree() throws Exception {
		SimcpInitialParameters params = new SimcpInitialParameters();
		params.stemDispositionType = StemDispositionType.RectangularMesh;
		params.plotWidth = 10;
		params.plotHeight = 9;
		SimcpScene scene = params.buildInitScene(new GModel(params));
		// The mesh on this plot holds 9 trees, the first at (1.5, 1.5).
		assertEquals(9, scene.getTrees().size());
		SimcpTree first = scene.getTree(1);
		assertEquals(1.5, first.getX());
		assertEquals(1.5, first.getY());
		for (SimcpTree t : scene.getTrees()) {
			assertEquals(t.getId(), scene.getCrownMap().getApexOfTree(t.getId()).getCoveringTreeId());
		}
	}

	@Test
	void theStandFiguresFollowTheirDefinitions() {
		// A 100 x 100 m scene is 1 ha, so per-hectare figures equal plain totals.
		SimcpScene scene = new SimcpScene(null);
		scene.setXSize(100);
		scene.setYSize(100);
		SimcpTree small = tree(scene, 1, 10, 10);
		SimcpTree big = tree(scene, 2, 30, 20);
		List<Tree> trees = Arrays.asList(small, big);
		SimcpMethodProvider m = new SimcpMethodProvider();
		// Quadratic mean diameter: sqrt((10² + 30²) / 2) = sqrt(500), about 22.4 cm.
		assertEquals(Math.sqrt((100 + 900) / 2d), m.getDg(scene, trees), 1e-9);
		// Diameters in cm become 0.1 and 0.3 m: π/4 × (0.01 + 0.09), about 0.0785 m².
		assertEquals(Math.PI / 4 * (0.01 + 0.09), m.getG(scene, trees), 1e-9);
		// Height weighted by squared diameter: (10 × 0.01 + 20 × 0.09) / 0.1 = 19 m.
		assertEquals((10 * 0.01 + 20 * 0.09) / 0.1, m.getHg(scene, trees), 1e-9);
		// With only two trees Hdom is their mean height, 15 m; an empty list gives 0.
		assertEquals(15, m.getHdom(scene, trees), 1e-9);
		assertEquals(0, m.getHdom(scene, Arrays.asList()));
		// The big tree's volume over the mean volume of both scene trees, though only the big tree
		// is passed.
		assertEquals(big.getVolume() / ((small.getVolume() + big.getVolume()) / 2),
				m.getK(scene, Arrays.asList(big)), 1e-9);
		assertEquals(0, m.getK(scene, Arrays.asList()));
		// An unknown status string, and cutting an id not in the scene, both throw.
		assertThrows(IllegalArgumentException.class, () -> scene.getTrees("standing"));
		assertThrows(IllegalArgumentException.class, () -> scene.cutTree(3));
	}

	private static SimcpTree tree(SimcpScene scene, int id, double dbh, double height) {
		SimcpTree t = new SimcpTree(id, scene, new SimcpPhenotype(null), 1, 0, 0, 0);
		t.setDbh(dbh);
		t.setHeight(height);
		scene.addTree(t);
		return t;
	}
}
