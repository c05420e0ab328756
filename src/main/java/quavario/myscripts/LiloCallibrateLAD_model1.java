/*
 * Runs the LAD-model calibration with a single shared first LAD value. It builds a per-site,
 * per-species parameter table from the command line and passes it to LiloCallibrateLight, which
 * simulates each tree file under the tree folder and writes sim.csv to the output folder.
 */
package quavario.myscripts;

import java.io.File;
import java.util.Hashtable;

public class LiloCallibrateLAD_model1 {

	public static void main(String[] args) throws Exception {

		String directoryAdress = args[1]; 
		
		// Only the first of the three parameters comes from args[2]; for "0.8" this gives {0.8,
		// 0.0, 0.0}.
		Double[] LADparameters = {Double.parseDouble(args[2]), 0.0, 0.0};
		
		Hashtable<Integer, Double[]> speciesLAD =new Hashtable<Integer, Double[]>();
		// The same array object is stored under every species code, so all six species share one
		// value.
		speciesLAD.put(3, LADparameters);
		speciesLAD.put(18, LADparameters);
		speciesLAD.put(41, LADparameters);
		speciesLAD.put(43, LADparameters);
		speciesLAD.put(44, LADparameters);
		speciesLAD.put(49, LADparameters);
		
		Hashtable<Integer, Hashtable<Integer, Double[]>> LAD_parameters = new Hashtable<Integer, Hashtable<Integer, Double[]>>();
		
		// Only sites 2 to 4 get an entry, and all three share one table object.
		for (int site=2; site<5; site++) {
			LAD_parameters.put(site, speciesLAD);
		}

		File treeDirectory = new File(directoryAdress+"/tree");
		File meteoFile = new File(directoryAdress+"/meteo/meteo.txt");		
		File outputDirectory = new File(directoryAdress+"/output");

		LiloCallibrateLight analysis = new LiloCallibrateLight(treeDirectory, meteoFile, outputDirectory);
		analysis.doAnalysisWithDreamWithLADModel(LAD_parameters);
		
	}

}
