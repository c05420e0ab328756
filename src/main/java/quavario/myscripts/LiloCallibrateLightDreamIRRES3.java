/*
 * Reads ten per-species LAD values from args[2] to args[11] into a table keyed by integer species
 * codes. It then builds a LiloCallibrateLight on the tree, meteo, output and export folders under
 * the directory in args[1].
 */
package quavario.myscripts;

import java.io.File;
import java.util.Hashtable;

public class LiloCallibrateLightDreamIRRES3 {

	public static void main(String[] args) throws Exception {

		String directoryAdress = args[1];
		
		// Each species here holds a single Double rather than the three-element array that the
		// other calibration scripts build.
		Hashtable<Integer, Double> speciesLAD =new Hashtable<Integer, Double>();
		speciesLAD.put(1, Double.parseDouble(args[2]));
		speciesLAD.put(3, Double.parseDouble(args[3]));
		speciesLAD.put(11, Double.parseDouble(args[4]));
		speciesLAD.put(24, Double.parseDouble(args[5]));
		speciesLAD.put(41, Double.parseDouble(args[6]));
		speciesLAD.put(43, Double.parseDouble(args[7]));
		speciesLAD.put(44, Double.parseDouble(args[8]));
		speciesLAD.put(49, Double.parseDouble(args[9]));
		speciesLAD.put(210, Double.parseDouble(args[10]));
		speciesLAD.put(220, Double.parseDouble(args[11]));
	

		File treeDirectory = new File(directoryAdress+"/tree");
		File meteoFile = new File(directoryAdress+"/meteo/meteo.txt");		
		File outputDirectory = new File(directoryAdress+"/output");
		File exportDirectory = new File(directoryAdress+"/export");

		LiloCallibrateLight analysis = new LiloCallibrateLight(treeDirectory, meteoFile, outputDirectory, exportDirectory);
		
	}

}
