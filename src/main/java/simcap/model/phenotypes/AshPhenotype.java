package simcap.model.phenotypes;

import java.util.Random;

import simcop.model.SimcopPhenotype;

/**
 * AshPhenotype : the phenotype of ash trees, with its dominant height curve by age.
 */
public class AshPhenotype extends SimcopPhenotype {

	private static final long serialVersionUID = 1L;

	public AshPhenotype(Random random) {
		super(random);
	}

	/**
	 * Chapman-Richards curve adjusted to the dominant height at 100 years:
	 * h(t) = hDom100 * ((1 - exp(-0.035 t)) / (1 - exp(-0.035 * 100)))^1.3.
	 */
	public static double ashOttoriniLegoffMethodAdjusted(double age, double hDom100) {
		return chapmanRichards(age, 100, hDom100, 0.035, 1.3);
	}
}
