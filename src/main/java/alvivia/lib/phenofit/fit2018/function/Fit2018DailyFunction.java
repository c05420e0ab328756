package alvivia.lib.phenofit.fit2018.function;

import alvivia.lib.phenofit.climateloader.FitlibClimateDayInterface;
import alvivia.lib.phenofit.fit2018.Fit2018Pheno;
import alvivia.lib.phenofit.fit2018.Fit2018PhenoPorter;
import alvivia.util.Fit2018Date;

/**
 * A function of the phenology run once a day with the day's climate.
 */
public interface Fit2018DailyFunction {

	public void runDaily (Fit2018PhenoPorter porter, FitlibClimateDayInterface dayClim,
			Fit2018Date today, Fit2018Pheno pheno) throws Exception;

}
