package alvivia.kernel;

/**
 * Marker of the parameters a model's evolution (growth over steps) is run with.
 */
public interface EvolutionParameters {
}
