package alvivia.lib.simcp.types;

import alvivia.lib.simcp.exceptions.CrownMapCoordinatesException;
import alvivia.lib.simcp.exceptions.InconsistentApexCellException;
import alvivia.lib.simcp.exceptions.MultipleApexCellException;
import alvivia.lib.simcp.exceptions.NoApexCellException;
import alvivia.lib.simcp.exceptions.NoSuchCrownMapCellException;
import alvivia.lib.simcp.exceptions.QuadrantCoordinatesException;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.vecmath.Point2i;

/**
 * The CrownMap class gives a 2D spatial representation of the plot and its
 * trees, as a grid of cells.
 * <p>
 * - dimension : cell dimension
 * <p>
 * - each cell holds the id of the covering tree (0 -> no tree) and the id of
 * the tree it is the apex of (0 -> no apex)
 * <p>
 * It is used by Simcp for space management between trees.
 */
public class SimcpCrownMap implements Cloneable, Serializable {

	/**
	 * roundWorld folds coordinates that leave the grid back in from the opposite side, as on a
	 * torus. edgeIsLimit clamps them to the nearest border cell.
	 */
	public enum Mode {
		roundWorld, edgeIsLimit
	}

	private final int width;
	private final int height;
	private final double cellDimension;

	private final SimcpCrownMapCell[][] matrix;

	/**
	 * This field is final and set here, so every instance wraps coordinates and isToricWorld()
	 * always returns true.
	 */
	private final Mode mode = Mode.roundWorld;

	/**
	 * Marks coverMap and apexMap as matching the cells. removeTree and prune reset it, but cell
	 * setters do not. Code that edits cells directly must call updateMaps(true) before relying on
	 * the maps.
	 */
	private boolean mapsUpToDate = false; // Tag

	/**
	 * Keys are tree ids. Id 0 is never a key, because only covered cells and apex cells are added.
	 */
	private Map<Integer, Set<SimcpCrownMapCell>> coverMap = new HashMap<>();
	private Map<Integer, Set<SimcpCrownMapCell>> apexMap = new HashMap<>();

