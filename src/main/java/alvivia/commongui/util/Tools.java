package alvivia.commongui.util;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Swing helpers.
 */
public class Tools {

	/**
	 * Fixes the minimum, preferred and maximum sizes of the component.
	 */
	public static void setSizeExactly(JComponent component, int width, int height) {
		Dimension d = new Dimension(width, height);
		component.setMinimumSize(d);
		component.setPreferredSize(d);
		component.setMaximumSize(d);
	}

}
