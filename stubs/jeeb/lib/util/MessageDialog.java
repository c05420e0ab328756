/*
 * Stand-in for jeeb.lib.util.MessageDialog, part of the maker's utility library that no registry
 * serves: shows a message in a non-modal dialog, or logs it when there is no display. Only the
 * members the project calls.
 */
package jeeb.lib.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class MessageDialog {

	/** Shows the message (with the first icon, if any) without blocking the caller. */
	public static void print(Component parent, String message, Icon... icons) {
		Log.println(Log.WARNING, "MessageDialog.print()", message);
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION,
				icons.length > 0 ? icons[0] : null);
		JDialog dialog = pane.createDialog(parent, "Message");
		dialog.setModal(false);
		dialog.setVisible(true);
	}
}
