package alvivia.lib.simcp;

import alvivia.extension.intervener.simcpintervener.SizeClassSpatialIntervenerParameters;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * AutoThinParameters : a forestry scenario, the automatic thinnings it runs in their order,
 * under the scenario's id.
 */
public class AutoThinParameters extends ArrayList<SizeClassSpatialIntervenerParameters> implements Serializable {

	private static final long serialVersionUID = 1L;

	public final String id;

	public AutoThinParameters(String id) {
		this.id = id;
	}
}
