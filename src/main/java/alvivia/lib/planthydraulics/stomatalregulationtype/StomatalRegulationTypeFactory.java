package alvivia.lib.planthydraulics.stomatalregulationtype;

/**
 * Static factory to create a StomatalRegulationType of various types.
 *
 */
public class StomatalRegulationTypeFactory {

	
	/**
	 * Instantiates a regulatingFunction from a String.
	 * @throws Exception if the string matches no known type or cannot be parsed.
	 */
	public static StomatalRegulationType decode(String encodedString) throws Exception {
			
		
		if (encodedString.startsWith("GS_REGUL_SIGMOID")) {
			return new GSRegulSigmoid(encodedString);
		}
		else if (encodedString.startsWith("GS_REGUL_RAMP")) {
			return new GSRegulRamp(encodedString);
		}
		else if (encodedString.startsWith("GS_REGUL_TURGOR")) {
			return new GSRegulTurgor(encodedString);
		}
		else {
			throw new Exception("StomatalRegulationTypeFactory, error: wrong stomatalRegulationType: " +encodedString);
		}
		
	}

	
	

}
