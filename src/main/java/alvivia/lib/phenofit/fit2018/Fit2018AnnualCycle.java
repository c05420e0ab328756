package alvivia.lib.phenofit.fit2018;

/**
 * Annual cycle of a tree: the organ types that the development phases follow.
 */
public class Fit2018AnnualCycle {

	public static final String TYPE_LEAF = "LEAF";
	public static final String TYPE_FLOWER = "FLOWER";

}
