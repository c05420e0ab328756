package alvivia.lib.simcp.gui.beans.cb;

import alvivia.lib.simcp.SimcpEnums.VigorDistributionType;

import javax.swing.JComboBox;

/**
 * A combo box listing the vigor distribution types, the first one selected.
 */
public class VigorDistributionTypeComboBox<E> extends JComboBox<E> {

	@SuppressWarnings("unchecked")
	public VigorDistributionTypeComboBox() {
		super((E[]) VigorDistributionType.values());
	}
}
