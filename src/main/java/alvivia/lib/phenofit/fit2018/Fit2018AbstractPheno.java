package alvivia.lib.phenofit.fit2018;

import alvivia.util.Fit2018Date;

import java.util.ArrayList;
import java.util.List;

/**
 * Phenology of one annual cycle, from its starting date on: holds the
 * candidate development phases.
 */
public abstract class Fit2018AbstractPheno {

	private Fit2018Date startingDate;

	private List<Fit2018DevelopmentPhase> phases;


	public Fit2018AbstractPheno (Fit2018Date startingDate,
			List<Fit2018DevelopmentPhase> candidatePhases) {
		this.startingDate = startingDate;
		this.phases = new ArrayList<Fit2018DevelopmentPhase> (candidatePhases);
	}


	public Fit2018Date getStartingDate () {
		return startingDate;
	}

	public int getStartingYear () {
		return startingDate.getYear ();
	}


	public List<Fit2018DevelopmentPhase> getPhases () {
		return phases;
	}


	/**
	 * Returns the development phase with the given name, throws an exception
	 * if there is none.
	 */
	public Fit2018DevelopmentPhase getDevelopmentPhase (String name) throws Exception {
		for (Fit2018DevelopmentPhase phase : phases) {
			if (phase.getName ().equals (name)) return phase;
		}
		throw new Exception ("Fit2018AbstractPheno.getDevelopmentPhase (): "
				+ "no development phase named " + name);
	}

}
