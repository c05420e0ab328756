package alvivia.lib.simcp.gui.beans.cb;

import alvivia.lib.simcp.SimcpEnums.StemDispositionType;

import javax.swing.JComboBox;

/**
 * A combo box listing the stem disposition types, the first one selected.
 */
public class StemDispositionComboBox<E> extends JComboBox<E> {

	@SuppressWarnings("unchecked")
	public StemDispositionComboBox() {
		super((E[]) StemDispositionType.values());
	}
}
