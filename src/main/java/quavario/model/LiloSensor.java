package quavario.model;

/**
 * A light sensor of a Lilo plot: its position (m, z is the altitude of the sensor) and the light
 * that was measured there, in percent of the light above the canopy (PACL).
 */
public class LiloSensor {

	private int id;
	private double x;
	private double y;
	private double z;
	private double observedPACL;
	private double observedDiffusePACL;
	private double observedDirectPACL;

	public LiloSensor(int id, double x, double y, double z, double observedPACL, double observedDiffusePACL,
			double observedDirectPACL) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.z = z;
		this.observedPACL = observedPACL;
		this.observedDiffusePACL = observedDiffusePACL;
		this.observedDirectPACL = observedDirectPACL;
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

	public double getObservedPACL() {
		return observedPACL;
	}

	public double getObservedDiffusePACL() {
		return observedDiffusePACL;
	}

	public double getObservedDirectPACL() {
		return observedDirectPACL;
	}

}
