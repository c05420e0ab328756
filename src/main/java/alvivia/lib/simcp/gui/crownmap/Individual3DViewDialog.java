/*
 * Shows the last tree clicked on the crown map, with its id in a label and its profile in a
 * TreeProfilePanel, and refreshes them whenever the observed SizeClassGroups notify a change.
 */
package alvivia.lib.simcp.gui.crownmap;

import alvivia.lib.simcp.exceptions.NoCrownMapException;
import alvivia.lib.simcp.gui.treegroup.SizeClassGroups;
import alvivia.lib.simcp.types.SimcpTree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JLabel;

import jeeb.lib.util.Log;
import jeeb.lib.util.Translator;

/**
 * Individual3DViewDialog : the view of the last tree clicked on the crown map, its id and its
 * profile, following the clicks.
 */
public class Individual3DViewDialog extends JDialog implements Observer {
	static {
		Translator.addBundle("alvivia.lib.simcp.SimcpLabels");
	}

	protected SizeClassGroups treeGroups;
	protected final JLabel lblTree = new JLabel(" ");
	protected final TreeProfilePanel pnlTreeProfile = new TreeProfilePanel();

	public Individual3DViewDialog(JDialog owner) {
		super(owner, Translator.swap("individualTree3D"));
		pnlTreeProfile.setPreferredSize(new Dimension(300, 400));
		add(lblTree, BorderLayout.NORTH);
		add(pnlTreeProfile, BorderLayout.CENTER);
	}

	public void setData(SizeClassGroups treeGroups) {
		this.treeGroups = treeGroups;
		treeGroups.addObserver(this);
		// Fills the view at once from the current lastClickedId instead of waiting for the next
		// notification.
		update(null, null);
	}

	@Override
	public void update(Observable o, Object arg) {
		SimcpTree tree = treeGroups.scene.getTree(treeGroups.lastClickedId);
		// When no tree is found for the id, the label and the profile keep what they last showed.
		if (tree == null) {
			return;
		}
		lblTree.setText(Translator.swap("realTree") + " " + tree.getId());
		try {
			// A max height and crown width of zero let the tree's own height and crown width set
			// the scale, and a ratio of 1 draws the stem at the crown's scale.
			pnlTreeProfile.setData(0, 0, 1, tree);
		} catch (NoCrownMapException e) {
			Log.println(Level.SEVERE, "Individual3DViewDialog.update()", e.getMessage());
		}
	}
}
