package alvivia.lib.simcp.types;

import alvivia.defaulttype.Tree;
import alvivia.extension.intervener.simcpintervener.SizeClassSpatialIntervenerParameters;
import alvivia.extension.intervener.simcpintervener.picker.PickerStand;
import alvivia.kernel.GScene;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SimcpScene : the stand of the simulator at one step, a plot of xSize by ySize m (toric on
 * its crown map) with its living trees, and the trees that died or were cut in the steps up to
 * this one.
 */
public class SimcpScene extends GScene implements PickerStand {

	private static final long serialVersionUID = 1L;

	/**
	 * How the crowns are drawn in 3D.
	 */
	public enum Crown3DShape {
		Detailed, Simplified
	}

	private final SimcpInitialParameters initialParameters;
	private double xSize;
	private double ySize;
	private int standAge;
	private SimcpCrownMap crownMap;
	private final Map<Integer, SimcpTree> aliveTrees = new LinkedHashMap<>();
	private final Map<Integer, SimcpTree> deadTrees = new LinkedHashMap<>();
	private final Map<Integer, SimcpTree> cutTrees = new LinkedHashMap<>();
	private boolean mortalityOccured;
	private boolean interventionResult;
	private SizeClassSpatialIntervenerParameters sizeClassSpatialIntervenerParameters;
	private Crown3DShape crown3DShape = Crown3DShape.Detailed;
	private double trunkDiameterScale = 1;
	private boolean show3DCrown = true;

	public SimcpScene(SimcpInitialParameters initialParameters) {
		this.initialParameters = initialParameters;
	}

	/**
	 * The scene of the next step, of the same class: the same stand, with copies of its trees and crown map, before
	 * any change.
	 */
	public SimcpScene copy() {
		SimcpScene s;
		try {
			s = getClass().getConstructor(SimcpInitialParameters.class).newInstance(initialParameters);
			s.crownMap = crownMap == null ? null : (SimcpCrownMap) crownMap.clone();
		} catch (ReflectiveOperationException | CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		s.xSize = xSize;
		s.ySize = ySize;
		s.standAge = standAge;
		copyTrees(aliveTrees, s, s.aliveTrees);
		copyTrees(deadTrees, s, s.deadTrees);
		copyTrees(cutTrees, s, s.cutTrees);
		return s;
	}

	private static void copyTrees(Map<Integer, SimcpTree> from, SimcpScene scene, Map<Integer, SimcpTree> to) {
		for (SimcpTree t : from.values()) {
			SimcpTree c = (SimcpTree) t.clone();
			c.setScene(scene);
			to.put(c.getId(), c);
		}
	}

	public void addTree(SimcpTree tree) {
		tree.setScene(this);
		aliveTrees.put(tree.getId(), tree);
	}

	/**
	 * Cuts a living tree: its crown leaves the crown map and the scene becomes an intervention
	 * result.
	 */
	public void cutTree(int id) {
		moveAliveTree(id, cutTrees);
		interventionResult = true;
	}

	/**
	 * A living tree dies: its crown leaves the crown map.
	 */
	public void killTree(int id) {
		moveAliveTree(id, deadTrees);
		mortalityOccured = true;
	}

	private void moveAliveTree(int id, Map<Integer, SimcpTree> to) {
		SimcpTree t = aliveTrees.remove(id);
		if (t == null) {
			throw new IllegalArgumentException("No living tree " + id);
		}
		to.put(id, t);
		if (crownMap != null) {
			crownMap.removeTree(id);
		}
	}

	/**
	 * The living trees.
	 */
	@Override
	public Collection<SimcpTree> getTrees() {
		return aliveTrees.values();
	}

	/**
	 * The trees of a status: "alive", "dead" or "cut".
	 */
	public Collection<Tree> getTrees(String status) {
		switch (status) {
		case "alive":
			return new ArrayList<>(aliveTrees.values());
		case "dead":
			return new ArrayList<>(deadTrees.values());
		case "cut":
			return new ArrayList<>(cutTrees.values());
		default:
			throw new IllegalArgumentException("Unknown tree status " + status);
		}
	}

	/**
	 * The tree of this id, living, cut or dead; null if there is none.
	 */
	public SimcpTree getTree(int id) {
		SimcpTree t = aliveTrees.get(id);
		if (t == null) {
			t = cutTrees.get(id);
		}
		return t == null ? deadTrees.get(id) : t;
	}

	/**
	 * Distance (m) between two points of the plot, the plot being toric: across its edges when
	 * that is shorter.
	 */
	public double getToricDistance(double x1, double y1, double x2, double y2) {
		double dx = Math.abs(x1 - x2);
		double dy = Math.abs(y1 - y2);
		return Math.hypot(Math.min(dx, xSize - dx), Math.min(dy, ySize - dy));
	}

	/**
	 * Area of the plot (m2).
	 */
	@Override
	public double getArea() {
		return xSize * ySize;
	}

	public SimcpInitialParameters getInitialParameters() {
		return initialParameters;
	}

	public double getXSize() {
		return xSize;
	}

	public void setXSize(double xSize) {
		this.xSize = xSize;
	}

	public double getYSize() {
		return ySize;
	}

	public void setYSize(double ySize) {
		this.ySize = ySize;
	}

	public int getStandAge() {
		return standAge;
	}

	public void setStandAge(int standAge) {
		this.standAge = standAge;
	}

	public SimcpCrownMap getCrownMap() {
		return crownMap;
	}

	public void setCrownMap(SimcpCrownMap crownMap) {
		this.crownMap = crownMap;
	}

	public boolean hasMortalityOccured() {
		return mortalityOccured;
	}

	public boolean isInterventionResult() {
		return interventionResult;
	}

	public SizeClassSpatialIntervenerParameters getSizeClassSpatialIntervenerParameters() {
		return sizeClassSpatialIntervenerParameters;
	}

	public void setSizeClassSpatialIntervenerParameters(SizeClassSpatialIntervenerParameters parameters) {
		this.sizeClassSpatialIntervenerParameters = parameters;
	}

	public Crown3DShape getCrown3DShape() {
		return crown3DShape;
	}

	public void setCrown3DShape(Crown3DShape crown3DShape) {
		this.crown3DShape = crown3DShape;
	}

	public double getTrunkDiameterScale() {
		return trunkDiameterScale;
	}

	public void setTrunkDiameterScale(double trunkDiameterScale) {
		this.trunkDiameterScale = trunkDiameterScale;
	}

	public boolean isShow3DCrown() {
		return show3DCrown;
	}

	public void show3DCrown(boolean show3DCrown) {
		this.show3DCrown = show3DCrown;
	}
}
