package alvivia.util.configurable;

/**
 * An object that is set up through a configuration panel: once the panel's checks are ok, it
 * reads its settings from it.
 */
public interface Configurable {

	void configure(ConfigurationPanel panel);

}
