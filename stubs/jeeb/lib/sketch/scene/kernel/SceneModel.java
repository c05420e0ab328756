/*
 * Stand-in for jeeb.lib.sketch.scene.kernel.SceneModel, part of the maker's 3D sketch library
 * that no registry serves: holds the items a linker hands it (no rendering) and tells its
 * listeners when they change.
 */
package jeeb.lib.sketch.scene.kernel;

import java.util.ArrayList;
import java.util.List;

import jeeb.lib.sketch.kernel.SketchController;

public class SceneModel {

	private final List<Object> items = new ArrayList<>();
	private final List<Runnable> listeners = new ArrayList<>();
	private SketchController editor;

	public void setEditable(SketchController controller, boolean editable) {
		editor = editable ? controller : null;
	}

	public SketchController getEditor() {
		return editor;
	}

	/** Replaces the items by these. */
	public void setItems(List<?> newItems) {
		items.clear();
		items.addAll(newItems);
		listeners.forEach(Runnable::run);
	}

	public List<Object> getItems() {
		return items;
	}

	public void addListener(Runnable listener) {
		listeners.add(listener);
	}
}
