package jeeb.lib.util;

import java.io.Serializable;

/**
 * Stand-in for the platform's 2D point with public double coordinates (not the original library).
 */
public class Vertex2d implements Serializable {

	public double x;
	public double y;

	public Vertex2d(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
