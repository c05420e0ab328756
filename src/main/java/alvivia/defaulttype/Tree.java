package alvivia.defaulttype;

import java.io.Serializable;

/**
 * Tree : a tree of a scene, known by its id and its position in the stand (m).
 */
public class Tree implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int id;
	private double x;
	private double y;
	private double z;

	public Tree(int id, double x, double y) {
		this.id = id;
		this.x = x;
		this.y = y;
	}

	public int getId() {
		return id;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setXYZ(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
