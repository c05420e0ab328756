package quavario.model;

import alvivia.kernel.GScene;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene of Lilo: the trees and light sensors of a plot, with the slope of the ground
 * (degrees) and its aspect (degrees from the north, clockwise, the direction the slope faces).
 */
public class LiloScene extends GScene {

	private List<LiloTree> trees = new ArrayList<LiloTree>();
	private List<LiloSensor> sensors = new ArrayList<LiloSensor>();
	private double slope;
	private double aspect;

	public List<LiloTree> getLiloTrees() {
		return trees;
	}

	public void addTree(LiloTree tree) {
		trees.add(tree);
	}

	public List<LiloSensor> getSensors() {
		return sensors;
	}

	public void addSensor(LiloSensor sensor) {
		sensors.add(sensor);
	}

	public double getSlope() {
		return slope;
	}

	public void setSlope(double slope) {
		this.slope = slope;
	}

	public double getAspect() {
		return aspect;
	}

	public void setAspect(double aspect) {
		this.aspect = aspect;
	}

}
