package simcop.model;

import alvivia.kernel.GModel;
import alvivia.lib.simcp.types.SimcpInitialParameters;

/**
 * SimcopModel : the conifer model; its scenes and trees are SimcopScene and SimcopTree (see
 * Utilities.getModelClasses).
 */
public class SimcopModel extends GModel {

	private static final long serialVersionUID = 1L;

	public SimcopModel(SimcpInitialParameters settings) {
		super(settings);
	}
}
