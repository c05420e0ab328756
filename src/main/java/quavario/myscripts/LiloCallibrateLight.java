package quavario.myscripts;

import alvivia.app.C4Script;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import jeeb.lib.util.Log;

import quavario.extension.LiloTreeExport;
import quavario.model.LiloInitialParameters;
import quavario.model.LiloInventoryLoader;
import quavario.model.LiloModel;

/**
 * This class runs the simulations for running the model callibration
 */

public class LiloCallibrateLight {

	/**
	 * outputDirectory and exportDirectory may be null, depending on the constructor. A null
	 * exportDirectory skips the export step.
	 */
	private File treeDirectory;
	private File meteoFile;
	private File outputDirectory;
	private File exportDirectory;

	// site - (sensor: results) results
	private Hashtable<String, Hashtable> siteResults;	
	/**
	 * files, sensors, estimates and observations are parallel lists filled by runSimulations.
	 * Entry k of each list describes the same sensor row.
	 */
	private ArrayList<String> files;
	private ArrayList<Integer> sensors;
	private ArrayList<Double> estimates;
	private ArrayList<Double> observations;



	public LiloCallibrateLight(File treeDirectory, File meteoFile, File outputDirectory, File exportDirectory) {
		super();
		this.treeDirectory = treeDirectory;
		this.meteoFile = meteoFile;
		this.outputDirectory = outputDirectory;
		this.exportDirectory = exportDirectory;
	}

	public LiloCallibrateLight(File treeDirectory, File meteoFile, File outputDirectory) {
		super();		
		this.treeDirectory = treeDirectory;
		this.meteoFile = meteoFile;
		this.outputDirectory = outputDirectory;
		this.exportDirectory = null;
	}

	public LiloCallibrateLight(File treeDirectory, File meteoFile) {
		super();		
		this.treeDirectory = treeDirectory;
		this.meteoFile = meteoFile;
		this.outputDirectory = null;
		this.exportDirectory = null;
	}

