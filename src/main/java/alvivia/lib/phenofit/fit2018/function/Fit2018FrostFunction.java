package alvivia.lib.phenofit.fit2018.function;

import alvivia.lib.phenofit.climateloader.FitlibClimateDayInterface;
import alvivia.lib.phenofit.fit2018.Fit2018AnnualCycle;
import alvivia.lib.phenofit.fit2018.Fit2018Pheno;
import alvivia.lib.phenofit.fit2018.Fit2018PhenoPorter;
import alvivia.util.Fit2018Date;

/**
 * Frost of one organ type (leaf or flower). The frost hardiness goes from the
 * dormant one to the active one as the growth competence of the type grows
 * from 0 to 1. A minimum temperature below the hardiness damages the organs,
 * fully at the lethal temperature, 10 degrees below the hardiness; the damages
 * of the days combine.
 */
public class Fit2018FrostFunction implements Fit2018DailyFunction {

	private String type;
	private double dormantHardiness;
	private double activeHardiness;


	public Fit2018FrostFunction (String type, double dormantHardiness, double activeHardiness) {
		this.type = type;
		this.dormantHardiness = dormantHardiness;
		this.activeHardiness = activeHardiness;
	}


	@Override
	public void runDaily (Fit2018PhenoPorter porter, FitlibClimateDayInterface dayClim,
			Fit2018Date today, Fit2018Pheno pheno) throws Exception {
		boolean leaf = type.equals (Fit2018AnnualCycle.TYPE_LEAF);
		double competence = pheno.getTypedMemory (type).getGrowthCompetence ();
		double hardiness = dormantHardiness + competence * (activeHardiness - dormantHardiness);

		double todayDamage = Math.max (0, Math.min (1, (hardiness - dayClim.getTmin ()) / 10));
		double damage = leaf ? pheno.getLeafFrostDamage () : pheno.getFlowerFrostDamage ();
		damage = 1 - (1 - damage) * (1 - todayDamage);

		if (leaf) {
			pheno.setLeafFrostHardiness (hardiness);
			pheno.setLeafFrostDamage (damage);
		} else {
			pheno.setFlowerFrostHardiness (hardiness);
			pheno.setFlowerFrostDamage (damage);
		}
	}

}
