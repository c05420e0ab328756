package alvivia.lib.simcp.exceptions;

/**
 * Thrown on the apex cell of a tree: Inconsistent apex cell for tree id.
 */
public class InconsistentApexCellException extends Exception {

	public InconsistentApexCellException(int id) {
		super("Inconsistent apex cell for tree " + id);
	}
}
