package alvivia.util;

import javax.swing.JComponent;

/**
 * A component that offers a pilot (a small tool bar) to the window that shows it.
 */
public interface Pilotable {

	JComponent getPilot();

}
