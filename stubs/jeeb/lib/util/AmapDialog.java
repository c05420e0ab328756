/*
 * Stand-in for jeeb.lib.util.AmapDialog, part of the maker's utility library that no registry
 * serves: a dialog that is closed by validating or cancelling it, and tells which of the two
 * closed it. Only the members the project calls.
 */
package jeeb.lib.util;

import javax.swing.JDialog;

public class AmapDialog extends JDialog {

	private boolean validDialog;
	private boolean closing;

	public AmapDialog() {
		super();
	}

	public AmapDialog(JDialog parent) {
		super(parent);
	}

	/**
	 * Closes the dialog, validated or cancelled; the first call after the dialog was shown decides,
	 * so the window-closed event that follows a validation does not cancel it.
	 */
	public void setValidDialog(boolean validDialog) {
		if (closing) {
			return;
		}
		closing = true;
		this.validDialog = validDialog;
		dispose();
	}

	public boolean isValidDialog() {
		return validDialog;
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			closing = false;
		}
		super.setVisible(visible);
	}
}
