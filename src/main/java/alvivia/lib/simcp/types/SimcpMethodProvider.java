package alvivia.lib.simcp.types;

import alvivia.defaulttype.Tree;
import alvivia.lib.simcp.exceptions.MultipleApexCellException;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * SimcpMethodProvider : the stand figures of a set of trees of a scene. G is the basal area
 * (m2), V the stem volume (m3), D and H the dbh (cm) and height (m), C the circumference at
 * breast height; dominant values are the means of the 100 largest trees (by dbh) per ha, Dg and
 * Cg the quadratic mean dbh (cm) and circumference (m), Hg the basal-area weighted mean height.
 * Each figure of an empty set is 0.
 */
public class SimcpMethodProvider {

	private static SimcpTree simcp(Tree t) {
		return (SimcpTree) t;
	}

	private static double basalArea(Tree t) {
		return Math.PI / 4 * Math.pow(simcp(t).getDbh() / 100, 2);
	}

	public double getN(SimcpScene scene, Collection<Tree> trees) {
		return trees.size();
	}

	public double getG(SimcpScene scene, Collection<Tree> trees) {
		return trees.stream().mapToDouble(SimcpMethodProvider::basalArea).sum();
	}

	public double getV(SimcpScene scene, Collection<Tree> trees) {
		return trees.stream().mapToDouble(t -> simcp(t).getVolume()).sum();
	}

	private List<SimcpTree> getDominants(SimcpScene scene, Collection<Tree> trees) {
		long n = Math.max(1, Math.round(100 * scene.getArea() / 10000));
		return trees.stream().map(SimcpMethodProvider::simcp)
				.sorted(Comparator.comparingDouble(SimcpTree::getDbh).reversed()).limit(n).collect(Collectors.toList());
	}

	public double getHdom(SimcpScene scene, Collection<Tree> trees) {
		return getDominants(scene, trees).stream().mapToDouble(SimcpTree::getHeight).average().orElse(0);
	}

	public double getDdom(SimcpScene scene, Collection<Tree> trees) {
		return getDominants(scene, trees).stream().mapToDouble(SimcpTree::getDbh).average().orElse(0);
	}

	/**
	 * Dominant circumference (cm).
	 */
	public double getCdom(SimcpScene scene, Collection<Tree> trees) {
		return Math.PI * getDdom(scene, trees);
	}

	public double getDg(SimcpScene scene, Collection<Tree> trees) {
		return Math.sqrt(trees.stream().mapToDouble(t -> Math.pow(simcp(t).getDbh(), 2)).average().orElse(0));
	}

	public double getCg(SimcpScene scene, Collection<Tree> trees) {
		return Math.PI * getDg(scene, trees) / 100;
	}

	public double getHg(SimcpScene scene, Collection<Tree> trees) {
		double g = getG(scene, trees);
		return g == 0 ? 0 : trees.stream().mapToDouble(t -> basalArea(t) * simcp(t).getHeight()).sum() / g;
	}

	/**
	 * Sum of the crown areas of the trees, per ha (m2/ha), overlaps counted as many times as
	 * they overlap.
	 */
	public double getCrownCover(SimcpScene scene, Collection<Tree> trees) {
		return trees.stream().mapToDouble(t -> simcp(t).getCrownArea()).sum() / (scene.getArea() / 10000);
	}

	/**
	 * Area of the crown map cells the trees cover, per ha (m2/ha): the part of their crowns not
	 * under another crown. 0 without a crown map.
	 */
	public double getOutOfCoverCrownCover(SimcpScene scene, Collection<Tree> trees) throws MultipleApexCellException {
		SimcpCrownMap crownMap = scene.getCrownMap();
		if (crownMap == null) {
			return 0;
		}
		double cells = 0;
		for (Tree t : trees) {
			cells += crownMap.getCoveringCells(t.getId(), false).size();
		}
		return cells * crownMap.getCellArea() / (scene.getArea() / 10000);
	}

	/**
	 * The thinning coefficient K: the mean volume of the cut trees over the mean volume of the
	 * living trees of the scene before the thinning; 0 if either is empty.
	 */
	public double getK(SimcpScene sceneBefore, Collection<Tree> cutTrees) {
		Collection<Tree> before = sceneBefore.getTrees("alive");
		if (cutTrees.isEmpty() || before.isEmpty()) {
			return 0;
		}
		return (getV(sceneBefore, cutTrees) / cutTrees.size()) / (getV(sceneBefore, before) / before.size());
	}
}
