package alvivia.lib.simcp.exceptions;

import javax.vecmath.Point2i;

/**
 * Thrown when a point cannot be brought inside the crown map grid.
 */
public class CrownMapCoordinatesException extends Exception {

	public CrownMapCoordinatesException(Point2i coord) {
		super("Crown map coordinates out of the grid: " + coord);
	}
}
