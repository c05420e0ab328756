package alvivia.lib.simcp.script;

import alvivia.lib.simcp.types.SimcpScene;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Base of the .csv output files: the file under the output path, opened for
 * appending. A new (or empty) file starts with its header line.
 */
public class HeaderFile {

	public static final String NEW_LINE = System.getProperty("line.separator");

	/**
	 * Columns that begin every data line, see getCommonIds.
	 */
	public static final String[] OUTPUT_COMMON_HEADER = { "project_id", "parameters_id", "forestry_scenario_id",
			"repetition", "stand_age" };

	protected final File file;
	protected final BufferedWriter writer;

	public HeaderFile(String outputPath, String filename, String headerString) throws IOException {
		this.file = new File(outputPath, filename);
		boolean hasHeader = this.file.exists() && this.file.length() > 0;
		this.writer = new BufferedWriter(new FileWriter(this.file, true));
		if (!hasHeader) {
			this.writer.write(headerString);
			this.writer.newLine();
			this.writer.flush();
		}
	}

	/**
	 * Values of the OUTPUT_COMMON_HEADER columns, each followed by ";".
	 */
	public static String getCommonIds(String projectId, SimcpScene scene, ParameterScenario parametersScenario,
			int repetition) {
		return projectId + ";" + parametersScenario.getParametersId() + ";"
				+ parametersScenario.getForestryScenarioId() + ";" + repetition + ";" + scene.getStandAge() + ";";
	}

	/**
	 * Writes and flushes, so that other writers appending to the same file keep
	 * the order.
	 */
	public void append(String s) throws IOException {
		this.writer.write(s);
		this.writer.flush();
	}

	public void close() throws IOException {
		this.writer.close();
	}

	public File getFile() {
		return file;
	}
}
