package alvivia.lib.simcp.exceptions;

/**
 * Thrown on the apex cell of a tree: No apex cell for tree id.
 */
public class NoApexCellException extends Exception {

	public NoApexCellException(int id) {
		super("No apex cell for tree " + id);
	}
}
