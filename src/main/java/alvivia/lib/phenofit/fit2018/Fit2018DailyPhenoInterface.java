/*
 * Declares the daily phenology of a tree. run advances it by one day from the species parameters
 * in the porter, the day's climate, the date and the cycle's phenology. Callers then read event
 * dates, stage states, frost hardiness and damage, and leaf, flower and fruit indices.
 */
package alvivia.lib.phenofit.fit2018;

import alvivia.lib.phenofit.climateloader.FitlibClimateDayInterface;
import alvivia.util.Fit2018Date;

/**
 * Daily phenology of a tree: run once a day, then read the event dates,
 * states, frost effects and indices.
 */
public interface Fit2018DailyPhenoInterface {

	public boolean isDeciduousWithLeaves ();
	public int getLeafStage ();
	public int getFlowerStage ();
	/**
	 * Growth competence as Fit2018TypedMemory keeps it: the state of the dormancy break stage, 0
	 * while dormant and 1 once broken.
	 */
	public double getLeafGrowthCompetence ();
	public double getFlowerGrowthCompetence ();
	public int getPhenofit4Date (int year, int d) throws Exception;
	public boolean isDeciduous ();
	public void pickDevelopmentPhaseResult (Fit2018DevelopmentPhase phase) throws Exception;
	/**
	 * The daily functions in this package add each call to running sums and frost damage, so a
	 * date run twice counts twice there.
	 */
	public void run (Fit2018PhenoPorter porter, FitlibClimateDayInterface dayClim, 
			Fit2018Date today, Fit2018Pheno pheno) throws Exception;
	public Fit2018Date getFit2018LeafDormancyBreakDate ();
	public Fit2018Date getFit2018LeafUnfoldingDate ();
	public Fit2018Date getFit2018LeafSenescenceDate ();
	public Fit2018Date getFit2018FlowerDormancyBreakDate ();
	public Fit2018Date getFit2018FloweringDate ();
	public Fit2018Date getFit2018FruitGrowthInitDate ();
	public Fit2018Date getFit2018FruitMaturationDate ();
	public boolean isSetLeafDormancyBreakDate ();
	public boolean isSetLeafUnfoldingDate ();
	public boolean isSetLeafSenescenceDate ();
	public boolean isSetFlowerDormancyBreakDate ();
	public boolean isSetFloweringDate ();
	public boolean isSetFruitGrowthInitDate ();
	public boolean isSetFruitMaturationDate ();
	/**
	 * Fit2018Stage states run from 0 to 1, where 1 means reached; like the lookups of phases by
	 * name and stages by number, these getters declare Exception.
	 */
	public double getLeafDormancyBreakState () throws Exception;
	public double getUnfoldingState () throws Exception;
	public double getLeafSenescenceState () throws Exception;
	public double getFlowerDormanceBreakState () throws Exception;
	public double getFloweringState () throws Exception;
	public double getFruitGrowthInitState () throws Exception;
	public double getFruitMaturationState () throws Exception;
	/**
	 * Fit2018FrostFunction moves hardiness from the dormant to the active value with growth
	 * competence and combines damage as 1 - (1 - old)(1 - today), so 0.2 and 0.5 give 0.6.
	 */
	public double getLeafFrostDamage ();
	public void setLeafFrostDamage (double leafFrostDamage);
	public double getLeafFrostHardiness ();
	public void setLeafFrostHardiness (double leafFrostHardiness);
	public double getFlowerFrostDamage ();
	public void setFlowerFrostDamage (double flowerFrostDamage);
	public double getFlowerFrostHardiness ();
	public void setFlowerFrostHardiness (double flowerFrostHardiness);
	public double getLeafSenescenceEffect ();
	public void setLeafSenescenceEffect (double leafSenescenceEffect);
	public double getLeafIndex ();
	public void setLeafIndex (double leafIndex);
	public double getMaturationIndex ();
	public void setMaturationIndex (double maturationIndex);
	public double getFruitIndex ();
	public void setFruitIndex (double fruitIndex);
	public double getSenescenceEffectAtMaturationOnset ();
	public void setSenescenceEffectAtMaturationOnset (double senescenceEffectAtMaturationOnset);
	public double getFrostEffectAtMaturationOnset ();
	public void setFrostEffectAtMaturationOnset (double frostEffectAtMaturationOnset);
	public double getLeafIndexAtMaturationOnset ();
	public void setLeafIndexAtMaturationOnset (double leafIndexAtMaturationOnset);
	public double getFruitNumber ();
	public void setFruitNumber (double fruitNumber);
	public double getMaleFlowerNumber ();
	public void setMaleFlowerNumber (double maleFlowerNumber);
	public double getFruitBiomass ();
	public void setFruitBiomass (double fruitBiomass);
	public double getMaleFlowerBiomass ();
	public void setMaleFlowerBiomass (double maleFlowerBiomass);
	public double getAbortionRate ();
	public void setAbortionRate (double abortionRate);

}
