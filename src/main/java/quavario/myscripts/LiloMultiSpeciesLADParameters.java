package quavario.myscripts;

import java.util.Hashtable;

/**
 * LAD parameters of the species of one site: species code -> {a, b, c} (see LiloInitialParameters).
 */
public class LiloMultiSpeciesLADParameters {

	private Hashtable<Integer, Double[]> initialLADParameters;

	public LiloMultiSpeciesLADParameters(Hashtable<Integer, Double[]> initialLADParameters) {
		this.initialLADParameters = initialLADParameters;
	}

	public Hashtable<Integer, Double[]> getinitialLADParameters() {
		return initialLADParameters;
	}

}
