package alvivia.lib.phenofit;

/**
 * Performance of a tree over its annual cycles, held by its phenology.
 */
public class FitlibPerformance {

}
