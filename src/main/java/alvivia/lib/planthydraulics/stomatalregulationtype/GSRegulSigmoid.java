/*
 * Holds the two sigmoid parameters of a stomatal regulation, either given directly or parsed from
 * text such as "GS_REGUL_SIGMOID( -1.2, -2.8)". The getters return them unchanged.
 */
package alvivia.lib.planthydraulics.stomatalregulationtype;

import java.util.StringTokenizer;

public class GSRegulSigmoid extends StomatalRegulationType {
	
	private double sigmoid_pgs12;
	private double sigmoid_pgs88;
	
	
	/**
	 * Constructor from values.
	 */
	public GSRegulSigmoid(double sigmoid_pgs12, double sigmoid_pgs88) {
		
		this.sigmoid_pgs12 = sigmoid_pgs12; 
		this.sigmoid_pgs88 = sigmoid_pgs88; 
		
		
	}

	
	/**
	 * Constructor from parsing. "GS_REGUL_SIGMOID( pgs12, pgs88)"
	 */
	public GSRegulSigmoid(String encodedString) throws Exception {
		
		try {
			encodedString = encodedString.trim();
			
			// Only the start of the text is checked, so any trailing content is handled by the
			// token parsing below.
			if (!encodedString.startsWith("GS_REGUL_SIGMOID(")) throw new Exception();
			
			
			String parameters = encodedString.replace("GS_REGUL_SIGMOID(","");
			// Removing every ')' turns "GS_REGUL_SIGMOID( -1.2, -2.8)" into " -1.2, -2.8".
			parameters = parameters.replace(")", "");
			parameters = parameters.trim();
			
			StringTokenizer st = new StringTokenizer(parameters,",");
		
			// The first token becomes pgs12 and the second pgs88, so the example gives -1.2 and
			// -2.8. Extra tokens are ignored, and a missing or non-numeric token throws.
			this.sigmoid_pgs12 = Double.parseDouble(st.nextToken().trim());
			this.sigmoid_pgs88 = Double.parseDouble(st.nextToken().trim());

	
			
		} catch (Exception e) {
			// Every parse failure, including a null input failing at trim, is wrapped so the
			// original cause is kept.
			throw new Exception ("GSRegulSigmoid: could not parse this method: " + encodedString, e);
		}
		
		
	}
	
	
	public double getSigmoid_pgs12() {
		return this.sigmoid_pgs12;
	}
	
	public double getSigmoid_pgs88() {
		return this.sigmoid_pgs88;
	}

	
}
