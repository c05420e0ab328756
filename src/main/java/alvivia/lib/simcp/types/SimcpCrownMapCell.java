package alvivia.lib.simcp.types;

import java.io.Serializable;

import jeeb.lib.util.Vertex2d;

/**
 * SimcpCrownmapcell :<br>
 * 
 * @see alvivia.lib.simcp.types.SimcpCrownMap Represents the basic
 *      composite element of a crownmap. Each CrownmapCell represents the Tree
 *      spatial information
 * 
 *      - The root cell holds the id of the Tree. - A Tree in a cell holds a
 *      double representing the height of ground distance from the root of the
 *      tree to the current cell.
 * 
 */
public class SimcpCrownMapCell implements Serializable, Cloneable {

	/**
	 * When true, distances are stored as whole thousandths through round and read back through
	 * unround. When false, they are stored unchanged.
	 */
	public static final boolean ORIGINAL_ROUNDING = true;

	/**
	 * Gives back the real value of a distance stored a thousand times greater.
	 * 
	 * @param value stored value of the distance, which is a thousand times
	 *              greater than expected
	 * @return the real distance value
	 */
	public static double unround(double value) {
		double result;
		if (ORIGINAL_ROUNDING) {
			result = value / 1000d;
		} else {
			result = value;
		}
		return result;
	}

	/**
	 * Return a whole value representing a double value, which is amplified by a
	 * 1000 and rounded.
	 * 
	 * @param value The distance between the cell and its trunk
	 * @return the amplified and rounded value
	 */
	public static double round(double value) {
		double result;
		if (ORIGINAL_ROUNDING) {
			// Rounds half up in thousandths. For example, 1.2345 gives floor(1234.5 + 0.5) = 1235,
			// which unround turns back into 1.235.
			result = Math.floor(1000 * value + 0.5d);
		} else {
			result = value;
		}
		return result;
	}

	/**
	 * Held in stored form. Code that reads or writes these fields directly, rather than through
	 * the accessors, works with values 1000 times larger.
	 */
	protected double groundDistance = 0d;
	protected double stemDistance = 0d;

	/**
	 * A cell dimension represents its width and height
	 */
	protected final double cellDimension;

	/**
	 * These are the raw x and y values of a cell in a CrownMap, thus starting
	 * at zero.
	 */
	protected final int x;
	protected final int y;

	/**
	 * This is the id of the Tree covering this cell if it has one.
	 */
	protected int coveringTreeId = 0;

	/**
	 * This is the id of the tree this cell is the root cell of (0 when the
	 * cell is not a root cell).
	 */
	protected int apexOf = 0;

	public Object debugInfo;

	/**
	 * Compensation coefficient used in the tree shading model to retrieve
	 * higher apexes encircling the current tree if there is any.
	 */
	public static final double UNDER_CROWN_TOLERANCE = 1.2;

	/**
	 * Constructor of the CrownmapCell. By default, each instance has no
	 * known distance, no covering tree and no apex.
	 * 
	 * @param cellDimension width and height of this Tree Cell
	 * @param x horizontal position
	 * @param y vertical position
	 */
	public SimcpCrownMapCell(double cellDimension, int x, int y) {
		this.cellDimension = cellDimension;
		this.x = x;
		this.y = y;
	}

	/**
	 * Hash and equality depend only on the grid position. Cells at the same position in two
	 * different maps are therefore equal.
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 67 * hash + this.x;
		hash = 67 * hash + this.y;
		return hash;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof SimcpCrownMapCell) {
			return ((SimcpCrownMapCell) o).getX() == this.x && ((SimcpCrownMapCell) o).getY() == this.y;
		}
		return false;
	}

	/**
	 * @return the real position in (x,y) coord of the center of this tree
	 *         cell.
	 */
	public Vertex2d getRealCoord() {
		// Centre of the cell. For example, cell size 2 and x=3 give 1 + 6 = 7.
		return new Vertex2d(cellDimension / 2d + x * cellDimension, cellDimension / 2d + y * cellDimension);
	}

	public boolean isCoveredBy(int id) {
		return this.coveringTreeId == id;
	}

	public boolean isApexOf(int id) {
		return this.apexOf == id;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("\nx,y=").append(x).append(",").append(y);
		b.append("\n cellDimension: ").append(cellDimension);

		b.append("\n apexOf: ").append(apexOf);
		b.append("\n coveredBy: ").append(coveringTreeId);
		b.append("\n groundDistance: ").append(groundDistance);
		b.append("\n stemDistance: ").append(stemDistance);
		return b.toString();
	}

	public boolean isCovered() {
		return this.coveringTreeId != 0;
	}

	public boolean isApex() {
		return this.apexOf != 0;
	}

	public void setCoveringTreeId(int id) {
		this.coveringTreeId = id;
	}

	public int getCoveringTreeId() {
		return this.coveringTreeId;
	}

	public void setApexId(int id) {
		this.apexOf = id;
	}

	public int getApexTreeId() {
		return this.apexOf;
	}

	/**
	 * Same value as getCoveringTreeId.
	 */
	public int getTreeId() {
		return coveringTreeId;
	}

	public boolean isEmpty() {
		return coveringTreeId == 0;
	}

	/**
	 * Same effect as setCoveringTreeId.
	 */
	public void setTreeId(int id) {
		this.coveringTreeId = id;
	}

	public double getCellDimension() {
		return cellDimension;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public double getGroundDistance() {
		return unround(groundDistance);
	}

	public void setGroundDistance(double groundDistance) {
		this.groundDistance = round(groundDistance);
	}

	public double getStemDistance() {
		return unround(stemDistance);
	}

	public void setStemDistance(double stemDistance) {
		this.stemDistance = round(stemDistance);
	}

}
