package alvivia.lib.simcp.types;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * SimcpStemShape : the stem profile of a tree, stem diameters (cm) by distance from the stem
 * foot (m), in increasing distances.
 */
public class SimcpStemShape extends TreeMap<Double, Double> {

	private static final long serialVersionUID = 1L;

	private final SimcpTree tree;

	public SimcpStemShape(SimcpTree tree) {
		this.tree = tree;
	}

	public SimcpTree getTree() {
		return tree;
	}

	public List<Double> getDiameters() {
		return new ArrayList<>(values());
	}

	public List<Double> getFootDistances() {
		return new ArrayList<>(keySet());
	}
}
