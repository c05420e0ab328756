package alvivia.lib.simcp.exceptions;

/**
 * Thrown when the initial parameters hold no phenotype.
 */
public class PhenotypeException extends Exception {

	public PhenotypeException() {
		super("No phenotype in the initial parameters");
	}
}
