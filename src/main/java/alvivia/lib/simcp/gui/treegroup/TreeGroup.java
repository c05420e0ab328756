package alvivia.lib.simcp.gui.treegroup;

import java.awt.Color;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * TreeGroup : a named set of tree ids, drawn in its crown color on the crown map.
 */
public class TreeGroup {

	/** Label key of the name. */
	public String name;
	public Color crownColor;
	public final SortedSet<Integer> ids = new TreeSet<>();

	public TreeGroup(String name, Color crownColor) {
		this.name = name;
		this.crownColor = crownColor;
	}
}
