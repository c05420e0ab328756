/*
 * Runs the example script into a temporary directory and checks that each output file with a
 * parameters column names one and the same parameters id. The main input file holds that id in its
 * "id" column; files with neither column are skipped, and exactly 11 must have one.
 */
package alvivia.lib.simcp.script;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptExampleTest {

	@TempDir
	Path dir;

	@Test
	void everyFileOfOneRunCarriesTheParametersIdOfTheProject() throws Exception {
		ScriptExample.main(new String[] { dir.toString() });
		Set<String> ids = new TreeSet<>();
		int files = 0;
		for (File f : dir.toFile().listFiles()) {
			List<String> lines = Files.readAllLines(f.toPath());
			List<String> header = List.of(lines.get(0).split(";"));
			int column = header.indexOf(f.getName().equals(ParameterData.INPUT_MAIN_FILE_NAME) ? "id" : "parameters_id");
			if (column < 0) continue;
			files++;
			for (String line : lines.subList(1, lines.size())) {
				ids.add(line.split(";")[column]);
			}
		}
		assertEquals(11, files);
		// The set is the failure message, so any differing ids are shown.
		assertEquals(1, ids.size(), ids.toString());
	}
}
