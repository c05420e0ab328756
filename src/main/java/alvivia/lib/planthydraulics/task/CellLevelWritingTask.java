/*
 * Writes one line of status per visited cell into that cell's own CSV file in the output
 * directory. The output step is passed to the PeriodicWriter base. Writers are opened the first
 * time a cell is visited and kept in a map keyed by file name. Callers push or release all of them
 * through flushFiles and closeFiles.
 */
package alvivia.lib.planthydraulics.task;

import alvivia.lib.planthydraulics.PHCell;
import alvivia.lib.planthydraulics.PHPlant;
import alvivia.lib.planthydraulics.PHSoil;
import alvivia.lib.planthydraulics.writer.PeriodicWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes cell level fluxes and status for every cell.
 *
 */
public class CellLevelWritingTask extends PeriodicWriter implements PHTask {

	public static final double EPSILON = 1e-5;
	
	private PHPlant plant;
	private int plantId;
	private String outputDir;
	private Map<String, BufferedWriter> fileMap;


	/**
	 * Constructor.
	 * @throws Exception 
	 */
	public CellLevelWritingTask(PHPlant plant, String outputDir, double outputStep_s) throws Exception {
		super(outputStep_s);
		
		this.plant = plant;
		this.plantId = plant.getId();

		this.outputDir = outputDir;
		
		try {
			// Also creates any missing parent directories. A failure stops construction and names
			// the path.
			Files.createDirectories(new File(outputDir).toPath());
		} catch (Exception e) {
			throw new Exception("CellLevelWritingTask could not create directories for this path: "+outputDir+", aborted", e);
		}

		this.fileMap = new HashMap<String, BufferedWriter>();
		
	}
	
	
	@Override
	public void execute(PHCell parentCell, PHCell cell) throws Exception {
		
		// This must be computed before getFile adds the key, so it is true only for the first line
		// of each file.
		boolean writeHeader = !this.fileMap.containsKey(this.getFileName(cell));
		BufferedWriter out = this.getFile(cell);
		cell.writeCellLevelLine(out, writeHeader, this.plant.getMemoSimulationDay(), this.plant.getMemoTime_s());

	}


	private String getFileName(PHCell cell) {
		// Soil files have no plant prefix: a soil cell named "soil" with id 3 gives "soil_3",
		// while leaf 7 of plant 1 gives "plant_1_leaf_7".
		if (cell instanceof PHSoil) {
			return cell.getName()+"_"+cell.getId();
		}
		return "plant_"+this.plantId+"_"+cell.getName()+"_"+cell.getId();
	}


	private BufferedWriter getFile(PHCell cell) throws Exception {
		BufferedWriter out = this.fileMap.get(getFileName(cell));

		if (out == null) {
			
			String fileName = this.outputDir+File.separator + getFileName(cell) + ".csv";
			// FileWriter truncates any existing file with this name.
			out = new BufferedWriter(new FileWriter(fileName));
			this.fileMap.put(this.getFileName(cell), out);
						
		}
		return out;
	}



	public void flushFiles() throws Exception {
		for (BufferedWriter out : this.fileMap.values()) {
			out.flush();
		}
	}

	public void closeFiles() throws Exception {
		for (BufferedWriter out : this.fileMap.values()) {
			out.close();
		}
	}

}
