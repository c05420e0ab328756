package alvivia.lib.simcp.interfaces;

/**
 * A parameter of a mortality model: the key of a mortality parameters map.
 */
public interface MortalityParameter {
}
