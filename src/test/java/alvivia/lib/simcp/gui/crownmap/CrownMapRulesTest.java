/*
 * Tests two crown-map rules on small 20 x 20 m scenes: which trees are marked to thin because a
 * taller crown covers them, and how pruning raises a crown base and clears the cells below it.
 * Each test places trees by hand, wraps the scene in a SizeClassGroups, runs one action, then
 * reads the ids or cells it left.
 */
package alvivia.lib.simcp.gui.crownmap;

import static org.junit.jupiter.api.Assertions.*;

import alvivia.lib.simcp.gui.treegroup.SizeClassGroups;
import alvivia.lib.simcp.types.SimcpCrownMap;
import alvivia.lib.simcp.types.SimcpInitialParameters;
import alvivia.lib.simcp.types.SimcpPhenotype;
import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpTree;

import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

import simcop.model.SimcopModel;

class CrownMapRulesTest {

	/**
	 * Every tree stands at y = 10 with a phenotype seeded with 1, so runs repeat; the crown base
	 * is half the height, so a 12 m tree has its crown from 6 to 12 m.
	 */
	private static SimcpTree tree(SimcpScene scene, int id, double x, double height, double crownRadius) {
		SimcpTree t = new SimcpTree(id, scene, new SimcpPhenotype(new Random(1)), 1, x, 10, 0);
		t.setHeight(height);
		t.setCrownRadius(crownRadius);
		t.setCrownBaseHeight(height / 2);
		scene.addTree(t);
		return t;
	}

	private static SimcpScene scene() {
		SimcpScene scene = new SimcpScene(new SimcpInitialParameters());
		scene.setXSize(20);
		scene.setYSize(20);
		return scene;
	}

	@Test
	void treesUnderATallerCrownAreMarkedToThinAcrossThePlotEdge() {
		SimcpScene scene = scene();
		// This crown spans x 16 to 22 on a 20 m plot, so it wraps over the edge and covers tree 2
		// at x = 1 but not tree 3 at x = 10.
		tree(scene, 1, 19, 20, 3);
		tree(scene, 2, 1, 10, 1);
		tree(scene, 3, 10, 10, 1);
		SizeClassGroups groups = new SizeClassGroups(new SimcopModel(new SimcpInitialParameters()), scene);
		CrownMapPanel panel = new CrownMapPanel();
		panel.setData(groups);
		panel.setTreesUnderCoverToThin();
		assertEquals(Set.of(2), groups.treesToThin.ids);
	}

	@Test
	void pruningRaisesTheCrownBaseToMidCrownAndFreesTheLowerCells() throws Exception {
		SimcpScene scene = scene();
		SimcpCrownMap map = new SimcpCrownMap(20, 20, 1);
		scene.setCrownMap(map);
		SimcpTree t = tree(scene, 1, 5.5, 12, 2);
		map.getCell(5, 10).setApexId(1);
		map.getCell(5, 10).setCoveringTreeId(1);
		map.getCell(4, 10).setCoveringTreeId(1);
		// Pruning to 9 m frees this cell, at 8 m above ground, and keeps the one at 10 m and the
		// apex cell.
		map.getCell(4, 10).setGroundDistance(8);
		map.getCell(6, 10).setCoveringTreeId(1);
		map.getCell(6, 10).setGroundDistance(10);
		SizeClassGroups groups = new SizeClassGroups(new SimcopModel(new SimcpInitialParameters()), scene);
		groups.treesToPrune.ids.add(1);
		groups.pruneTrees();
		// crown from 6 to 12 m: pruned up to 9 m
		assertEquals(9, t.getCrownBaseHeight(), 1e-9);
		assertEquals(0, map.getCoveringTreeIdAt(4, 10));
		assertEquals(1, map.getCoveringTreeIdAt(6, 10));
		assertEquals(1, map.getCoveringTreeIdAt(5, 10));
	}
}
