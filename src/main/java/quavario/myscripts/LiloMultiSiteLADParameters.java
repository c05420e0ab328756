package quavario.myscripts;

import java.util.Hashtable;

/**
 * LAD parameters of several sites: tree file name -> LAD parameters of its species.
 */
public class LiloMultiSiteLADParameters {

	private Hashtable<String, LiloMultiSpeciesLADParameters> parameters;

	public LiloMultiSiteLADParameters(Hashtable<String, LiloMultiSpeciesLADParameters> parameters) {
		this.parameters = parameters;
	}

	public Hashtable<String, LiloMultiSpeciesLADParameters> getParameters() {
		return parameters;
	}

}
