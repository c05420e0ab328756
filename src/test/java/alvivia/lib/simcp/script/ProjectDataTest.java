/*
 * Tests ProjectData, which writes a project's semicolon-separated output files and reads parameter
 * files back. The first test builds a three-step run (initial stand, one cut, one death), calls
 * each write method, closes the files, then checks line counts and chosen columns, found by name
 * in each file's header. The second writes the main input parameters, reads them back by their
 * generated id and checks that an unknown id is refused.
 */
package alvivia.lib.simcp.script;

import static org.junit.jupiter.api.Assertions.*;

import alvivia.extension.intervener.simcpintervener.Factors;
import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums;
import alvivia.extension.intervener.simcpintervener.SizeClassSpatialIntervenerParameters;
import alvivia.kernel.Step;
import alvivia.lib.simcp.SimcpEnums;
import alvivia.lib.simcp.types.SimcpInitialParameters;
import alvivia.lib.simcp.types.SimcpMethodProvider;
import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpTree;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import simcop.model.SimcopModel;

class ProjectDataTest {

	@TempDir
	Path dir;

	/**
	 * Returns every line of a written file, header first.
	 */
	private List<String> lines(String name) throws Exception {
		return Files.readAllLines(dir.resolve(name));
	}

	/**
	 * Picks the field under the named header column; a name missing from the header gives index -1
	 * and an exception, and String.split drops trailing empty fields.
	 */
	private static String column(String line, String[] header, String name) {
		return line.split(";")[List.of(header).indexOf(name)];
	}

	/** A 20 x 20 m stand of 40 trees; step 2 cuts tree 1 (its parameters set no distance method), step 3 kills tree 2. */
	private Vector<Step> threeSteps(SimcpInitialParameters params, SimcopModel model) throws Exception {
		// Building the initial scene makes it the model's root scene; the copies below leave it
		// unchanged.
		SimcpScene scene = params.buildInitScene(model);
		SimcpScene thinned = scene.copy();
		thinned.cutTree(1);
		thinned.setSizeClassSpatialIntervenerParameters(new SizeClassSpatialIntervenerParameters(
				SimcpEnums.AutoThinCriteriaType.Age, 20, 975d, SizeClassGenericEnums.AlgorithmType.HighestScoreFirst,
				SizeClassGenericEnums.SizeClassType.DbhClass, new Factors(5), new Factors(5), false, false, null, false));
		SimcpScene afterMortality = thinned.copy();
		afterMortality.killTree(2);
		// Chains root, thinned and afterMortality as three steps and lists them root first.
		return new Step(new Step(model.getRootStep(), thinned), afterMortality).getStepsFromRoot();
	}

