/*
 * Represents turgor-based stomatal regulation, which has no parameters. The parsing constructor
 * only validates its input text.
 */
package alvivia.lib.planthydraulics.stomatalregulationtype;

public class GSRegulTurgor extends StomatalRegulationType {

	
	/**
	 * Constructor from values.
	 */
	public GSRegulTurgor() {
		
		
	}

	
	/**
	 * Constructor from parsing. "GS_REGUL_TURGOR()"
	 */
	public GSRegulTurgor(String encodedString) throws Exception {
		
		try {
			encodedString = encodedString.trim();
			
			// The match must be exact after trimming, so inner spaces or any arguments are
			// rejected.
			if (!encodedString.equals("GS_REGUL_TURGOR()")) throw new Exception();
			
						
		} catch (Exception e) {
			throw new Exception ("GSRegulTurgor: could not parse this method: " + encodedString, e);
		}
		
		
	}
	
}
