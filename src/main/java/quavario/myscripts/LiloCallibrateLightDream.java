/*
 * Runs doAnalysisWithDream on the tree, meteo, output and export folders under the directory in
 * args[1]. It writes sim.csv with the total, diffuse and direct values for each sensor, plus one
 * .inv export per tree file.
 */
package quavario.myscripts;

import java.io.File;

public class LiloCallibrateLightDream {

	public static void main(String[] args) throws Exception {

		String directoryAdress = args[1];

		File treeDirectory = new File(directoryAdress+"/tree");
		File meteoFile = new File(directoryAdress+"/meteo/meteo.txt");		
		File outputDirectory = new File(directoryAdress+"/output");
		File exportDirectory = new File(directoryAdress+"/export");

		LiloCallibrateLight analysis = new LiloCallibrateLight(treeDirectory, meteoFile, outputDirectory, exportDirectory);
		analysis.doAnalysisWithDream();
		
	}

}
