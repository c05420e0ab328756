package simcop.model;

import alvivia.kernel.GModel;
import alvivia.lib.simcp.sketch.SimcpSketchLinker;
import alvivia.lib.simcp.types.SimcpInitialParameters;

import jeeb.lib.sketch.kernel.SketchLinkable;

/**
 * SimcopModel : the conifer model; its scenes and trees are SimcopScene and SimcopTree (see
 * Utilities.getModelClasses).
 */
public class SimcopModel extends GModel {

	private static final long serialVersionUID = 1L;

	public SimcopModel(SimcpInitialParameters settings) {
		super(settings);
		setRelay((SketchLinkable) SimcpSketchLinker::new);
	}
}
