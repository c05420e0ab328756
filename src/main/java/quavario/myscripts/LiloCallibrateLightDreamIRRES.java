/*
 * Calibrates LAD per species for the IRRES runs. It reads six first LAD values from args[2] to
 * args[7], keyed by integer species codes, and gives sites 1 to 9 the same species table. It then
 * runs doAnalysisWithDreamWithLADModel, which simulates each tree file, exports .inv and .tree
 * files and writes sim.csv.
 */
package quavario.myscripts;

import java.io.File;
import java.util.Hashtable;

public class LiloCallibrateLightDreamIRRES {

	public static void main(String[] args) throws Exception {


		String directoryAdress = args[1]; 
		
		// Only the first of the three parameters is set from the command line; the other two stay
		// 0.0.
		Double[] beechLAD = {Double.parseDouble(args[2]), 0.0, 0.0};
		Double[] birchLAD = {Double.parseDouble(args[3]), 0.0, 0.0};
		Double[] spruceLAD = {Double.parseDouble(args[4]), 0.0, 0.0};
		Double[] douglasLAD = {Double.parseDouble(args[5]), 0.0, 0.0};
		Double[] larchLAD = {Double.parseDouble(args[6]), 0.0, 0.0};
		Double[] firLAD = {Double.parseDouble(args[7]), 0.0, 0.0};
		
		Hashtable<Integer, Double[]> speciesLAD =new Hashtable<Integer, Double[]>();
		speciesLAD.put(3, beechLAD);
		speciesLAD.put(18, birchLAD);
		speciesLAD.put(41, spruceLAD);
		speciesLAD.put(43, douglasLAD);
		speciesLAD.put(44, larchLAD);
		speciesLAD.put(49, firLAD);
		
		Hashtable<Integer, Hashtable<Integer, Double[]>> LAD_parameters = new Hashtable<Integer, Hashtable<Integer, Double[]>>();
		
		// The keys cover every single-digit site number the analysis can read from the ninth
		// character of a tree file name, except 0. All sites share one table object.
		for (int site=1; site<10; site++) {
			LAD_parameters.put(site, speciesLAD);
		}

		File treeDirectory = new File(directoryAdress+"/tree");
		File meteoFile = new File(directoryAdress+"/meteo/meteo.txt");		
		File outputDirectory = new File(directoryAdress+"/output");
		File exportDirectory = new File(directoryAdress+"/export");

		LiloCallibrateLight analysis = new LiloCallibrateLight(treeDirectory, meteoFile, outputDirectory, exportDirectory);
		analysis.doAnalysisWithDreamWithLADModel(LAD_parameters);
		
	}

}
