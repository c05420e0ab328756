/*
 * Writes the outputs of a script run of the simulation as a set of .csv files in one output
 * directory. The constructor stamps the project with a time-based id and builds one writer object
 * per output file; most write methods just forward their arguments to the matching writer, adding
 * that id. Because the id is fixed at construction, every row written through one instance carries
 * the same id. After all writes, closeFiles closes the per-file writers, so it must be the last
 * call on the object.
 */
package alvivia.lib.simcp.script;

import alvivia.kernel.GModel;
import alvivia.kernel.Step;
import alvivia.lib.simcp.types.SimcpCrownMap;
import alvivia.lib.simcp.types.SimcpCrownMapCell;
import alvivia.lib.simcp.types.SimcpInitialParameters;
import alvivia.lib.simcp.types.SimcpMethodProvider;
import alvivia.lib.simcp.types.SimcpScene;
import alvivia.lib.simcp.types.SimcpTree;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Manage the input and output files. ProjectData store every data produced or
 * used when running a script version of Simcp. It is just a proxy for all the
 * different file specialized classes. It help to manage output files, replay
 * scripts and keeps everything in a set of .csv files
 */
public class ProjectData {

	/**
	 * Fixed for the lifetime of the object and passed as the first argument to every delegated
	 * write, so rows from different csv files can be joined on it.
	 */
	private final String projectId;
	private final String projectName;
	/**
	 * Joined to file names by plain string concatenation, so it needs a trailing separator: "out/"
	 * gives "out/project.csv", while "out" gives "outproject.csv" next to the directory.
	 */
	private final String outputPath;

	private final ParameterData parameterData;

	private final ThinData thinDataFile;
	private final StandBiomassData standBiomassFile;
	private final TreeUniqueData treesUniqueDataFile;
	private final CrownMapData crownMapFile;
	private final StemProfileData stemProfileFile;
	private final SceneData standDataFile;
	private final TreeBiomassData treeBiomassFile;
	private final BranchBiomassData branchBiomassFile;
	private final VigorData vigorDistributionFile;
	private final ForenerchipsData forenerchipsInputFile;
	private final InventoryData inventoryInputFile;
	public static final String FILENAME = "project.csv";

	public ProjectData(final String projectName, final String outputPath)
			throws IOException {
		// The id has one-second resolution, so two projects created in the same second get equal
		// ids.
		this.projectId = generateId();
		this.projectName = projectName;
		this.outputPath = outputPath;
		this.parameterData = new ParameterData(outputPath);

		this.thinDataFile = new ThinData(outputPath);
		this.standBiomassFile = new StandBiomassData(outputPath);
		this.treesUniqueDataFile = new TreeUniqueData(outputPath);
		this.crownMapFile = new CrownMapData(outputPath);
		this.stemProfileFile = new StemProfileData(outputPath);
		this.standDataFile = new SceneData(outputPath);
		this.treeBiomassFile = new TreeBiomassData(outputPath);
		this.branchBiomassFile = new BranchBiomassData(outputPath);
		this.vigorDistributionFile = new VigorData(outputPath);
		this.forenerchipsInputFile = new ForenerchipsData(outputPath);
		this.inventoryInputFile = new InventoryData(outputPath);

	}

	/**
	 * 
	 * @return id Based on the current time
	 */
	public static String generateId() {

		// The pattern yields a 14-digit string in the JVM default time zone, ordered from year
		// down to second, so ids sort chronologically as plain strings. A new formatter is built
		// per call because SimpleDateFormat instances are not thread-safe.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(new Date());
	}

	/**
	 * Create/write a .csv file based on project name and id
	 * 
	 * @throws IOException
	 */

	public void writeProjectFile() throws IOException {

		File projectFile = new File(this.outputPath + FILENAME);
		// .csv manipulation
		BufferedWriter writer;
		// Append mode keeps the rows of earlier projects; a missing file is created either way.
		if (projectFile.exists()) {
			writer = new BufferedWriter(new FileWriter(projectFile, true));
		} else {
			writer = new BufferedWriter(new FileWriter(projectFile, false));
		}
		try {
			// The length is read after the writer is opened but before anything is flushed, so it
			// reflects only what is already on disk: the header is written once, for a new or
			// empty file.
			if (projectFile.length() == 0) {
				writer.write("id" + ";" + "name" + ";");
				writer.newLine();
			}

			// 1st line
			writer.write(this.projectId + ";" + this.projectName + ";");
			// Each call adds exactly one row; calling it twice on the same object writes the same
			// id twice.
			writer.newLine();

		} finally {
			// Closing in finally flushes the buffered row and releases the file even when a write
			// throws.
			writer.close();
		}
	}

	public void writeScriptInputMainFile(SimcpInitialParameters params)
			throws IllegalArgumentException, InstantiationException, IOException, Exception {
		// Unlike most other write methods, the parameter writes forward no project id.
		this.parameterData.writeScriptInputMainFile(params);
	}

	public void writeTemplate(Class<? extends SimcpInitialParameters> paramsClass)
			throws IllegalArgumentException, IllegalAccessException, InstantiationException, Exception {

		this.parameterData.writeTemplate(paramsClass);
	}

	public void writeAutoThinData() throws IOException {
		// The auto-thinning data is the one parameter output keyed by the project id.
		this.parameterData.writeAutoThinData(this.projectId);
	}

	public void writeStandData(List<Step> listOfModelSteps,
			SimcpMethodProvider methodProvider, ParameterScenario parametersScenario,
			int repetition) throws Exception {
		// Same target as writeStandFile: both append to stand_data.csv through the one SceneData
		// instance.
		this.standDataFile.writeFile(this.projectId, listOfModelSteps,
				methodProvider, parametersScenario, repetition);

	}

