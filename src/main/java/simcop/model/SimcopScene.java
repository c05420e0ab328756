package simcop.model;

import alvivia.lib.simcp.types.SimcpInitialParameters;
import alvivia.lib.simcp.types.SimcpScene;

/**
 * SimcopScene : the stand of the conifer model.
 */
public class SimcopScene extends SimcpScene {

	private static final long serialVersionUID = 1L;

	public SimcopScene(SimcpInitialParameters initialParameters) {
		super(initialParameters);
	}
}
