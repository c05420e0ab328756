package quavario.model;

/**
 * A tree of a Lilo plot: species code, stem base position (m, z is the altitude of the stem
 * base), dbh (cm), height and crown base height (m), crown radius (m) and the leaf area density of
 * its crown (m2/m3).
 */
public class LiloTree {

	private int id;
	private int species;
	private double x;
	private double y;
	private double z;
	private double dbh;
	private double height;
	private double crownBaseHeight;
	private double crownRadius;
	private double lad;

	public LiloTree(int id, int species, double x, double y, double z, double dbh, double height,
			double crownBaseHeight, double crownRadius, double lad) {
		this.id = id;
		this.species = species;
		this.x = x;
		this.y = y;
		this.z = z;
		this.dbh = dbh;
		this.height = height;
		this.crownBaseHeight = crownBaseHeight;
		this.crownRadius = crownRadius;
		this.lad = lad;
	}

	public int getId() {
		return id;
	}

	public int getSpecies() {
		return species;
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

	public double getDbh() {
		return dbh;
	}

	public double getHeight() {
		return height;
	}

	public double getCrownBaseHeight() {
		return crownBaseHeight;
	}

	public double getCrownRadius() {
		return crownRadius;
	}

	public double getLad() {
		return lad;
	}

	public void setLad(double lad) {
		this.lad = lad;
	}

	/** Leaf area of the ellipsoid crown (m2). */
	public double getLeafArea() {
		return lad * 4.0 / 3.0 * Math.PI * crownRadius * crownRadius * (height - crownBaseHeight) / 2;
	}

}