	public void writeParameterData(Class<? extends SimcpInitialParameters> initParameterClass)
			throws IOException, IllegalAccessException, InstantiationException, Exception {
		// The output path is passed again here although the parameter writer was already built
		// with it.
		this.parameterData.write(this.outputPath, this.projectId, initParameterClass);

	}

	/**
	 * Closes ten writers in turn. Call this once after every delegated write, because later writes
	 * go to closed writers.
	 */
	public void closeFiles() throws IOException {
		this.standBiomassFile.close();
		this.treesUniqueDataFile.close();
		this.crownMapFile.close();
		this.stemProfileFile.close();
		this.standDataFile.close();
		this.treeBiomassFile.close();
		this.branchBiomassFile.close();
		this.vigorDistributionFile.close();
		this.forenerchipsInputFile.close();
		this.inventoryInputFile.close();

	}

	public String getProjectId() {
		return projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getOutputPath() {
		return this.outputPath;
	}

	public ParameterData getParameterData() {
		return parameterData;
	}


	/**
	 * 
	 * @param initParameterClass
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public void setDefaultParameters(
			Class<? extends SimcpInitialParameters> initParameterClass)
					throws InstantiationException, IllegalAccessException {
		// Only sets the defaults in memory; nothing is written to disk here.
		this.parameterData.defaultParameters(initParameterClass);

	}

	/**
	 * Maybe this should be private ?
	 * 
	 * @param simcpScene
	 * @param repetition
	 * @param parametersScenario
	 * @throws IOException
	 */
	public void writeVigorDistributionFile(SimcpScene simcpScene, ParameterScenario parametersScenario,
			int repetition) throws IOException {
		// Each scene-level write takes the scenario and repetition so rows from repeated runs of
		// one scenario can be told apart.
		this.vigorDistributionFile.writeFile(this.projectId, simcpScene, parametersScenario, repetition);

	}

	public void writeStandFile(Vector<Step> outputModelSteps, SimcpMethodProvider methodProvider,
			ParameterScenario parametersScenario, int repetition) throws Exception {
		this.standDataFile.writeFile(this.projectId, outputModelSteps, methodProvider,
				parametersScenario, repetition);

	}

	public void writeStandBiomassFile(Vector<Step> outputModelSteps, ParameterScenario parametersScenario,
			int repetition) throws IOException {
		// Gets the whole step list at once; writeStandFile passes the same list shape to the stand
		// writer.
		this.standBiomassFile.writeFile(this.projectId, outputModelSteps, parametersScenario,
				repetition);

	}

	public void writeForenerchipsInputFile(GModel model, ParameterScenario parametersScenario,
			int repetition, Vector<Step> outputModelSteps) throws IOException {
		// Argument order differs from the delegate-facing signature: the step list comes last in
		// both.
		this.forenerchipsInputFile.writeFile(this.projectId, model, parametersScenario,
				repetition, outputModelSteps);

	}

	/**
	 * Saves the data about forests trees to a file.
	 */

	public void writeTreesUniqueFile(SimcpTree sTree, ParameterScenario parametersScenario,
			int repetition) throws IOException {
		// Called per tree; rows accumulate in the same open file until closeFiles.
		this.treesUniqueDataFile.writeFile(this.projectId, sTree, parametersScenario, repetition);

	}

	public void writeCrownMapFile(SimcpCrownMap crownmap, SimcpTree sTree, Set<SimcpCrownMapCell> simpleCrownMap,
			ParameterScenario parametersScenario, int repetition) throws Exception {
		// Receives both the full crown map and a simplified cell set for the same tree.
		this.crownMapFile.writeFile(this.projectId, crownmap, sTree, simpleCrownMap,
				parametersScenario, repetition);

	}

	public void writeTreeBiomassFile(SimcpTree simcpTree, ParameterScenario parametersScenario,
			int repetition) throws IOException {
		this.treeBiomassFile.writeFile(this.projectId, simcpTree, parametersScenario, repetition);

	}

	public void writeBranchBiomassFile(SimcpTree simcpTree,ParameterScenario parametersScenario,int repetition) throws IOException {			
		// Per-tree rows; each call adds to the file rather than replacing it.
		this.branchBiomassFile.writeFile(this.projectId, simcpTree, parametersScenario,
				repetition);
	}

	/**
	 * @param simcpTree
	 * @param parametersScenario
	 * @param repetition
	 * @throws IOException 
	 */

	public void writeStemProfileFile(SimcpTree simcpTree, ParameterScenario parametersScenario, int repetition) throws IOException {
		// Same per-tree pattern as the biomass writers.
		this.stemProfileFile.writeFile(this.projectId, simcpTree, parametersScenario, repetition);

	}

	/**
	 * @throws Exception 
	 */
	public void readParametersFile(String paramId, String paramsFileName,
			Class<? extends SimcpInitialParameters> paramsClass) throws IllegalArgumentException, IllegalAccessException,
	InstantiationException, InstantiationException, FileNotFoundException, Exception {

		// Loads the parameter set named by paramId from the given file into the parameter writer's
		// state.
		this.parameterData.readParametersFile(paramId, paramsFileName, paramsClass);
	}

	public void writeInventoryData(SimcpScene initScene) throws IOException {

		// Writes the initial scene only, without project id, scenario or repetition.
		this.inventoryInputFile.write(initScene);

	}

	public void writeThinInputFile(Collection<Step> initialSteps) {
		// Declares no checked exception, so any failure inside the thinning writer must surface
		// unchecked.
		this.thinDataFile.writeInputFile(initialSteps);
	}

}
