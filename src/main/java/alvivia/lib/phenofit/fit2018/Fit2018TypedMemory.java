package alvivia.lib.phenofit.fit2018;

/**
 * Memory of the development of one organ type (leaf or flower): its growth
 * competence, from 0 while dormant to 1 once dormancy is broken.
 */
public class Fit2018TypedMemory {

	private String type;
	private double growthCompetence;


	public Fit2018TypedMemory (String type) {
		this.type = type;
	}


	public double getGrowthCompetence () {
		return growthCompetence;
	}

	public void setGrowthCompetence (double growthCompetence) {
		this.growthCompetence = growthCompetence;
	}


	/**
	 * Header columns of the trace, each followed by SEP.
	 */
	public String traceHeader (String SEP) {
		return type.toLowerCase () + "GrowthCompetence" + SEP;
	}

	/**
	 * Trace columns matching traceHeader ().
	 */
	public String trace (String SEP) {
		return "" + growthCompetence + SEP;
	}

}
