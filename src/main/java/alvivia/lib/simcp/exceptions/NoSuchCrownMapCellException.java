package alvivia.lib.simcp.exceptions;

/**
 * Thrown when a crown map cell is asked for outside the grid.
 */
public class NoSuchCrownMapCellException extends Exception {

	public NoSuchCrownMapCellException() {
		super("No such crown map cell");
	}
}
