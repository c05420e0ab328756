package alvivia.kernel;

import java.io.Serializable;

/**
 * GScene : the state of a model's stand at one step of the project.
 */
public abstract class GScene implements Serializable {

	private static final long serialVersionUID = 1L;

	private Step step;

	/**
	 * The step that holds this scene, null until the scene is put in a step.
	 */
	public Step getStep() {
		return step;
	}

	void setStep(Step step) {
		this.step = step;
	}
}
