package alvivia.lib.simcp.types;

import alvivia.defaulttype.Tree;
import alvivia.extension.intervener.simcpintervener.picker.PickerTree;
import alvivia.kernel.GScene;
import alvivia.lib.simcp.exceptions.NoCrownMapException;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * SimcpTree : a tree of the stand simulator, located on the crown map by its position. Dbh and
 * stem diameters are in cm, heights and crown sizes in m, volumes in m3, biomasses and nutrient
 * masses in kg.
 */
public class SimcpTree extends Tree implements PickerTree, Cloneable {

	private static final long serialVersionUID = 1L;

	/** Height (m) the dbh is measured at. */
	public static final double BREAST_HEIGHT = 1.3;
	/** Form factor of the stem volume when the tree has no stem shape. */
	public static final double FORM_FACTOR = 0.5;

	private GScene scene;
	private SimcpPhenotype phenotype;
	private double vigor;
	private int age;
	private double height;
	private double dbh;
	private double crownRadius;
	private double crownArea;
	private double crownBaseHeight;
	private double maxFoliarVolume;
	private boolean meanTree;
	private Color crownColor;
	private SimcpStemShape stemShape = new SimcpStemShape(this);
	private TreeMap<Integer, Double> foliarVolumes = new TreeMap<>();
	private HashMap<Integer, Double> stemVolume7Plus = new HashMap<>();

	public SimcpTree(int id, double x, double y) {
		super(id, x, y);
	}

	public SimcpTree(int id, GScene scene, SimcpPhenotype phenotype, double vigor, double x, double y, double z) {
		super(id, x, y);
		setXYZ(x, y, z);
		this.scene = scene;
		this.phenotype = phenotype;
		this.vigor = vigor;
	}

