package alvivia.lib.phenofit.fit2018.function;

import alvivia.lib.phenofit.climateloader.FitlibClimateDayInterface;
import alvivia.lib.phenofit.fit2018.Fit2018Pheno;
import alvivia.lib.phenofit.fit2018.Fit2018PhenoPorter;
import alvivia.util.Fit2018Date;

/**
 * Daily sum towards a critical value: chilling counts the days with a mean
 * temperature below the threshold, forcing sums the degrees of mean
 * temperature above it. The state is the sum over the critical sum, at most 1.
 */
public class Fit2018SumFunction implements Fit2018DailyFunction {

	private boolean chilling;
	private double threshold;
	private double criticalSum;

	private double sum;


	public Fit2018SumFunction (boolean chilling, double threshold, double criticalSum) {
		this.chilling = chilling;
		this.threshold = threshold;
		this.criticalSum = criticalSum;
	}


	@Override
	public void runDaily (Fit2018PhenoPorter porter, FitlibClimateDayInterface dayClim,
			Fit2018Date today, Fit2018Pheno pheno) throws Exception {
		double t = dayClim.getTmean ();
		if (chilling) {
			if (t < threshold) sum += 1;
		} else {
			sum += Math.max (0, t - threshold);
		}
	}


	public double getState () {
		return Math.min (1, sum / criticalSum);
	}

}
