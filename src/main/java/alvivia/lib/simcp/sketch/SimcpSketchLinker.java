package alvivia.lib.simcp.sketch;

import alvivia.lib.simcp.types.SimcpScene;

import java.util.ArrayList;

import jeeb.lib.sketch.kernel.SketchLinker;
import jeeb.lib.sketch.scene.kernel.SceneModel;

/**
 * SimcpSketchLinker : hands the living trees of a simcp scene to a 3D sketch model, which then
 * draws them with the scene's 3D settings (crown shape, trunk scale, crowns shown or not).
 */
public class SimcpSketchLinker extends SketchLinker {

	/**
	 * Replaces the items of the sketch model by the living trees of the scene.
	 */
	public void updateSketch(SimcpScene scene, SceneModel sceneModel) {
		sceneModel.setItems(new ArrayList<>(scene.getTrees()));
	}
}
