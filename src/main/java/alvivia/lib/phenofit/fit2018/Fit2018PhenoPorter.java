package alvivia.lib.phenofit.fit2018;

import alvivia.lib.phenofit.fit2018.function.Fit2018DailyFunction;

/**
 * Carries the species parameters and the frost functions that the daily
 * phenology reads.
 */
public class Fit2018PhenoPorter {

	private boolean deciduous;

	// width of the leaf senescence ramp
	private double senescenceSigma;

	// width of the fruit maturation gaussian
	private double maturationSigma;

	private Fit2018DailyFunction leafFrostFunction;
	private Fit2018DailyFunction flowerFrostFunction;


	public Fit2018PhenoPorter (boolean deciduous, double senescenceSigma, double maturationSigma,
			Fit2018DailyFunction leafFrostFunction, Fit2018DailyFunction flowerFrostFunction) {
		this.deciduous = deciduous;
		this.senescenceSigma = senescenceSigma;
		this.maturationSigma = maturationSigma;
		this.leafFrostFunction = leafFrostFunction;
		this.flowerFrostFunction = flowerFrostFunction;
	}


	public boolean isDeciduous () {
		return deciduous;
	}

	public double getSenescenceSigma () {
		return senescenceSigma;
	}

	public double getMaturationSigma () {
		return maturationSigma;
	}

	public Fit2018DailyFunction getLeafFrostFunction () {
		return leafFrostFunction;
	}

	public Fit2018DailyFunction getFlowerFrostFunction () {
		return flowerFrostFunction;
	}

}
