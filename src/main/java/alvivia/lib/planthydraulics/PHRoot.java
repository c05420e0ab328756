/*
 * Organ that passes its id, name and apoplasm and symplasm parameters to PHOrgan and also stores
 * an endoderm conductance.
 */
package alvivia.lib.planthydraulics;

import alvivia.lib.planthydraulics.parameter.PHApoplasmParameters;
import alvivia.lib.planthydraulics.parameter.PHSymplasmParameters;

public class PHRoot extends PHOrgan {
	
	private double endodermConductance;

	public PHRoot(int id, String name, PHApoplasmParameters ap, PHSymplasmParameters sp, double endodermConductance) {
		super(id, name, ap, sp);
		
		this.endodermConductance = endodermConductance;
	}
	
}
