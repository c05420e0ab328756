package alvivia.lib.phenofit.fit2018;

import alvivia.lib.phenofit.climateloader.FitlibClimateDayInterface;
import alvivia.lib.phenofit.fit2018.function.Fit2018SumFunction;
import alvivia.util.Fit2018Date;

/**
 * A stage of a development phase (e.g. 1: dormancy break, 2: leaf unfolding
 * or flowering, 3: leaf senescence or fruit growth init, 4: fruit
 * maturation). Its state grows from 0 to 1 as its daily function accumulates;
 * the stage is reached (its date set) on the day the state gets to 1.
 */
public class Fit2018Stage {

	private int number;
	private Fit2018SumFunction function;

	// null until reached
	private Fit2018Date date;


	public Fit2018Stage (int number, Fit2018SumFunction function) {
		this.number = number;
		this.function = function;
	}


	/**
	 * Accumulates today's climate and sets the date when the state reaches 1.
	 */
	public void runDaily (Fit2018PhenoPorter porter, FitlibClimateDayInterface dayClim,
			Fit2018Date today, Fit2018Pheno pheno) throws Exception {
		function.runDaily (porter, dayClim, today, pheno);
		if (date == null && getState () >= 1) date = today;
	}


	public int getNumber () {
		return number;
	}

	/**
	 * Progress towards the stage, in [0, 1].
	 */
	public double getState () {
		return function.getState ();
	}

	public Fit2018Date getDate () {
		return date;
	}

}
