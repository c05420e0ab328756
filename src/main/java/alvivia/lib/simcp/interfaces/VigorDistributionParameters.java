package alvivia.lib.simcp.interfaces;

/**
 * A parameter of a vigor distribution: the key of a distribution parameters map.
 */
public interface VigorDistributionParameters {
}
