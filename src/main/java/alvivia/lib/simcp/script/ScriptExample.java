/*
 * Runs one example of the script outputs from the command line. A default stand becomes the
 * model's root step, and a copy of it, thinned by cutting the trees the picker returns, becomes
 * the second step. ProjectData writes parameter, thinning, stand and biomass files for both steps,
 * inventory and vigor rows from the unthinned scene, and per-tree rows for every tree left living,
 * then closes its files.
 */
package alvivia.lib.simcp.script;

import alvivia.extension.intervener.simcpintervener.Factors;
import alvivia.extension.intervener.simcpintervener.SizeClassGenericEnums;
import alvivia.extension.intervener.simcpintervener.SizeClassSpatialIntervenerParameters;
import alvivia.extension.intervener.simcpintervener.picker.PickerTree;
import alvivia.extension.intervener.simcpintervener.picker.SimcpTreePicker;
import alvivia.kernel.Step;
import alvivia.lib.simcp.AutoThinParameters;
import alvivia.lib.simcp.SimcpEnums;
import alvivia.lib.simcp.types.SimcpInitialParameters;
import alvivia.lib.simcp.types.SimcpMethodProvider;
import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpTree;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import simcop.model.SimcopModel;

/**
 * Example script: builds the initial stand of the default SimcpInitialParameters, thins it to
 * 600 trees/ha with the size class spatial picker in a second step, and writes every
 * ProjectData file of the two steps into the folder given as first argument.
 */
public class ScriptExample {

	public static void main(String[] args) throws Exception {
		// With no argument, args[0] throws ArrayIndexOutOfBoundsException; the path is ended with
		// the platform separator.
		String outputPath = new File(args[0]).getPath() + File.separator;
		new File(outputPath).mkdirs();
		SimcpInitialParameters params = new SimcpInitialParameters();
		SimcopModel model = new SimcopModel(params);
		// This call also creates the model's root step from the new scene, which the Step below is
		// attached to.
		SimcpScene initScene = params.buildInitScene(model);

		// The cuts go to a copy with cloned trees, so initScene stays the unthinned stand used by
		// the inventory and vigor outputs.
		SimcpScene thinned = initScene.copy();
		SizeClassSpatialIntervenerParameters thinning = new SizeClassSpatialIntervenerParameters(
				SimcpEnums.AutoThinCriteriaType.Age, initScene.getStandAge(), 600d,
				SizeClassGenericEnums.AlgorithmType.WeightedRandom, SizeClassGenericEnums.SizeClassType.VolumeClass,
				new Factors(Arrays.asList(1d, 4d, 5d, 3d, 1d)), new Factors(5), false, false,
				SizeClassGenericEnums.AverageDistanceComputationMethod.NearestNeighbour, false);
		// The scene to pick from travels in the parameters, so it is set before the picker is
		// built from them.
		thinning.scene = thinned;
		for (PickerTree t : new SimcpTreePicker(thinning).call().trees) {
			// cutTree also takes the tree's crown off the crown map and marks the scene as an
			// intervention result; an id that is not living throws IllegalArgumentException.
			thinned.cutTree(t.getId());
		}
		thinned.setSizeClassSpatialIntervenerParameters(thinning);
		Vector<Step> steps = new Step(model.getRootStep(), thinned).getStepsFromRoot();

		ProjectData project = new ProjectData("example", outputPath);
		project.writeProjectFile();
		project.writeScriptInputMainFile(params);
		ParameterScenario scenario = new ParameterScenario(project.getParameterData().getParametersId(), "thin_600");
		project.writeParameterData(SimcpInitialParameters.class);
		project.writeTemplate(SimcpInitialParameters.class);
		AutoThinParameters forestryScenario = new AutoThinParameters("thin_600");
		forestryScenario.add(thinning);
		// The key is the forestry scenario id given to the ParameterScenario above.
		project.getParameterData().getAutoThinScenarii().put("thin_600", forestryScenario);
		project.writeAutoThinData();
		project.writeThinInputFile(steps);
		project.writeStandFile(steps, new SimcpMethodProvider(), scenario, 1);
		project.writeStandBiomassFile(steps, scenario, 1);
		project.writeForenerchipsInputFile(model, scenario, 1, steps);
		project.writeInventoryData(initScene);
		project.writeVigorDistributionFile(initScene, scenario, 1);
		for (SimcpTree t : thinned.getTrees()) {
			project.writeTreesUniqueFile(t, scenario, 1);
			project.writeTreeBiomassFile(t, scenario, 1);
			project.writeBranchBiomassFile(t, scenario, 1);
			project.writeStemProfileFile(t, scenario, 1);
			project.writeCrownMapFile(thinned.getCrownMap(), t, thinned.getCrownMap().getCoveringCells(t.getId(), false),
					scenario, 1);
		}
		project.closeFiles();
		System.out.println("Files of project " + project.getProjectId() + " written in " + outputPath);
	}
}
