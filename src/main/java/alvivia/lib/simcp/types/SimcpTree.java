package alvivia.lib.simcp.types;

import alvivia.defaulttype.Tree;

/**
 * SimcpTree : a tree of the stand simulator, located on the crown map by its position.
 */
public class SimcpTree extends Tree {

	private static final long serialVersionUID = 1L;

	public SimcpTree(int id, double x, double y) {
		super(id, x, y);
	}
}
