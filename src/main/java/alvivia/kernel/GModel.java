package alvivia.kernel;

import java.io.Serializable;

/**
 * GModel : a model of the platform, with the settings (initial parameters) it was initialised
 * with and the root step of its project.
 */
public class GModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Object settings;
	private Step rootStep;
	private transient Object relay;

	public GModel(Object settings) {
		this.settings = settings;
	}

	public Object getSettings() {
		return settings;
	}

	/**
	 * The object that links the model to the platform's views (e.g. a SketchLinkable for 3D),
	 * null when the model has none.
	 */
	public Object getRelay() {
		return relay;
	}

	protected void setRelay(Object relay) {
		this.relay = relay;
	}

	public Step getRootStep() {
		return rootStep;
	}

	/**
	 * Puts the initial scene in the root step of the project.
	 */
	public Step createRootStep(GScene initScene) {
		this.rootStep = new Step(null, initScene);
		return rootStep;
	}
}
