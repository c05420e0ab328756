/*
 * Stand-in for jeeb.lib.util.LinePanel, part of the maker's utility library that no registry
 * serves: a panel laying its components on one line, from the left. Only the members the
 * project calls.
 */
package jeeb.lib.util;

import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JPanel;

public class LinePanel extends JPanel {

	public LinePanel() {
		super(new FlowLayout(FlowLayout.LEFT));
	}

	/** Adds a strut of no width that fills the rest of the line. */
	public void addStrut0() {
		add(Box.createHorizontalGlue());
	}
}
