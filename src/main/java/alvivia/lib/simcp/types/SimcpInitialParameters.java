/*
 * Turns the stand settings into the first scene of a model. buildInitScene gets the model's tree,
 * stem shape and scene classes by reflection, lays out stem positions, sizes each tree from a
 * drawn vigor and marks its apex cell, then coverCells gives each crown map cell a covering tree
 * and the scene becomes the model's root step. All randomness comes from the one generator of the
 * lazily made phenotype, so a second build on the same instance continues its sequence instead of
 * repeating it.
 */
package alvivia.lib.simcp.types;

import alvivia.kernel.GModel;
import alvivia.kernel.GScene;
import alvivia.lib.simcp.SimcpEnums.StemDispositionType;
import alvivia.lib.simcp.SimcpEnums.VigorDistributionType;
import alvivia.lib.simcp.exceptions.NoSuchCrownMapCellException;
import alvivia.lib.simcp.script.ScriptParameter;
import alvivia.lib.simcp.util.Utilities;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * SimcpInitialParameters : the settings the initial stand is built from. Every field with a
 * ScriptParameter annotation can be read from and written to the script files. Sizes are in m,
 * dbh in cm, densities in trees per ha.
 */
public class SimcpInitialParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	@ScriptParameter(expectedScriptNames = { "plot_width" }, description = "m")
	public double plotWidth = 100;
	@ScriptParameter(expectedScriptNames = { "plot_height" }, description = "m")
	public double plotHeight = 100;
	@ScriptParameter(expectedScriptNames = { "cell_dimension" }, description = "crown map cell side (m)")
	public double cellDimension = 1;
	@ScriptParameter(expectedScriptNames = { "stem_disposition" }, description = "RectangularMesh or Uniform")
	public StemDispositionType stemDispositionType = StemDispositionType.Uniform;
	@ScriptParameter(expectedScriptNames = { "density" }, description = "trees/ha, for a Uniform disposition")
	public double density = 1000;
	@ScriptParameter(expectedScriptNames = { "stem_spacing_x" }, description = "m, for a RectangularMesh")
	public double stemSpacingX = 3;
	@ScriptParameter(expectedScriptNames = { "stem_spacing_y" }, description = "m, for a RectangularMesh")
	public double stemSpacingY = 3;
	@ScriptParameter(expectedScriptNames = { "stand_age" })
	public int standAge = 20;
	@ScriptParameter(expectedScriptNames = { "mean_height" }, description = "m, of a tree of vigor 1")
	public double meanHeight = 12;
	@ScriptParameter(expectedScriptNames = { "mean_dbh" }, description = "cm, of a tree of vigor 1")
	public double meanDbh = 15;
	@ScriptParameter(expectedScriptNames = { "crown_radius_to_dbh" }, description = "m of crown radius per cm of dbh")
	public double crownRadiusToDbh = 0.12;
	@ScriptParameter(expectedScriptNames = { "crown_ratio" }, description = "crown length / height")
	public double crownRatio = 0.5;
	@ScriptParameter(expectedScriptNames = { "vigor_distribution" }, description = "Gaussian or Weibull")
	public VigorDistributionType vigorDistributionType = VigorDistributionType.Gaussian;
	@ScriptParameter(expectedScriptNames = { "vigor_mu" })
	public double vigorMu = 1;
	@ScriptParameter(expectedScriptNames = { "vigor_sigma" })
	public double vigorSigma = 0.25;
	@ScriptParameter(expectedScriptNames = { "vigor_weibull_k" })
	public double vigorWeibullK = 3;
	@ScriptParameter(expectedScriptNames = { "vigor_weibull_lambda" })
	public double vigorWeibullLambda = 1.1;
	@ScriptParameter(expectedScriptNames = { "seed" })
	public long seed = 1;

	/**
	 * Made at the first getPhenotypes call; seed changes after that do not reach the generator.
	 */
	private List<SimcpPhenotype> phenotypes;

	/**
	 * The phenotypes of the stand's trees: one, drawing from a generator of the seed.
	 */
	public List<SimcpPhenotype> getPhenotypes() {
		if (phenotypes == null) {
			phenotypes = Collections.singletonList(new SimcpPhenotype(new Random(seed)));
		}
		return phenotypes;
	}

	/**
	 * Builds the initial scene, of the model's classes, and puts it in the model's root step: trees of vigors drawn from
	 * the vigor distribution (dbh proportional to the vigor, height to its square root), placed
	 * by the stem disposition, each apex in its own crown map cell; a cell is covered by the tree
	 * whose crown (radius crownRadiusToDbh * dbh) reaches deepest over it.
	 */
	public SimcpScene buildInitScene(GModel model) throws ReflectiveOperationException, NoSuchCrownMapCellException {
		Map<String, Class<?>> modelClasses = Utilities.getModelClasses(model.getClass());
		// A missing map key throws NullPointerException, and a tree class without this exact
		// constructor throws NoSuchMethodException.
		Constructor<?> treeConstructor = modelClasses.get("tree").getConstructor(int.class, GScene.class,
				SimcpPhenotype.class, double.class, double.class, double.class, double.class);
		Constructor<?> stemShapeConstructor = modelClasses.get("stemShape").getConstructor(SimcpTree.class);
		SimcpPhenotype phenotype = getPhenotypes().get(0);
		Random random = phenotype.getRandom();
		SimcpScene scene = (SimcpScene) modelClasses.get("scene").getConstructor(SimcpInitialParameters.class)
				.newInstance(this);
		scene.setXSize(plotWidth);
		scene.setYSize(plotHeight);
		scene.setStandAge(standAge);
		// Rounded up so a partial edge strip still gets cells: a 100.5 m plot with 1 m cells gives
		// 101 columns.
		int width = (int) Math.ceil(plotWidth / cellDimension);
		int height = (int) Math.ceil(plotHeight / cellDimension);
		SimcpCrownMap crownMap = new SimcpCrownMap(width, height, cellDimension);
		scene.setCrownMap(crownMap);

		List<double[]> positions = new ArrayList<>();
		if (stemDispositionType == StemDispositionType.RectangularMesh) {
			// Truncated counts: a 100 m side with 3 m spacing gives 33 stems at 1.5, 4.5, ...,
			// 97.5 m, leaving a 1 m strip empty; density is not used here.
			for (int i = 0; i < (int) (plotWidth / stemSpacingX); i++) {
				for (int j = 0; j < (int) (plotHeight / stemSpacingY); j++) {
					positions.add(new double[] { (i + 0.5) * stemSpacingX, (j + 0.5) * stemSpacingY });
				}
			}
		} else {
			List<Integer> cells = new ArrayList<>();
			for (int c = 0; c < width * height; c++) {
				cells.add(c);
			}
			Collections.shuffle(cells, random);
			// For example 1000 trees/ha on a 100 by 100 m plot gives 1000 trees, capped at the
			// cell count so no cell gets two.
			long n = Math.min(Math.round(density * plotWidth * plotHeight / 10000), cells.size());
			// each tree in its own cell, off the cell's edges so that rounding keeps it there
			for (int c : cells.subList(0, (int) n)) {
				// c % width is the cell's column and c / width its row; with a 9.5 m plot and 1 m
				// cells, column 9 draws 9.1 to 9.9 m, clamped to 9.5.
				positions.add(new double[] {
						Math.min((c % width + 0.1 + 0.8 * random.nextDouble()) * cellDimension, plotWidth),
						Math.min((c / width + 0.1 + 0.8 * random.nextDouble()) * cellDimension, plotHeight) });
			}
		}

		int id = 1;
		for (double[] p : positions) {
			double vigor = drawVigor(random);
			SimcpTree tree = (SimcpTree) treeConstructor.newInstance(id++, scene, phenotype, vigor, p[0], p[1], 0);
			tree.setAge(standAge);
			// Vigor 1 gives 15 cm and 12 m; vigor 0.25 gives 3.75 cm and 6 m.
			tree.setDbh(meanDbh * vigor);
			tree.setHeight(meanHeight * Math.sqrt(vigor));
			tree.setCrownRadius(crownRadiusToDbh * tree.getDbh());
			tree.setCrownArea(Math.PI * tree.getCrownRadius() * tree.getCrownRadius());
			tree.setCrownBaseHeight(tree.getHeight() * (1 - crownRatio));
			// The crown is taken as a cone: radius 0.12 * 15 = 1.8 m, area about 10.18 m2, length
			// 6 m, volume about 20.36 m3.
			double foliarVolume = tree.getCrownArea() * tree.getCrownLength() / 3;
			tree.addFoliarVolume(standAge, foliarVolume);
			tree.setMaxFoliarVolume(foliarVolume);
			SimcpStemShape stemShape = (SimcpStemShape) stemShapeConstructor.newInstance(tree);
			// The tree still has its empty default stem shape here, so getStemDiameter uses the
			// linear taper: at 6 m of a 12 m, 15 cm tree, 15 * 6 / 10.7, about 8.41 cm.
			for (int i = 0; i <= 10; i++) {
				double h = tree.getStemHeight() * i / 10;
				stemShape.put(h, tree.getStemDiameter(h));
			}
			tree.setStemShape(stemShape);
			scene.addTree(tree);
			// coverCells relies on these apex marks, so they are set for every tree before it
			// runs.
			crownMap.getFromTreeCord(p[0], p[1]).setApexId(tree.getId());
		}
		coverCells(scene, crownMap);
		model.createRootStep(scene);
		return scene;
	}

	private double drawVigor(Random random) {
		if (vigorDistributionType == VigorDistributionType.Weibull) {
			// Inverse of the Weibull distribution function: a draw of 0.5 gives 1.1 * 0.693^(1/3),
			// about 0.97.
			return vigorWeibullLambda * Math.pow(-Math.log(1 - random.nextDouble()), 1 / vigorWeibullK);
		}
		// Floored at 0.1 so a low Gaussian draw never gives a zero or negative dbh or height.
		return Math.max(0.1, vigorMu + vigorSigma * random.nextGaussian());
	}

	private static void coverCells(SimcpScene scene, SimcpCrownMap crownMap) throws NoSuchCrownMapCellException {
		double cd = crownMap.getCellDimension();
		for (int x = 0; x < crownMap.getWidth(); x++) {
			for (int y = 0; y < crownMap.getHeight(); y++) {
				SimcpCrownMapCell cell = crownMap.getCell(x, y);
				// Starting at 0, a non-apex cell is only taken by a crown reaching its centre;
				// equal depths go to the later tree.
				double best = 0;
				for (SimcpTree t : scene.getTrees()) {
					// Cell (3, 4) with 1 m cells has its centre at (3.5, 4.5); a 1.8 m crown at
					// (3.5, 6.0) is 1.5 m away, depth 0.3.
					double depth = t.getCrownRadius() - scene.getToricDistance((x + 0.5) * cd, (y + 0.5) * cd, t.getX(), t.getY());
					// An apex cell can be covered only by its apex tree, which ends the scan
					// there.
					if (cell.isApexOf(t.getId()) || (depth >= best && !cell.isApex())) {
						cell.setCoveringTreeId(t.getId());
						best = depth;
						if (cell.isApexOf(t.getId())) {
							break;
						}
					}
				}
			}
		}
	}
}
