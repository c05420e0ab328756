package alvivia.lib.planthydraulics.stomatalregulationtype;

/**
 * StomatalRegulationType describes what regulates the stomates.
 * Different versions are possible depending on regulatingVariable (CB values)
 * and regulatingFunction (GS values).
 * Different StomatalRegulationTypes from same StomatalRegulationType are identified 
 * by different constructor parameters for each version of regulatingFunction.
 *
 */
public class StomatalRegulationType {

	/**
	 * Default constructor.
	 */
	public StomatalRegulationType() {
		
	}
	
	
}