	@Test
	void writesEachFileOfTheProjectFromTheStepsAndClosesThem() throws Exception {
		SimcpInitialParameters params = new SimcpInitialParameters();
		// A 20 x 20 m plot is 0.04 ha, so the 40 trees make 1000 a hectare and one tree counts as
		// 25 a hectare.
		params.plotWidth = 20;
		params.plotHeight = 20;
		SimcopModel model = new SimcopModel(params);
		Vector<Step> steps = threeSteps(params, model);
		SimcpScene last = (SimcpScene) steps.lastElement().getScene();
		ParameterScenario scenario = new ParameterScenario("p1", "s1");

		ProjectData project = new ProjectData("test", dir + File.separator);
		project.writeProjectFile();
		project.writeThinInputFile(steps);
		project.writeStandFile(steps, new SimcpMethodProvider(), scenario, 3);
		project.writeStandBiomassFile(steps, scenario, 3);
		project.writeForenerchipsInputFile(model, scenario, 3, steps);
		project.writeInventoryData(last);
		project.writeVigorDistributionFile(last, scenario, 3);
		SimcpTree tree = last.getTrees().iterator().next();
		project.writeTreesUniqueFile(tree, scenario, 3);
		project.writeTreeBiomassFile(tree, scenario, 3);
		project.writeBranchBiomassFile(tree, scenario, 3);
		project.writeStemProfileFile(tree, scenario, 3);
		project.writeCrownMapFile(last.getCrownMap(), tree, last.getCrownMap().getCoveringCells(tree.getId(), false),
				scenario, 3);
		// The files are read only after closeFiles, so their whole content is on disk.
		project.closeFiles();

		assertEquals(List.of("id;name;", project.getProjectId() + ";test;"), lines(ProjectData.FILENAME));
		List<String> thinnings = lines(ThinData.GENERATED_THINNING_FILE_NAME);
		// Header plus one row for the single thinning.
		assertEquals(2, thinnings.size());
		assertEquals("unknown", column(thinnings.get(1), ThinData.INPUT_THINNING_FILE_STATIC_HEADER, ThinData.AVERAGE_DISTANCE_METHOD));
		// one line a step, and one more before the mortality of the last step
		List<String> stand = lines(SceneData.FILENAME);
		assertEquals(5, stand.size());
		assertTrue(stand.get(1).startsWith(project.getProjectId() + ";p1;s1;3;20;"));
		assertEquals(1000.0, Double.parseDouble(column(stand.get(1), SceneData.HEADER, "Nha")), 1e-9);
		// Row 2 is step 2, with its one cut tree: 1 / 0.04 ha = 25 a hectare.
		assertEquals(25.0, Double.parseDouble(column(stand.get(2), SceneData.HEADER, "Nha_thinned")));
		// Row 4 is step 3 after the death: one dead tree, 25 a hectare, and no cut.
		assertEquals(25.0, Double.parseDouble(column(stand.get(4), SceneData.HEADER, "Nha_dead")));
		assertEquals(0.0, Double.parseDouble(column(stand.get(4), SceneData.HEADER, "Nha_thinned")));
		List<String> biomass = lines(StandBiomassData.FILENAME);
		assertEquals(5, biomass.size());
		// the row before the mortality of step 3 follows step 2 and holds its living trees
		assertNotEquals("0.0", column(biomass.get(2), StandBiomassData.HEADER, "stem_wood_biomass_thinned"));
		assertEquals(Double.parseDouble(column(biomass.get(2), StandBiomassData.HEADER, "stem_wood_biomass")),
				Double.parseDouble(column(biomass.get(3), StandBiomassData.HEADER, "stem_wood_biomass")), 1e-6);
		// every step writes its living, dead and cut trees: 40 + 40 + 40
		assertEquals(1 + 120, lines(ForenerchipsData.FILENAME).size());
		// 38 = the 40 trees less the cut and the dead tree of the last scene.
		assertEquals(1 + 38, lines(InventoryData.FILENAME).size());
		assertEquals(1 + 38, lines(VigorData.FILENAME).size());
		// Header plus one row for the single tree written.
		assertEquals(2, lines(TreeUniqueData.FILENAME).size());
		assertEquals(2, lines(TreeBiomassData.FILENAME).size());
		assertNotEquals("0.0", column(lines(BranchBiomassData.FILENAME).get(1), BranchBiomassData.HEADER,
				"branch_woodandbark_biomass"));
		// One row for each stem-shape entry of the tree.
		assertEquals(1 + tree.getStemShape().size(), lines(StemProfileData.FILENAME).size());
		// One row for each cell the tree's crown covers.
		assertEquals(1 + last.getCrownMap().getCoveringCells(tree.getId(), false).size(),
				lines(CrownMapData.FILENAME).size());
	}

	@Test
	void readsBackTheParametersItWrote() throws Exception {
		ProjectData project = new ProjectData("test", dir.toString());
		SimcpInitialParameters params = new SimcpInitialParameters();
		params.density = 750;
		params.vigorDistributionType = alvivia.lib.simcp.SimcpEnums.VigorDistributionType.Weibull;
		project.writeScriptInputMainFile(params);
		// The parameters id is set by the write call and is the key used to read the file back.
		String id = project.getParameterData().getParametersId();
		project.readParametersFile(id, ParameterData.INPUT_MAIN_FILE_NAME, SimcpInitialParameters.class);
		SimcpInitialParameters read = project.getParameterData().getParameters();
		// Reading builds a new object whose values come from the file.
		assertNotSame(params, read);
		assertEquals(750, read.density);
		assertEquals(params.vigorDistributionType, read.vigorDistributionType);
		assertThrows(IllegalArgumentException.class,
				() -> project.readParametersFile("unknown", ParameterData.INPUT_MAIN_FILE_NAME, SimcpInitialParameters.class));
	}
}
