package alvivia.kernel;

import java.io.Serializable;
import java.util.Vector;

/**
 * Step : one scene of a project. Steps chain from the model's root step, each one to the step
 * it was computed from (its father).
 */
public class Step implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Step father;
	private final GScene scene;

	public Step(Step father, GScene scene) {
		this.father = father;
		this.scene = scene;
		scene.setStep(this);
	}

	public Step getFather() {
		return father;
	}

	public GScene getScene() {
		return scene;
	}

	/**
	 * The steps from the root step down to this one, in chronological order.
	 */
	public Vector<Step> getStepsFromRoot() {
		Vector<Step> steps = new Vector<>();
		for (Step s = this; s != null; s = s.father) {
			steps.add(0, s);
		}
		return steps;
	}
}
