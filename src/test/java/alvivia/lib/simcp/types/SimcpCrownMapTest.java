/*
 * Tests SimcpCrownMap lookups: a tree's apex and covered cells, errors for a missing or doubled
 * apex and for cells off the map, toric wrapping of coordinates, quadrant offsets and removing a
 * tree. Most tests start from a 10 x 10 map of 1 m cells with one tree marked by hand;
 * updateMaps(true) runs after the marking, and it is there that a second apex is detected.
 */
package alvivia.lib.simcp.types;

import static org.junit.jupiter.api.Assertions.*;

import alvivia.lib.simcp.exceptions.MultipleApexCellException;
import alvivia.lib.simcp.exceptions.NoApexCellException;
import alvivia.lib.simcp.exceptions.NoSuchCrownMapCellException;

import javax.vecmath.Point2i;

import org.junit.jupiter.api.Test;

class SimcpCrownMapTest {

	/** A 10 x 10 map of 1 m cells, tree 1 with its apex at (2,2) covering the 3 x 3 cells around it. */
	private static SimcpCrownMap oneTreeMap() throws Exception {
		SimcpCrownMap map = new SimcpCrownMap(10, 10, 1);
		map.getCell(2, 2).setApexId(1);
		for (int x = 1; x <= 3; x++) {
			for (int y = 1; y <= 3; y++) {
				map.getCell(x, y).setCoveringTreeId(1);
			}
		}
		map.updateMaps(true);
		return map;
	}

	@Test
	void locatesTheCrownCellsAndTheApexOfATree() throws Exception {
		SimcpCrownMap map = oneTreeMap();
		assertSame(map.getCell(2, 2), map.getApexOfTree(1));
		assertEquals(9, map.getCoveringCells(1, false).size());
		assertEquals(9, map.getTreeCellsCount(1));
		// A tree at (2.5, 2.5) on 1 m cells falls in cell (2, 2).
		assertSame(map.getCell(2, 2), map.getCell(new SimcpTree(1, 2.5, 2.5)));
		assertTrue(map.isTreeIdCoveringAt(1, 3, 1));
		assertTrue(map.getCoveringCells(2, false).isEmpty());
	}

	@Test
	void missingAndMultipleApexCellsThrow() throws Exception {
		SimcpCrownMap map = oneTreeMap();
		assertThrows(NoApexCellException.class, () -> map.getApexOfTree(2));
		map.getCell(7, 7).setApexId(1);
		assertThrows(MultipleApexCellException.class, () -> map.updateMaps(true));
		assertThrows(MultipleApexCellException.class, () -> map.getApexOfTree(1));
	}

	@Test
	void coordinatesOutsideTheMapThrowOrWrap() throws Exception {
		// 100 x 100 cells of 2 m: cell indexes run 0 to 99, so 100 is off the map.
		SimcpCrownMap map = new SimcpCrownMap(100, 100, 2);
		assertThrows(NoSuchCrownMapCellException.class, () -> map.getCell(100, 0));
		assertThrows(NoSuchCrownMapCellException.class, () -> map.getFromTreeCord(-1, 0));
		assertTrue(map.isToricWorld());
		// Wraps by the map's 200 m extent: 250 becomes 50 and -130 becomes 70.
		assertEquals(new Point2i(50, 70), map.correctCoordinates(new Point2i(250, -130)));
		// Here each coordinate loses 100: 250 becomes 150 and 105 becomes 5.
		assertEquals(new Point2i(150, 5), map.adjustCoordInToricWorld(new Point2i(250, 105)));
		// a tree on the far edge lies in the last cell
		SimcpCrownMap small = new SimcpCrownMap(50, 50, 2);
		assertSame(small.getCell(49, 5), small.getFromTreeCord(100.00, 9.9999999));
	}

	@Test
	void quadrantsFlipTheOffsetsAndWrap() throws Exception {
		SimcpCrownMap map = new SimcpCrownMap(10, 10, 1);
		// Quadrants 1 to 4 apply offsets (+1,+2), (+1,-2), (-1,-2) and (-1,+2) to the centre
		// (5,5).
		assertEquals(new Point2i(6, 7), map.getQuadrantCoordinates(5, 5, 1, 2, 1));
		assertEquals(new Point2i(6, 3), map.getQuadrantCoordinates(5, 5, 1, 2, 2));
		assertEquals(new Point2i(4, 3), map.getQuadrantCoordinates(5, 5, 1, 2, 3));
		assertEquals(new Point2i(4, 7), map.getQuadrantCoordinates(5, 5, 1, 2, 4));
		// From (9,0), quadrant 2 gives (11,-1), which wraps on 10 cells to (1,9).
		assertEquals(new Point2i(1, 9), map.getQuadrantCoordinates(9, 0, 2, 1, 2));
		assertSame(map.getCell(1, 9), map.getQuadrantCell(9, 0, 2, 1, 2));
	}

	@Test
	void removeTreeClearsItsCellsAndKeepsTheOtherApex() throws Exception {
		SimcpCrownMap map = oneTreeMap();
		// tree 2 has its apex under the crown of tree 1
		map.getCell(3, 3).setApexId(2);
		assertEquals(10, map.removeTree(1));
		assertEquals(0, map.getTreeCellsCount(1));
		// After removal cell (3,3) is covered by tree 2, whose apex it holds, while (2,2) has no
		// covering tree.
		assertEquals(2, map.getCoveringTreeIdAt(3, 3));
		assertFalse(map.hasCoveringTreeAt(2, 2));
		assertSame(map.getCell(3, 3), map.getApexOfTree(2));
		assertThrows(NoApexCellException.class, () -> map.getApexOfTree(1));
	}
}
