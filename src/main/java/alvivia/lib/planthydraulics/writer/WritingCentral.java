package alvivia.lib.planthydraulics.writer;

import alvivia.lib.planthydraulics.PHPlant;
import alvivia.lib.planthydraulics.climate.PHClimateHour;
import alvivia.lib.planthydraulics.task.CellLevelWritingTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

/**
 * Gives each plant its output files in the output folder: plant_ID.csv for the plant-level
 * lines and one file per cell for the cell-level lines, both written every outputStep_s.
 */
public class WritingCentral extends PeriodicWriter {

	private List<PHPlant> plants;

	public WritingCentral(String outputDir, double outputStep_s, List<PHPlant> plants) throws Exception {
		super(outputStep_s);
		this.plants = plants;
		new File(outputDir).mkdirs();
		for (PHPlant p : plants) {
			BufferedWriter out = new BufferedWriter(new FileWriter(outputDir + File.separator + "plant_" + p.getId() + ".csv"));
			p.setWriters(out, new CellLevelWritingTask(p, outputDir, outputStep_s));
		}
	}

	/**
	 * Writes the plant-level line, then the cell-level lines of the plant, when time_s is an
	 * output time.
	 */
	public void writeInFiles(int simulationDay, double time_s, PHPlant plant, PHClimateHour climHour) throws Exception {
		if (!isTimeToWrite(time_s)) return;
		plant.writePlantLevelLine(simulationDay, time_s);
		plant.runTask(plant.getCellLevelWritingTask());
	}

	public void closeFiles() throws Exception {
		for (PHPlant p : plants) {
			p.getPlantLevelWriter().close();
			p.getCellLevelWritingTask().closeFiles();
		}
	}
}
