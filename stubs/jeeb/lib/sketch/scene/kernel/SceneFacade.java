/*
 * Stand-in for jeeb.lib.sketch.scene.kernel.SceneFacade, part of the maker's 3D sketch library
 * that no registry serves: builds a sketch model and its 3D panel; without a display there is
 * no 3D and it throws.
 */
package jeeb.lib.sketch.scene.kernel;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Window;

import jeeb.lib.sketch.gui.Panel3D;

public class SceneFacade {

	private final SceneModel sketchModel = new SceneModel();
	private final Panel3D panel3D;

	public SceneFacade(Window owner) {
		if (GraphicsEnvironment.isHeadless()) {
			throw new HeadlessException("No display for 3D");
		}
		panel3D = new Panel3D(sketchModel);
	}

	public SceneModel getSketchModel() {
		return sketchModel;
	}

	public Panel3D getPanel3D() {
		return panel3D;
	}
}
