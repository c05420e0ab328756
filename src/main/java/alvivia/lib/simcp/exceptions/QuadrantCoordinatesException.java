package alvivia.lib.simcp.exceptions;

/**
 * Thrown when quadrant coordinates cannot be mapped to a crown map cell.
 */
public class QuadrantCoordinatesException extends Exception {

	public QuadrantCoordinatesException(int x, int y, int xrel, int yrel, int quadrant) {
		super("Bad quadrant coordinates: x=" + x + " y=" + y + " xrel=" + xrel + " yrel=" + yrel + " quadrant=" + quadrant);
	}
}
