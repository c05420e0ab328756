/*
 * Stand-in for jeeb.lib.sketch.gui.Panel3D, part of the maker's 3D sketch library that no
 * registry serves: a plain panel, no rendering, that tells how many items its sketch model
 * holds.
 */
package jeeb.lib.sketch.gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jeeb.lib.sketch.scene.kernel.SceneModel;

public class Panel3D {

	private final SceneModel model;
	private final JLabel view = new JLabel();
	private boolean fastMode;
	private float zoomFactor = 1;

	public Panel3D(SceneModel model) {
		this.model = model;
		model.addListener(this::refresh);
		refresh();
	}

	private void refresh() {
		view.setText(model.getItems().size() + " items");
	}

	public void setFastMode(boolean fastMode) {
		this.fastMode = fastMode;
	}

	public void setZoomFactor(float zoomFactor) {
		this.zoomFactor = zoomFactor;
	}

	/** The plain view of the items; the tool bar is left out. */
	public JPanel getPanel3DWithToolBar(String toolBarLocation, boolean handlingTools, boolean selectionTools,
			boolean movingTools, boolean addingTools, boolean editionTools) {
		JPanel p = new JPanel(new BorderLayout());
		p.add(view, BorderLayout.CENTER);
		return p;
	}
}