	/**
	 * width and height must be positive. With 0 in either, the wrap loops in correctCoordinates
	 * never end.
	 */
	public SimcpCrownMap(int width, int height, double cellDimension) {
		this.width = width;
		this.height = height;
		this.cellDimension = cellDimension;

		// Indexed [x][y], so the first index runs along the width.
		matrix = new SimcpCrownMapCell[width][height];

		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				matrix[x][y] = new SimcpCrownMapCell(cellDimension, x, y);
			}
		}
	}

	/**
	 * Use can clone this CrownMap instance.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Builds a fresh grid and copies each cell's fields, so the clone shares no cell objects
		// with this map. The debugInfo reference is copied as it is. Distances are copied in their
		// stored, scaled form, so they are not rounded a second time.
		SimcpCrownMap copy = new SimcpCrownMap(width, height, cellDimension);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				SimcpCrownMapCell newcell;
				try {
					// x and y stay within the same dimensions, so this lookup is not expected to
					// fail.
					newcell = copy.getCell(x, y);
					newcell.apexOf = matrix[x][y].apexOf;
					newcell.coveringTreeId =matrix[x][y].coveringTreeId;
					newcell.groundDistance = matrix[x][y].groundDistance;
					newcell.stemDistance = matrix[x][y].stemDistance;
					newcell.debugInfo = matrix[x][y].debugInfo;
				} catch (NoSuchCrownMapCellException ex) {
					Logger.getLogger(SimcpCrownMap.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		// The caches are not copied, so the first query on the clone rebuilds them.
		copy.mapsUpToDate = false;
		return copy;
	}

	/**
	 * Get cell located at: - start coordinate is the CrownMap coordinate given en
	 * parameter - xrel, yrel : vertical and horizontal distance relative to the
	 * starting point <br>
	 *
	 * Given these parameters, retrieve an existing cell belonging to this
	 * crownMap.
	 *
	 *
	 * @param x      Coordinate of the start point (the CrownMap coordinate X)
	 * @param y      Coordinate of the start point (the CrownMap coordinate Y)
	 * @param xrel   Relative horizontal distance of the neighboring point
	 * @param yrel   Relative vertical distance of the neighboring point
	 * @param sector Circle sector of the neighboring point (1 to 8)
	 * @return The expected CrownMapCell belonging to this CrownMap instance
	 * @throws NoSuchCrownMapCellException
	 * @throws CrownMapCoordinatesException
	 *
	 */
	public SimcpCrownMapCell getSectorCell(int x, int y, int xrel, int yrel, int sector)
			throws NoSuchCrownMapCellException, CrownMapCoordinatesException {
		// The coordinates come back already folded into the grid.
		Point2i coord = getSectorCoordinates(x, y, xrel, yrel, sector);
		try {
			return matrix[coord.x][coord.y];
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new NoSuchCrownMapCellException();
		}
	}

	/**
	 * Retrieve a cell located at: - start coordinate is the CrownMap coordinate
	 * given en parameter - xrel, yrel : vertical and horizontal distance relative
	 * to the starting point <br>
	 *
	 * Given these parameters, get an existing cell belonging to this crownMap.
	 *
	 *
	 * @param x      Coordinate of the start point (the CrownMap coordinate X)
	 * @param y      Coordinate of the start point (the CrownMap coordinate Y)
	 * @param xrel   Relative horizontal distance of the neighboring point
	 * @param yrel   Relative vertical distance of the neighboring point
	 * @param quadrant Quadrant number of the neighboring point {1: normal sign}
	 *               {2: y sign inversed} {3: x,y sign inversed} {4: x sign
	 *               inversed}
	 * @return The expected CrownMapCell belonging to this CrownMap instance
	 * @throws alvivia.lib.simcp.exceptions.QuadrantCoordinatesException
	 */
	public SimcpCrownMapCell getQuadrantCell(int x, int y, int xrel, int yrel, int quadrant)
			throws QuadrantCoordinatesException {
		Point2i coord = getQuadrantCoordinates(x, y, xrel, yrel, quadrant);
		try {
			return matrix[coord.getX()][coord.getY()];
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new QuadrantCoordinatesException(x, y, xrel, yrel, quadrant);
		}
	}

	/**
	 * Gives a CrownMap coordinate corresponding to the querried sector coordinates.
	 *
	 *
	 * @throws alvivia.lib.simcp.exceptions.CrownMapCoordinatesException
	 */
	Point2i getSectorCoordinates(int x, int y, int xrel, int yrel, int sector) throws CrownMapCoordinatesException {
		Point2i result = new Point2i();
		// The eight sectors reuse one offset by swapping xrel and yrel and flipping signs. For
		// example, from (10,10) with xrel=2 and yrel=1, sector 1 gives (12,11) and sector 3 gives
		// (11,8). An unknown sector leaves the point at (0,0), so cell (0,0) is returned without
		// error.
		switch (sector) {
		case 1:
			result.setX(x + xrel);
			result.setY(y + yrel);
			break;

		case 2:
			result.setX(x + yrel);
			result.setY(y + xrel);
			break;

		case 3:
			result.setX(x + yrel);
			result.setY(y - xrel);
			break;

		case 4:
			result.setX(x + xrel);
			result.setY(y - yrel);
			break;

		case 5:
			result.setX(x - xrel);
			result.setY(y - yrel);
			break;

		case 6:
			result.setX(x - yrel);
			result.setY(y - xrel);
			break;

		case 7:
			result.setX(x - yrel);
			result.setY(y + xrel);
			break;
		case 8:
			result.setX(x - xrel);
			result.setY(y + yrel);

			break;

		default:
			break;
		}
		// This shifts only once. correctCoordinates then loops, so offsets larger than a whole
		// width or height still end up inside the grid.
		if (this.mode == Mode.roundWorld) {
			result = adjustCoordInToricWorld(result);
		}
		return this.correctCoordinates(result);
	}

	/**
	 * Gives a CrownMap coordinate corresponding to the querried quadrant
	 * coordinates.
	 *
	 *
	 * @throws
	 * alvivia.lib.simcp.exceptions.QuadrantCoordinatesException
	 */
	public Point2i getQuadrantCoordinates(int x, int y, int xrel, int yrel, int quadrant)
			throws QuadrantCoordinatesException {
		// Any failure while mapping is reported as a QuadrantCoordinatesException that carries the
		// original arguments.
		try {
			Point2i result = new Point2i();
			// Quadrant 2 flips the y offset, 3 flips both offsets, and 4 flips the x offset.
			switch (quadrant) {
			case 1:
				result.setX(x + xrel);
				result.setY(y + yrel);
				break;

			case 2:
				result.setX(x + xrel);
				result.setY(y - yrel);
				break;

			case 3:
				result.setX(x - xrel);
				result.setY(y - yrel);
				break;

			case 4:
				result.setX(x - xrel);
				result.setY(y + yrel);
				break;

			default:
				break;
			}

			if (mode == Mode.roundWorld) {
				result = adjustCoordInToricWorld(result);
			}

			return this.correctCoordinates(result);
		} catch (Exception e) {
			throw new QuadrantCoordinatesException(x, y, xrel, yrel, quadrant);
		}
	}

	/**
	 * Point2i adjustCoordInToricWorld(Point2i coord) :
	 *
	 * Modifies a point in a theoretical CrownMap in order for it to be adjusted in
	 * a real CrownMap.
	 *
	 *
	 * @param coord
	 * @return
	 */
	public Point2i adjustCoordInToricWorld(Point2i coord) {
		// Shifts each axis at most once and changes coord in place. With width 100, x=105 becomes
		// 5, but x=250 only becomes 150. Larger overshoots are left for correctCoordinates.
		if (coord.x > width - 1) {
			coord.x -= width;
		}
		if (coord.x < 0) {
			coord.x += width;
		}
		if (coord.y > height - 1) {
			coord.y -= height;
		}
		if (coord.y < 0) {
			coord.y += height;
		}
		return coord;
	}

	/**
	 * Point2i correctCoordinates(Point2i coord)
	 *
	 * Eventualy modify a point to fit into the world's boundaries. Round world mode
	 * relocate points according to the boundaries Edge is limit mode replace out of
	 * bounds points at the edges of the CrownMap
	 *
	 *
	 * @param coord
	 * @return
	 * @throws alvivia.lib.simcp.exceptions.CrownMapCoordinatesException
	 */
	public Point2i correctCoordinates(Point2i coord) throws CrownMapCoordinatesException {
		// Clamping example: with width 100, x=120 becomes 99 and x=-3 becomes 0.
		if (mode == Mode.edgeIsLimit) {
			if (coord.x >= width) {
				coord.x = width - 1;
			}
			if (coord.x < 0) {
				coord.x = 0;
			}
			if (coord.y >= height) {
				coord.y = height - 1;
			}
			if (coord.y < 0) {
				coord.y = 0;
			}
		} else if (mode == Mode.roundWorld) {
			// Loops so that any overshoot folds in. With width 100, x=250 gives 50 and x=-130
			// gives 70.
			while (coord.x >= width) {
				coord.x -= width;
			}
			while (coord.x < 0) {
				coord.x += width;
			}
			while (coord.y >= height) {
				coord.y -= height;
			}
			while (coord.y < 0) {
				coord.y += height;
			}
		}

		// After either mode, the point must be a valid index, or an exception is thrown.
		if (coord.x < 0 || coord.y < 0 || coord.x >= width || coord.y >= height) {
			throw new CrownMapCoordinatesException(coord);
		}

		return coord;
	}

	/**
	 * getCell(int x, int y) : Gives a SimcpCrownMapCell according to the querried
	 * CrownMap coordinates
	 *
	 * NULL SAFE
	 *
	 * @param x
	 * @param y
	 * @return
	 * @throws
	 * alvivia.lib.simcp.exceptions.NoSuchCrownMapCellException
	 */
	public SimcpCrownMapCell getCell(int x, int y) throws NoSuchCrownMapCellException {
		try {
			if (matrix[x][y] == null) {
				throw new NoSuchCrownMapCellException();
			}
			return matrix[x][y];
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new NoSuchCrownMapCellException();
		}
	}

	/**
	 * getCell(Point2i) : get a CrownMapCell from this CrownMap instance by giving
	 * the CrownMap coordinates of the relevant CrownMapCell.
	 *
	 * NULL SAFE
	 *
	 * @param p Point2i representing the targeted CrownMapCell coordinates within
	 *          this CrownMap instance
	 * @return
	 * @throws
	 * alvivia.lib.simcp.exceptions.NoSuchCrownMapCellException
	 */
	public SimcpCrownMapCell getCell(Point2i p) throws NoSuchCrownMapCellException {
		return getCell(p.x, p.y);
	}

	/**
	 * getCell(SimcpTree)
	 *
	 * get a CrownMapCell in this CrownMap instance by giving the Alvivia CrownMap
	 * coordinates found in the given SimcpTree instance coordinates.
	 *
	 * NULL SAFE
	 *
	 * @param tree
	 * @return
	 * @throws
	 * alvivia.lib.simcp.exceptions.NoSuchCrownMapCellException
	 */
	public SimcpCrownMapCell getCell(SimcpTree tree) throws NoSuchCrownMapCellException {
		// The tree's x and y are truncated and used directly as cell indices, not divided by the
		// cell dimension as in getFromTreeCord.
		return getCell((int) tree.getX(), (int) tree.getY());
	}

	/**
	 * getApexOfTree(int id)
	 *
	 * Retrieves the apex cell of a tree using the tree id.
	 *
	 * @param id Identification of the tree
	 * @return the apex CrownMap cell of the querried tree
	 * @throws NoApexCellException             If no root cell exists whith this id
	 * @throws MultipleApexCellException       If more than one root cell exists with
	 *                                         this id
	 * @throws InconsistentApexCellException   If the root cell has no consistent information
	 *                                         about id
	 */
	public SimcpCrownMapCell getApexOfTree(int id) throws NoApexCellException, MultipleApexCellException, InconsistentApexCellException {
		// Rebuilds the caches only if they are stale. This throws if any tree, not just this one,
		// has more than one apex.
		this.updateMaps(false);

		Set<SimcpCrownMapCell> cells = apexMap.get(id);

		if (cells == null || cells.isEmpty())
			throw new NoApexCellException(id);
		if (cells.size() > 1)
			throw new MultipleApexCellException(id);

		SimcpCrownMapCell apex = cells.stream().findAny().get();

		// Guards against cells edited after the cache was built without the flag being reset.
		if (apex.getApexTreeId() != id) {
			throw new InconsistentApexCellException(id);
		}

		return apex;
	}

	/**
	 * getFromTreeCord
	 *
	 * Converts global tree coordinates into the CrownMap cell containing them.
	 * Coordinates and cell dimension are rounded to 2 decimals before the
	 * division.
	 *
	 * @param treeCoordX Alvivia global coordinate of the querried tree
	 * @param treeCoordY Alvivia global coordinate of the querried tree
	 * @return
	 * @throws
	 * alvivia.lib.simcp.exceptions.NoSuchCrownMapCellException
	 */
	public SimcpCrownMapCell getFromTreeCord(double treeCoordX, double treeCoordY) throws NoSuchCrownMapCellException {
		try {
			// new BigDecimal(double) holds the exact binary value. Rounding to 2 decimals first
			// keeps a coordinate such as 9.9999999 with cell size 2 in cell 5, not cell 4.
			BigDecimal y = new BigDecimal(treeCoordY);
			y = y.setScale(2, RoundingMode.HALF_UP); // avoid floating point errors
			BigDecimal x = new BigDecimal(treeCoordX);
			x = x.setScale(2, RoundingMode.HALF_UP); // avoid floating point errors
			BigDecimal cd = new BigDecimal(cellDimension);
			cd = cd.setScale(2, RoundingMode.HALF_UP); // avoid floating point errors
			int xi, yi;
			// Floor division with scale 0. Negative coordinates give negative indices and end as
			// NoSuchCrownMapCellException.
			xi = x.divide(cd, 0, BigDecimal.ROUND_FLOOR).intValue();
			yi = y.divide(cd, 0, BigDecimal.ROUND_FLOOR).intValue();

			// A tree exactly on the far edge maps one past the grid and is pulled into the last
			// cell. For example, width 50, cell size 2 and x=100.00 give 50, which becomes 49.
			if (xi == width) {
				xi--;
			}
			if (yi == height) {
				yi--;
			}

			return matrix[xi][yi];
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new NoSuchCrownMapCellException();
		}
	}

	/**
	 * getCoveringCells(int treeId) : Gives a Set<SimcpCrownMapCell> assembling all
	 * existing CrownMap cells belonging to this CrownMap instance spatially
	 * representing the querried tree.
	 *
	 * Never returns null.
	 *
	 * @param treeId Identifant of the querried tree
	 * @param forceUpdate : force update of the internal maps
	 * @return Set<SimcpCrownMapCell> which assemble all CrownMap cells existing in
	 *         this CrownMap instance spatially representing the querried tree
	 * @throws alvivia.lib.simcp.exceptions.MultipleApexCellException 
	 */
	public Set<SimcpCrownMapCell> getCoveringCells(int treeId, boolean forceUpdate) throws MultipleApexCellException {
		// When the tree has cells, this returns the set held in the cache, not a copy. Otherwise
		// it returns a new empty set.
		updateMaps(forceUpdate);
		Set<SimcpCrownMapCell> result = coverMap.get(treeId);
		if (result == null)
			result = new HashSet<>();
		return result;
	}

	/**
	 * Scans every cell to rebuild both maps. The flag is set only after the duplicate-apex check
	 * passes, so while duplicates remain, every call rebuilds and throws again.
	 */
	public void updateMaps(boolean force) throws MultipleApexCellException {
		if (force || !mapsUpToDate) {
			coverMap.clear();
			apexMap.clear();

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix[x][y].isCovered()) {
						int coverId = matrix[x][y].getCoveringTreeId();
						if (!coverMap.containsKey(coverId)) {
							coverMap.put(coverId, new HashSet<>());
						}
						coverMap.get(coverId).add(matrix[x][y]);
					}

					if (matrix[x][y].isApex()) {
						int apexId = matrix[x][y].getApexTreeId();

						if (!apexMap.containsKey(apexId)) {
							apexMap.put(apexId, new HashSet<>());
						}
						apexMap.get(apexId).add(matrix[x][y]);
					}
				}
			}

			// Collects every tree id that has more than one apex cell, so the exception lists all
			// offending ids at once.
			Set<Integer> erroneousIds = apexMap.entrySet().stream().filter(e -> e.getValue().size() > 1).map(e -> e.getKey()).collect(Collectors.toSet());
			
			if (!erroneousIds.isEmpty()) throw new MultipleApexCellException(erroneousIds);
			
			mapsUpToDate = true;
		}
	}

	/**
	 * boolean pointIsInBoundaries(Point2i point) :
	 *
	 * Check if a querried point is between the boundaries of this SimcpCrownMap
	 * instance.
	 *
	 *
	 * @param point
	 * @return
	 */
	public boolean pointIsInBoundaries(Point2i point) {
		return ((0 <= point.x) && point.x < width) && (0 <= point.y && point.y < height);
	}

	/**
	 * boolean isToricWorld() : <br>
	 * <p>
	 * - return true if this Crownmap instance wraps around its borders, return
	 * false otherwise.
	 *
	 * @return
	 */
	public boolean isToricWorld() {
		return mode == Mode.roundWorld;
	}

	/**
	 * int getCoveringTreeIdAt(int x, int y) <br>
	 *
	 * - return the tree id querried at the selected spatial position
	 *
	 *
	 * @param x Coordinate of the querried CrownMap cell XXX
	 * @param y Coordinate of the querried CrownMap cell YYY
	 * @return Id of the tree covering the querried CrownMap cell; returns 0 if no
	 *         tree
	 * @throws
	 * alvivia.lib.simcp.exceptions.NoSuchCrownMapCellException
	 */
	public int getCoveringTreeIdAt(int x, int y) throws NoSuchCrownMapCellException {
		try {
			return matrix[x][y].getCoveringTreeId();
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new NoSuchCrownMapCellException();
		}
	}

	/**
	 * boolean isTreeIdCoveringAt(int id, Point2i p) <br>
	 *
	 * - check if a tree id is covering or not a querried spatial position
	 *
	 *
	 * @param id Id of the querried tree
	 * @param p  Spatial position to check
	 * @return true if the querried tree covers the selected spatial position
	 * @throws
	 * alvivia.lib.simcp.exceptions.NoSuchCrownMapCellException
	 */
	public boolean isTreeIdCoveringAt(int id, Point2i p) throws NoSuchCrownMapCellException {
		return isTreeIdCoveringAt(id, p.x, p.y);
	}

	/**
	 * boolean isTreeIdCoveringAt(int id, int x, int y) <br>
	 *
	 * - check if a tree id is covering or not a querried spatial position
	 *
	 *
	 * @param id Id of the querried tree
	 * @param x  Coordinate of the querried spatial position XXX
	 * @param y  Coordinate of the querried spatial position YYY
	 * @return true if the querried tree covers the selected spatial position
	 * @throws
	 * alvivia.lib.simcp.exceptions.NoSuchCrownMapCellException
	 */
	public boolean isTreeIdCoveringAt(int id, int x, int y) throws NoSuchCrownMapCellException {
		try {
			return matrix[x][y].getCoveringTreeId() == id;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new NoSuchCrownMapCellException();
		}
	}

	/**
	 * boolean hasCoveringTreeAt(Point2i p)<br>
	 * <p>
	 * - check if a querried spatial position is empty or not (true for an existing
	 * tree)
	 *
	 *
	 * @param p Point2i presenting the querried spatial position
	 * @return true : any tree is covering this spatial position
	 * @throws alvivia.lib.simcp.exceptions.NoSuchCrownMapCellException
	 */
	public boolean hasCoveringTreeAt(Point2i p) throws NoSuchCrownMapCellException {
		return hasCoveringTreeAt(p.x, p.y);
	}

	/**
	 * boolean hasCoveringTreeAt(int x, int y)<br>
	 * <p>
	 * - check if a querried spatial position is empty or not (true for an existing
	 * tree)
	 *
	 *
	 * @param x Coordinate of the querried spatial position XXX
	 * @param y Coordinate of the querried spatial position YYY
	 * @return true : any tree is covering this spatial position
	 * @throws
	 * alvivia.lib.simcp.exceptions.NoSuchCrownMapCellException
	 */
	public boolean hasCoveringTreeAt(int x, int y) throws NoSuchCrownMapCellException {
		try {
			return matrix[x][y].getCoveringTreeId() != 0;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new NoSuchCrownMapCellException();
		}
	}

	/**
	 * void write3DData(String path)
	 * <p>
	 * Gives raw data about the crown map, based on 3D values (no constraint)
	 *
	 * Main data are : Tree A { (X,Y,DISTANCE) (X,Y,DISTANCE) ..... } Tree B {
	 * (X,Y,DISTANCE) (X,Y,DISTANCE) ..... } etc...
	 *
	 *
	 * @param path Absolute path of the exported file
	 * @throws java.io.IOException
	 */
	public void write3DData(String path) throws IOException {
		BufferedWriter writer = null;

		try {
			writer = new BufferedWriter(new FileWriter(path));
			// Reads coverMap as it stands, without calling updateMaps. The output reflects the
			// last rebuild and is empty if no rebuild has happened.
			for (Integer treeId : coverMap.keySet()) {
				if (treeId == null) {
					continue;
				}
				writer.write("Tree #" + treeId + "{");
				writer.newLine();

				Iterator<SimcpCrownMapCell> iterator = coverMap.get(treeId).iterator();
				while (iterator.hasNext()) {
					SimcpCrownMapCell cell = iterator.next();
					writer.write("(x=" + cell.getRealCoord().x + ",y=" + cell.getRealCoord().y + " : dfg="
							+ cell.getGroundDistance() + ")");
					if (iterator.hasNext()) {
						writer.newLine();
					}
				}

				writer.newLine();
				writer.write("}");
				writer.newLine();
			}
		} catch (IOException e) {
			throw e;

		} finally {
			// Errors on close are ignored. Errors while writing are rethrown above.
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {

			}
		}
	}

	/**
	 * Return the amount of cells covered by a querried tree (belonging to this
	 * instance of CrownMap)
	 *
	 * @param treeId  the querried tree id
	 * @return
	 * @throws
	 * alvivia.lib.simcp.exceptions.NoApexCellException
	 */
	public int getTreeCellsCount(int treeId) throws NoApexCellException {
		int result = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Scans the grid instead of using the caches. A cell that is both covered by and
				// apex of the tree counts once.
				if (matrix[x][y].isCoveredBy(treeId) || matrix[x][y].isApexOf(treeId)) {
					result++;
				}
			}
		}
		return result;
	}

	/**
	 * Remove a tree from the current map: its apex and covered cells are
	 * cleared.
	 * 
	 * @param treeId the querried tree id
	 * @return the amount of cleared covered cells plus the amount of cleared
	 *         apex cells
	 */
	public int removeTree(int treeId) {
		int cover = 0;
		int apex = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				SimcpCrownMapCell cell = matrix[x][y];
				// The apex is cleared independently of the cover. A cell that is both apex and
				// covered counts twice in the returned total.
				if (cell.isApexOf(treeId)) {
					cell.setApexId(0);
					apex++;
				}

				if (cell.isCoveredBy(treeId)) {

					if (cell.isApex() && !cell.isApexOf(treeId)) {
						cell.setCoveringTreeId(cell.getApexTreeId());
					} else {
						cell.setCoveringTreeId(0);
					}
					cell.groundDistance = 0;
					cell.stemDistance = 0;
					cover++;
				}

			}
		}

		// set internal maps to not update
		mapsUpToDate = false;
		return cover + apex; // there should be only 0 or 1 apex in
		// theory...
	}

	/**
	 * int getCoveringTreeAt(Point2i p)<br>
	 * <p>
	 * - return the id of the querried tree at the selected spatial position
	 *
	 *
	 * @param p Point2i object representing the querried CrownMap cell coord
	 * @return
	 * @throws alvivia.lib.simcp.exceptions.NoSuchCrownMapCellException
	 */
	public int getCoveringTreeAt(Point2i p) throws NoSuchCrownMapCellException {
		return getCoveringTreeIdAt(p.x, p.y);
	}

	public double getCellDimension() {
		return cellDimension;
	}

	public double getCellArea() {
		return cellDimension * cellDimension;
	}


	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public Mode getMode() {
		return mode;
	}

	/**
	 * Tells the ratio of covered cells
	 *
	 * @return
	 */
	public double getCoverRatio() {
		double ratio = 0;

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix[x][y].isCovered()) {
					ratio++;
				}
			}
		}

		// Fraction of all cells that are covered. For example, 1250 covered cells out of 100x50
		// gives 0.25.
		ratio = (ratio / (width * height));

		return ratio;
	}

	/**
	 * Prune a tree, only pruning CrownMap cells under the selected threshold
	 *
	 *
	 * @param id          Id of the querried tree
	 * @param pruneHeight Selected pruning height
	 */
	public void prune(int id, double pruneHeight) {
		// The tree's own apex cell is never pruned. A cell whose ground distance equals
		// pruneHeight is pruned. The maps are marked stale only when a cell actually changes.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				SimcpCrownMapCell cell = matrix[x][y];
				if (cell.isCoveredBy(id)) {
					if (!cell.isApexOf(id)) {
						if (cell.getGroundDistance() <= pruneHeight) {
							cell.setGroundDistance(0);
							cell.setStemDistance(0);
							cell.setCoveringTreeId(0);
							mapsUpToDate = false;
						}
					}
				}
			}
		}
	}

	/**
	 * A position-weighted sum over all cells, returned as text for comparing map states. The fixed
	 * loop order makes the same state give the same string.
	 */
	public String checkSum() {
		double result = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				SimcpCrownMapCell cell = matrix[x][y];
				result += 67 * cell.getX() + 37 * cell.getY() + 36 * cell.getCoveringTreeId() + 37 * cell.getApexTreeId()
						+ 67 + cell.getGroundDistance() + 37 * cell.getStemDistance();
			}
		}

		return String.valueOf(result);
	}

	public void writeDebugFile(int age) {

		try {
			// The window is fixed at 140 to 159 on both axes. Grids smaller than 160 in either
			// direction raise an index error, which the IOException handler does not catch.
			int xmin = 140;
			int xmax = 160;
			int ymin = 140;
			int ymax = 160;
			StringBuilder sb = new StringBuilder("-----------------------------------").append(age)
					.append("-------------------------------------------\n");

			for (int x = xmin; x < xmax; x++) {
				sb.append("|").append(x);
			}

			sb.append("|");

			for (int y = ymin; y < ymax; y++) {
				sb.append(y).append(":");
				for (int x = xmin; x < xmax; x++) {
					if (matrix[x][y].debugInfo != null) {
						sb.append("|").append(matrix[x][y].debugInfo);
					} else {
						sb.append("|");
					}
				}
				sb.append("|\n");
			}

			// The file is relative to the working directory, and each call appends to it.
			Path path = Paths.get("crownmap.txt");
			if (Files.notExists(path))
				Files.createFile(path);
			Files.write(path, sb.toString().getBytes(), StandardOpenOption.APPEND);
		} catch (IOException ex) {
			Logger.getLogger(SimcpCrownMap.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	public void printCrownMapXY() {
		System.out.println("//////////////////////////////////////");
		System.out.println("\"x\",\"y\",\"z\"");
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				SimcpCrownMapCell c = matrix[x][y];
				// Ground distance is printed in thousandths, truncated to an int.
				int d = (int) (c.getGroundDistance() * 1000);
				System.out.println(x + "," + y + "," + d);
			}
		}
		System.out.println("//////////////////////////////////////");
	}

}
