/*
 * Holds the two water potentials of a ramp stomatal regulation, either given directly or parsed
 * from text such as "GS_REGUL_RAMP( -1.5, -3.0)". The getters return the stored values unchanged.
 */
package alvivia.lib.planthydraulics.stomatalregulationtype;

import java.util.StringTokenizer;

public class GSRegulRamp extends StomatalRegulationType {

	private double psiStartClosing;
	private double psiClose;
	
	
	/**
	 * Constructor from values.
	 */
	public GSRegulRamp(double psiStartClosing, double psiClose) {
		
		this.psiStartClosing = psiStartClosing; 
		this.psiClose = psiClose; 
		
		
	}

	
	/**
	 * Constructor from parsing. "GS_REGUL_RAMP( psi_start_closing, psi_close)"
	 */
	public GSRegulRamp(String encodedString) throws Exception {
		
		try {
			encodedString = encodedString.trim();
			// Only the prefix is checked here. This bare throw is caught below and rethrown with
			// the input text in its message.
			if (!encodedString.startsWith("GS_REGUL_RAMP(")) throw new Exception();
			
			String parameters = encodedString.replace("GS_REGUL_RAMP(","");
			// Every ')' is removed, not just the last one, so "GS_REGUL_RAMP( -1.5, -3.0)" becomes
			// " -1.5, -3.0" before trimming.
			parameters = parameters.replace(")", "");
			parameters = parameters.trim();
			
			StringTokenizer st = new StringTokenizer(parameters,",");
		
			// Only the first two comma-separated tokens are read, and any extra ones are ignored.
			// A missing token makes nextToken throw, and that ends up as the parse exception.
			this.psiStartClosing = Double.parseDouble(st.nextToken().trim());
			this.psiClose = Double.parseDouble(st.nextToken().trim());
	
			
		} catch (Exception e) {
			throw new Exception ("GSRegulRamp: could not parse this method: " + encodedString, e);
		}
		
		
	}
	
	
	
	public double getPsiStartClosing() {
		return this.psiStartClosing;
	}
	
	public double getPsiClose() {
		return this.psiClose;
	}

	
}