	/**
	 * A copy of the tree with its own stem shape and volumes, in the same scene.
	 */
	@Override
	public Object clone() {
		try {
			SimcpTree t = (SimcpTree) super.clone();
			t.stemShape = new SimcpStemShape(t);
			t.stemShape.putAll(stemShape);
			t.foliarVolumes = new TreeMap<>(foliarVolumes);
			t.stemVolume7Plus = new HashMap<>(stemVolume7Plus);
			return t;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public GScene getScene() {
		return scene;
	}

	public void setScene(GScene scene) {
		this.scene = scene;
	}

	public SimcpPhenotype getPhenotype() {
		return phenotype;
	}

	/**
	 * The crown map of the tree's scene.
	 */
	public SimcpCrownMap getCrownMap() throws NoCrownMapException {
		SimcpCrownMap crownMap = scene instanceof SimcpScene ? ((SimcpScene) scene).getCrownMap() : null;
		if (crownMap == null) {
			throw new NoCrownMapException(getId());
		}
		return crownMap;
	}

	/**
	 * Stem diameter (cm) at a distance h (m) from the stem foot: interpolated in the stem shape
	 * when it has two points or more, else tapering linearly from the dbh at breast height to 0
	 * at the top.
	 */
	public double getStemDiameter(double h) {
		if (h < 0 || h > getStemHeight()) {
			return 0;
		}
		if (stemShape.size() < 2) {
			return h <= BREAST_HEIGHT ? dbh : dbh * (getStemHeight() - h) / (getStemHeight() - BREAST_HEIGHT);
		}
		Map.Entry<Double, Double> low = stemShape.floorEntry(h);
		Map.Entry<Double, Double> high = stemShape.ceilingEntry(h);
		if (low == null || high == null || low.getKey().equals(high.getKey())) {
			return (low == null ? high : low).getValue();
		}
		return low.getValue()
				+ (high.getValue() - low.getValue()) * (h - low.getKey()) / (high.getKey() - low.getKey());
	}

	/**
	 * Stem volume (m3) over bark: the frustums between the points of the stem shape, or the dbh
	 * cylinder times FORM_FACTOR without a stem shape.
	 */
	@Override
	public double getVolume() {
		if (stemShape.size() < 2) {
			return Math.PI / 4 * Math.pow(dbh / 100, 2) * height * FORM_FACTOR;
		}
		double v = 0;
		Map.Entry<Double, Double> previous = null;
		for (Map.Entry<Double, Double> e : stemShape.entrySet()) {
			if (previous != null) {
				double d1 = previous.getValue() / 100;
				double d2 = e.getValue() / 100;
				v += Math.PI / 12 * (e.getKey() - previous.getKey()) * (d1 * d1 + d1 * d2 + d2 * d2);
			}
			previous = e;
		}
		return v;
	}

	/**
	 * Stem volume (m3) of the part of the stem at least minDiameter (m) wide, summed over 100
	 * slices of the stem height.
	 */
	public double getStemVolume(double minDiameter) {
		double dh = getStemHeight() / 100;
		double v = 0;
		for (int i = 0; i < 100; i++) {
			double d = getStemDiameter((i + 0.5) * dh) / 100;
			v += d >= minDiameter ? Math.PI / 4 * d * d * dh : 0;
		}
		return v;
	}

	public double getStemWoodBiomass() {
		return getVolume() * (1 - phenotype.barkVolumeRatio) * phenotype.woodDensity;
	}

	public double getStemBarkBiomass() {
		return getVolume() * phenotype.barkVolumeRatio * phenotype.barkDensity;
	}

	/**
	 * Mass (kg) of the i-th nutrient (N, P, K, Ca, Mg) in a biomass (kg).
	 */
	protected static double nutrient(double biomass, double[] concentrations, int i) {
		return biomass * concentrations[i] / 1000;
	}

	public double getStemWoodN() {
		return nutrient(getStemWoodBiomass(), phenotype.woodConcentrations, 0);
	}

	public double getStemWoodP() {
		return nutrient(getStemWoodBiomass(), phenotype.woodConcentrations, 1);
	}

	public double getStemWoodK() {
		return nutrient(getStemWoodBiomass(), phenotype.woodConcentrations, 2);
	}

	public double getStemWoodCa() {
		return nutrient(getStemWoodBiomass(), phenotype.woodConcentrations, 3);
	}

	public double getStemWoodMg() {
		return nutrient(getStemWoodBiomass(), phenotype.woodConcentrations, 4);
	}

	public double getStemBarkN() {
		return nutrient(getStemBarkBiomass(), phenotype.barkConcentrations, 0);
	}

	public double getStemBarkP() {
		return nutrient(getStemBarkBiomass(), phenotype.barkConcentrations, 1);
	}

	public double getStemBarkK() {
		return nutrient(getStemBarkBiomass(), phenotype.barkConcentrations, 2);
	}

	public double getStemBarkCa() {
		return nutrient(getStemBarkBiomass(), phenotype.barkConcentrations, 3);
	}

	public double getStemBarkMg() {
		return nutrient(getStemBarkBiomass(), phenotype.barkConcentrations, 4);
	}

	public double getCrownLength() {
		return height - crownBaseHeight;
	}

	/**
	 * The stem runs up to the top of the tree.
	 */
	public double getStemHeight() {
		return height;
	}

	/**
	 * Foliar volumes (m3) by age, in increasing ages.
	 */
	public TreeMap<Integer, Double> getFoliarVolumes() {
		return foliarVolumes;
	}

	/**
	 * The foliar volume (m3) of the last age, 0 without one.
	 */
	public double getFoliarVolume() {
		return foliarVolumes.isEmpty() ? 0 : foliarVolumes.lastEntry().getValue();
	}

	public void addFoliarVolume(int age, double volume) {
		foliarVolumes.put(age, volume);
	}

	/**
	 * Stem volume (m3) of diameter 7 cm or more, by age.
	 */
	public Map<Integer, Double> getStemVolume7Plus() {
		return stemVolume7Plus;
	}

	public void addStemVolume7Plus(int age, double volume) {
		stemVolume7Plus.put(age, volume);
	}

	public SimcpStemShape getStemShape() {
		return stemShape;
	}

	public void setStemShape(SimcpStemShape stemShape) {
		this.stemShape = stemShape;
	}

	@Override
	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	@Override
	public double getDbh() {
		return dbh;
	}

	public void setDbh(double dbh) {
		this.dbh = dbh;
	}

	public double getVigor() {
		return vigor;
	}

	public void setVigor(double vigor) {
		this.vigor = vigor;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public double getCrownRadius() {
		return crownRadius;
	}

	public void setCrownRadius(double crownRadius) {
		this.crownRadius = crownRadius;
	}

	public double getCrownArea() {
		return crownArea;
	}

	public void setCrownArea(double crownArea) {
		this.crownArea = crownArea;
	}

	public double getCrownBaseHeight() {
		return crownBaseHeight;
	}

	public void setCrownBaseHeight(double crownBaseHeight) {
		this.crownBaseHeight = crownBaseHeight;
	}

	public double getMaxFoliarVolume() {
		return maxFoliarVolume;
	}

	public void setMaxFoliarVolume(double maxFoliarVolume) {
		this.maxFoliarVolume = maxFoliarVolume;
	}

	public boolean isMeanTree() {
		return meanTree;
	}

	public void setMeanTree(boolean meanTree) {
		this.meanTree = meanTree;
	}

	public Color getCrownColor() {
		return crownColor;
	}

	public void setCrownColor(Color crownColor) {
		this.crownColor = crownColor;
	}
}
