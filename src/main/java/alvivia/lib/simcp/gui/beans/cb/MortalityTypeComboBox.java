package alvivia.lib.simcp.gui.beans.cb;

import alvivia.lib.simcp.SimcpEnums.MortalityType;

import javax.swing.JComboBox;

/**
 * A combo box listing the mortality types, the first one selected.
 */
public class MortalityTypeComboBox<E> extends JComboBox<E> {

	@SuppressWarnings("unchecked")
	public MortalityTypeComboBox() {
		super((E[]) MortalityType.values());
	}
}
