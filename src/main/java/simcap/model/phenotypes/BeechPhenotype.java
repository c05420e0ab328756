package simcap.model.phenotypes;

import java.util.Random;

import simcop.model.SimcopPhenotype;

/**
 * BeechPhenotype : the phenotype of beech trees, with its dominant height curve by age.
 */
public class BeechPhenotype extends SimcopPhenotype {

	private static final long serialVersionUID = 1L;

	public BeechPhenotype(Random random) {
		super(random);
	}

	/**
	 * Chapman-Richards curve adjusted to the dominant height at 100 years:
	 * h(t) = hDom100 * ((1 - exp(-0.02 t)) / (1 - exp(-0.02 * 100)))^1.6.
	 */
	public static double beechOttoriniLegoffMethodAdjusted(double age, double hDom100) {
		return chapmanRichards(age, 100, hDom100, 0.02, 1.6);
	}
}
