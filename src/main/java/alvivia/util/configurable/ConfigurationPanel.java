package alvivia.util.configurable;

import javax.swing.JPanel;

/**
 * The panel a Configurable is set up with.
 */
public abstract class ConfigurationPanel extends JPanel {

	protected Configurable configurable;

	public ConfigurationPanel(Configurable configurable) {
		this.configurable = configurable;
	}

	/**
	 * True when the values entered are usable; the Configurable may then be configured.
	 */
	public abstract boolean checksAreOk();

}
