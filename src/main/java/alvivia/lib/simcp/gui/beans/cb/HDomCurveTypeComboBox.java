package alvivia.lib.simcp.gui.beans.cb;

import alvivia.lib.simcp.SimcpEnums.HDomCurveType;

import javax.swing.JComboBox;

/**
 * A combo box listing the dominant height curve types, the first one selected.
 */
public class HDomCurveTypeComboBox<E> extends JComboBox<E> {

	@SuppressWarnings("unchecked")
	public HDomCurveTypeComboBox() {
		super((E[]) HDomCurveType.values());
	}
}
