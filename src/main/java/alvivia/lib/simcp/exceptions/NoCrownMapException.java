package alvivia.lib.simcp.exceptions;

/**
 * Thrown when a tree's scene has no crown map.
 */
public class NoCrownMapException extends Exception {

	public NoCrownMapException(int id) {
		super("No crown map for tree " + id);
	}
}