	/**
	 * Simulates every file in treeDirectory with the LAD read from the tree files. It writes
	 * sim.csv with columns r[0] to r[7] of each sensor result.
	 */
	public void doAnalysys() {

		// This local map hides the siteResults field, so writeResults never sees these results.
		Hashtable<String, Hashtable> siteResults = new Hashtable<String, Hashtable>();

		// run simulations for each site - Loop over tree files
		File[] treeFiles = treeDirectory.listFiles();
		// listFiles returns null when treeDirectory is not a readable directory, which makes this
		// loop throw. Every entry is simulated, whatever its extension.
		for (int treeFileIndex = 0; treeFileIndex < treeFiles.length; treeFileIndex++) {

			// Names shorter than 4 characters throw here. Example: plot1.txt gives plot1.
			String treeName = treeFiles[treeFileIndex].getName().substring(0, treeFiles[treeFileIndex].getName().length() - 4); // cut the last 4 characters (file extension)
			System.out.println("Simulate file : "+treeName);
			// Project name
			String projectName = treeName;

			// Init script
			C4Script script = new C4Script ("quavario");
			// Get the model from the project
			LiloModel model = (LiloModel) script.getModel ();
			// A new script and project is made per file and closed at the end of the iteration. A
			// failed init is only logged, and the results are still read from the model below.
			try {
				// Init LiloInitialParameters from files
				LiloInitialParameters i = new LiloInitialParameters (treeFiles[treeFileIndex].toString(), meteoFile.toString());
				// Switch the simulation status dispatching off
				model.getSLModel().getSettings().setWriteStatusDispatcher(false);
				script.init (i);

			} catch (Exception e) {
				Log.println (Log.ERROR, "LiloModel.LiloCallibrateLight ()", "Could not initialize the simulation: " + projectName, e);
			}
			
			// If exportDirectory != null, the trees included in the simulation are exported as a inv file, name: treeName.inv
			if (exportDirectory != null) {
				LiloInventoryLoader export = new LiloInventoryLoader();
				try {
					export.prepareExport (script.getRoot().getScene());
					export.save (exportDirectory +"/"+projectName +".inv");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}


			Hashtable<Integer, double[]> tmp_results = model.getSimulationResults();
			siteResults.put(treeName, tmp_results);

			script.closeProject(script.getProject());			
		}

		// write the results into file
		String filename = "sim.csv";
		try {

			// FileWriter replaces any existing sim.csv. All the analysis methods write this same
			// name.
			BufferedWriter outputFile = new BufferedWriter(new FileWriter(outputDirectory + "/" + filename));
			String headers = "File;SubplotId;estimated;measured;Total_horizontal;Diffus_horizontal;Direct_horizontal;Total_slope;Diffus_slope;Direct_slope";
			outputFile.write(headers);
			outputFile.newLine();
			// Hashtable enumeration order is unspecified, so rows are not sorted by file or
			// sensor.
			Enumeration siteKeys = siteResults.keys();
			while (siteKeys.hasMoreElements()) {
				String site = (String)siteKeys.nextElement();
				Hashtable<Integer, double[]> sensorResults = siteResults.get(site);
				Enumeration sensorIds = sensorResults.keys();
				while (sensorIds.hasMoreElements()) {
					Integer sensorId = (Integer)sensorIds.nextElement();
					double[] r = sensorResults.get(sensorId); // 0 - pacl_estimate, 1 - pacl_observation
					// Each sensor array needs at least 8 values. r[2] to r[7] follow the header
					// order.
					outputFile.write(site + ";" + Integer.toString(sensorId) + ";" + r[0] + ";" + r[1] + ";" + r[2] + ";" + r[3] + ";" + r[4] + ";" + r[5] + ";" + r[6] + ";" + r[7]);
					outputFile.newLine();				
				}
			}
			outputFile.close();
			System.out.println("The simulation results have been successfully written : " + outputDirectory + "/" + filename);

		} catch (Exception e) {
			Log.println (Log.ERROR, "LiloModel.LiloCallibrateLight ()", "Could not write in file: " + filename, e);
		}


	}

	/**
	 * Same run as doAnalysys. The CSV pairs estimate and observation for total, diffuse and direct
	 * light from r[0], r[1] and r[8] to r[11], so each result array needs at least 12 values.
	 */
	public void doAnalysisWithDream() {   // this analysis is used for callibration

		Hashtable<String, Hashtable> siteResults = new Hashtable<String, Hashtable>();

		// run simulations for each site - Loop over tree files
		File[] treeFiles = treeDirectory.listFiles();
		for (int treeFileIndex = 0; treeFileIndex < treeFiles.length; treeFileIndex++) {

			String treeName = treeFiles[treeFileIndex].getName().substring(0, treeFiles[treeFileIndex].getName().length() - 4); // cut the last 4 characters (file extension)

			// Project name
			String projectName = treeName;

			// Init script
			C4Script script = new C4Script ("quavario");			
			// Get the model from the project
			LiloModel model = (LiloModel) script.getModel ();
			try {
				// Init LiloInitialParameters from files
				LiloInitialParameters i = new LiloInitialParameters (treeFiles[treeFileIndex].toString(), meteoFile.toString());

				// Switch the simulation status dispatching off
				model.getSLModel().getSettings().setWriteStatusDispatcher(false);
				script.init (i);


			} catch (Exception e) {
				Log.println (Log.ERROR, "LiloModel.LiloCallibrateLight ()", "Could not initialize the simulation: " + projectName, e);
			}

			// If exportDirectory != null, the trees included in the simulation are exported as a inv file, name: treeName.inv
			if (exportDirectory != null) {
				LiloInventoryLoader export = new LiloInventoryLoader();
				try {
					export.prepareExport (script.getRoot().getScene());
					export.save (exportDirectory +"/"+projectName +".inv");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}


			Hashtable<Integer, double[]> tmp_results = model.getSimulationResults();
			siteResults.put(treeName, tmp_results);

			script.closeProject(script.getProject());			
		}

		// write the results into file
		String filename = "sim.csv";
		try {

			BufferedWriter outputFile = new BufferedWriter(new FileWriter(outputDirectory + "/" + filename));
			String headers = "File;SubplotId;total_est;total_obs;diffus_est;diffus_obs;direct_est;direct_obs";
			outputFile.write(headers);
			outputFile.newLine();
			Enumeration siteKeys = siteResults.keys();
			while (siteKeys.hasMoreElements()) {
				String site = (String)siteKeys.nextElement();
				Hashtable<Integer, double[]> sensorResults = siteResults.get(site);
				Enumeration sensorIds = sensorResults.keys();
				while (sensorIds.hasMoreElements()) {
					Integer sensorId = (Integer)sensorIds.nextElement();
					double[] r = sensorResults.get(sensorId); // 0 - pacl_estimate, 1 - pacl_observation
					outputFile.write(site + ";" + Integer.toString(sensorId) + ";" + r[0] + ";" + r[1] + ";" + r[8] + ";" + r[9] + ";" + r[10] + ";" + r[11]);
					outputFile.newLine();				
				}
			}
			outputFile.close();
			System.out.println("The simulation results have been successfully written : " + outputDirectory + "/" + filename);

		} catch (Exception e) {
			Log.println (Log.ERROR, "LiloModel.LiloCallibrateLight ()", "Could not write in file: " + filename, e);
		}
	}

	// this is the method used for the IRRES callibration of LAD parameters
	public void doAnalysisWithDreamWithLADModel(Hashtable<Integer, Hashtable<Integer, Double[]>> LAD_parameters) {   // this analysis is used for callibration
		// it uses initial LAD parameters given to the model as input values

		Hashtable<String, Hashtable> siteResults = new Hashtable<String, Hashtable>();

		// run simulations for each site - Loop over tree files
		File[] treeFiles = treeDirectory.listFiles();
		for (int treeFileIndex = 0; treeFileIndex < treeFiles.length; treeFileIndex++) {

			String treeName = treeFiles[treeFileIndex].getName().substring(0, treeFiles[treeFileIndex].getName().length() - 4); // cut the last 4 characters (file extension)
			// Project name
			String projectName = treeName;
			// Extract the siteNumber from the treeName
			Integer siteNumber = Integer.parseInt(treeName.substring(8,9));
			// A site missing from LAD_parameters yields null here, and that null is passed on to
			// setSpeciesLADParameters.
			Hashtable<Integer, Double[]> LAD_parameterOfThisSite = LAD_parameters.get(siteNumber);

			// Init script
			C4Script script = new C4Script ("quavario");
			// Get the model from the project
			LiloModel model = (LiloModel) script.getModel ();
			try {
				// Init LiloInitialParameters from files
				LiloInitialParameters i = new LiloInitialParameters (treeFiles[treeFileIndex].toString(), meteoFile.toString());

				// The LAD of each species comes from LAD_parameterOfThisSite, not from the tree
				// file.
				i.setLADFromFile(false); 
				i.setSpeciesLADParameters(LAD_parameterOfThisSite); 
				i.setSilentMode(true); 				
				// The status dispatcher follows silent mode, so it is off for these runs.
				model.getSLModel().getSettings().setWriteStatusDispatcher(!(i.isSilentMode()));
				script.init (i);

			} catch (Exception e) {
				Log.println (Log.ERROR, "LiloModel.LiloCallibrateLight ()", "Could not initialize the simulation: " + projectName, e);
			}

			// If exportDirectory != null, the trees included in the simulation are exported as inv and tree files, names: treeName.inv, treeName.tree
			if (exportDirectory != null) {	
				LiloTreeExport exportTree = new LiloTreeExport();
				LiloInventoryLoader exportInv = new LiloInventoryLoader();			
				// The .inv file is written before the .tree file. An exception in the first skips
				// the second.
				try {
					exportInv.prepareExport (script.getRoot().getScene());
					exportInv.save (exportDirectory +"/"+projectName +".inv");		
					
					exportTree.prepareExport (script.getRoot().getScene());
					exportTree.save (exportDirectory +"/"+projectName +".tree");
					System.out.println("Inventory and tree files have been writen in : " + exportDirectory + " directory");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Hashtable<Integer, double[]> tmp_results = model.getSimulationResults();
			siteResults.put(treeName, tmp_results);
			script.closeProject(script.getProject());			
		}

		// write the results into file
		String filename = "sim.csv";
		try {

			BufferedWriter outputFile = new BufferedWriter(new FileWriter(outputDirectory + "/" + filename));
			String headers = "File;SubplotId;total_est;total_obs;diffus_est;diffus_obs;direct_est;direct_obs";
			outputFile.write(headers);
			outputFile.newLine();
			Enumeration siteKeys = siteResults.keys();
			while (siteKeys.hasMoreElements()) {
				String site = (String)siteKeys.nextElement();
				Hashtable<Integer, double[]> sensorResults = siteResults.get(site);
				Enumeration sensorIds = sensorResults.keys();
				while (sensorIds.hasMoreElements()) {
					Integer sensorId = (Integer)sensorIds.nextElement();
					double[] r = sensorResults.get(sensorId); // 0 - pacl_estimate, 1 - pacl_observation
					outputFile.write(site + ";" + Integer.toString(sensorId) + ";" + r[0] + ";" + r[1] + ";" + r[8] + ";" + r[9] + ";" + r[10] + ";" + r[11]); //total e, total m, diffus e, diffus m, direct e, direct m
					outputFile.newLine();				
				}
			}
			outputFile.close();
			System.out.println("The simulation results have been successfully written : " + outputDirectory + "/" + filename);

		} catch (Exception e) {
			Log.println (Log.ERROR, "LiloModel.LiloCallibrateLight ()", "Could not write in file: " + filename, e);
		}
	}

	

	// runs simulatin with specified LAD parameters
	public void runSimulations(LiloMultiSiteLADParameters LAD_parameters) {   // this analysis is used for callibration
		// it uses initial LAD parameters given to the model as input values

		siteResults = new Hashtable<String, Hashtable>();

		// The siteResults field and the four parallel lists are reset on every call, so they hold
		// only the latest run.
		files = new ArrayList<String>();
		sensors = new ArrayList<Integer>();
		estimates = new ArrayList<Double>();
		observations = new ArrayList<Double>();

		// run simulations for each site - Loop over tree files
		File[] treeFiles = treeDirectory.listFiles();
		for (int treeFileIndex = 0; treeFileIndex < treeFiles.length; treeFileIndex++) {

			// Parameters are looked up by the full file name, extension included. The other
			// methods cut the extension instead.
			String treeFileName = treeFiles[treeFileIndex].getName();
			// Project name
			String projectName = treeFileName;

			// extract parameters for this site using the name
			LiloMultiSpeciesLADParameters LAD_parameterOfThisSite = LAD_parameters.getParameters().get(treeFileName);

			// A missing entry is only logged. getinitialLADParameters below then throws inside the
			// try, and that is logged as an init failure.
			if(!LAD_parameters.getParameters().containsKey(treeFileName)) {
				Log.println (Log.ERROR, "LiloModel.LiloCallibrateLight ()", "LAD parameters could not be found");
			}

			if(LAD_parameterOfThisSite == null) {
				Log.println (Log.ERROR, "LiloModel.LiloCallibrateLight ()", "LAD_parameterOfThisSite was null");
			}


			// Init script
			C4Script script = new C4Script ("quavario");

			// Get the model from the project
			LiloModel model = (LiloModel) script.getModel ();
			try {
				// Init LiloInitialParameters from files
				LiloInitialParameters i = new LiloInitialParameters (treeFiles[treeFileIndex].toString(), meteoFile.toString());


				i.setLADFromFile(false); 
				i.setSpeciesLADParameters(LAD_parameterOfThisSite.getinitialLADParameters()); 
				i.setSilentMode(true); 				
				model.getSLModel().getSettings().setWriteStatusDispatcher(!(i.isSilentMode()));
				script.init (i);

			} catch (Exception e) {
				Log.println (Log.ERROR, "LiloModel.LiloCallibrateLight ()", "Could not initialize the simulation: " + projectName, e);
			}

			// If exportDirectory != null, the trees included in the simulation are exported as inv and tree files, names: treeName.inv, treeName.tree
			if (exportDirectory != null) {	
				LiloTreeExport exportTree = new LiloTreeExport();
				LiloInventoryLoader exportInv = new LiloInventoryLoader();			
				try {
					exportInv.prepareExport (script.getRoot().getScene());
					exportInv.save (exportDirectory +"/"+projectName +".inv");		
					
					exportTree.prepareExport (script.getRoot().getScene());
					exportTree.save (exportDirectory +"/"+projectName +".tree");
					System.out.println("Inventory and tree files have been writen in : " + exportDirectory + " directory");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Hashtable<Integer, double[]> tmp_results = model.getSimulationResults();
			// loop over sensors

			Enumeration sensorIds = tmp_results.keys();
			while (sensorIds.hasMoreElements()) {
				Integer sensorId = (Integer)sensorIds.nextElement();
				double[] r = tmp_results.get(sensorId); // 0 - pacl_estimate, 1 - pacl_observation
				double pacl_estimate = r[0];
				double pacl_observations = r[1];

				files.add(treeFileName);
				sensors.add(sensorId);
				estimates.add(pacl_estimate);
				observations.add(pacl_observations);


			}



			siteResults.put(treeFileName, tmp_results);
			script.closeProject(script.getProject());			
		}
	}


	// write the results into file
	public void writeResults() {
		String filename = "sim.csv";
		try {

			// basic errors
			if(outputDirectory == null) {
				Log.println (Log.ERROR, "LiloModel.writeResults ()", "output directory is null");
				throw new Exception("LiliCallibrateLight.writeResults() - output directory is null");
			}

			if(siteResults == null) {
				Log.println (Log.ERROR, "LiloModel.writeResults ()", "siteResults was null. Check that simulations were run");
				throw new Exception("LiliCallibrateLight.writeResults() - siteResults was null. Check that simulations were run");
			}

			BufferedWriter outputFile = new BufferedWriter(new FileWriter(outputDirectory + "/" + filename));
			String headers = "File;SubplotId;total_est;total_obs;diffus_est;diffus_obs;direct_est;direct_obs";
			outputFile.write(headers);
			outputFile.newLine();


			
			Enumeration siteKeys = siteResults.keys();
			while (siteKeys.hasMoreElements()) {
				String site = (String)siteKeys.nextElement();
				Hashtable<Integer, double[]> sensorResults = siteResults.get(site);
				Enumeration sensorIds = sensorResults.keys();
				while (sensorIds.hasMoreElements()) {
					Integer sensorId = (Integer)sensorIds.nextElement();
					double[] r = sensorResults.get(sensorId); // 0 - pacl_estimate, 1 - pacl_observation

					// Each sensor array needs at least 12 values, as in doAnalysisWithDream.
					outputFile.write(site + ";" + Integer.toString(sensorId) + ";" + r[0] + ";" + r[1] + ";" + r[8] + ";" + r[9] + ";" + r[10] + ";" + r[11]); //total e, total m, diffus e, diffus m, direct e, direct m
					outputFile.newLine();				
				}
			}
			outputFile.close();

			Log.println ("LiloModel.writeResults (): The simulation results have been successfully written : " + outputDirectory + "//" + filename);
			System.out.println("The simulation results have been successfully written : " + outputDirectory + "//" + filename);
		} catch (Exception e) {
			Log.println (Log.ERROR, "LiloModel.writeResults ()", "Could not write in file: " + filename, e);
		}
	}



	/**
	 * The getters return the stored objects themselves, so callers see later changes and can alter
	 * the results.
	 */
	public Hashtable<String, Hashtable> getSiteResults() {
		return siteResults;
	}

	public void setSiteResults(Hashtable<String, Hashtable> siteResults) {
		this.siteResults = siteResults;
	}

	public ArrayList<String> getFiles() {
		return files;
	}

	public void setFiles(ArrayList<String> files) {
		this.files = files;
	}

	public ArrayList<Integer> getSensors() {
		return sensors;
	}

	public void setSensors(ArrayList<Integer> sensors) {
		this.sensors = sensors;
	}

	public ArrayList<Double> getEstimates() {
		return estimates;
	}

	public void setEstimates(ArrayList<Double> estimates) {
		this.estimates = estimates;
	}

	public ArrayList<Double> getObservations() {
		return observations;
	}

	public void setObservations(ArrayList<Double> observations) {
		this.observations = observations;
	}




}
