/*
 * Holds the daily phenological state of one tree and advances it one day per call to run. Each day
 * run drives four development phases in a fixed order: leaf development, flower development, leaf
 * senescence, then fructification. After each phase runs it copies newly reached event dates into
 * fields, keeping the first date seen. Between and after the phases it updates the leaf senescence
 * effect, the leaf and flower frost functions and three indices: leaf, maturation and fruit. Later
 * steps read fields that earlier steps fill on the same day, so the order inside run matters.
 * getPhenofit4Date maps year.dayOfYear onto a day count whose zero is the end of the starting
 * year, and traceHeader and trace write matching delimited columns.
 */
package alvivia.lib.phenofit.fit2018;

import alvivia.lib.phenofit.FitlibPerformance;
import alvivia.lib.phenofit.climateloader.FitlibClimate;
import alvivia.lib.phenofit.climateloader.FitlibClimateDayInterface;
import alvivia.lib.phenofit.fit2018.function.Fit2018DailyFunction;
import alvivia.util.Fit2018Date;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jeeb.lib.util.Log;

/**
 * Daily phenology of a tree: development phases, event dates, frost and
 * senescence effects and the resulting leaf, maturation and fruit indices.
 */
public class Fit2018Pheno extends Fit2018AbstractPheno 
	implements Fit2018DailyPhenoInterface {
	
	/**
	 * Read only by isDeciduousWithLeaves and isDeciduous; the senescence effect asks the porter's
	 * isDeciduous instead.
	 */
	private boolean deciduous;

	// null until set
	private Fit2018Date leafDormancyBreakDate;
	
	// null until set
	private Fit2018Date leafUnfoldingDate;	
	
	// null until set
	private Fit2018Date leafSenescenceDate;	
	
	/**
	 * Both flower dates start as null and are filled by pickDevelopmentPhaseResult like the leaf
	 * dates.
	 */
	private Fit2018Date flowerDormancyBreakDate;
	private Fit2018Date floweringDate;
	
	// null until set
	private Fit2018Date fruitGrowthInitDate;
	private Fit2018Date fruitMaturationDate;

	/**
	 * Zero until set. calculateLeafIndex turns it into a frost effect of 1 - damage, and in this
	 * class only setLeafFrostDamage writes it.
	 */
	private double leafFrostDamage;
	private double leafFrostHardiness;

	private double flowerFrostDamage;
	private double flowerFrostHardiness;

	/**
	 * One entry per type, leaf and flower, created in the constructor; any other key finds
	 * nothing.
	 */
	private Map<String,Fit2018TypedMemory> typedMemoryMap;
	
	/**
	 * Recomputed on every run before calculateLeafIndex reads it.
	 */
	private double leafSenescenceEffect;

	// rough indices
	private double leafIndex = 1;
	/**
	 * Running sum of daily increments; in this class only the setter resets it.
	 */
	private double maturationIndex;
	/**
	 * Overwritten on every run by calculateFruitIndex.
	 */
	private double fruitIndex;

	/**
	 * Public and also reachable through the accessors at the end of the class; nothing in this
	 * class computes them.
	 */
	public double fruitNumber;
	public double maleFlowerNumber;
	
	public double fruitBiomass;
	public double maleFlowerBiomass;
	public double abortionRate;
	
	/**
	 * Written only through the setters; run never touches them.
	 */
	private double senescenceEffectAtMaturationOnset;
	private double frostEffectAtMaturationOnset;
	private double leafIndexAtMaturationOnset;

	/**
	 * Created empty in the constructor and replaceable through setPerformance.
	 */
	private FitlibPerformance performance;
	
	
	/**	
	 * Constructor
	 */
	public Fit2018Pheno (Fit2018Date startingDate, 
			List<Fit2018DevelopmentPhase> candidatePhases,
			boolean deciduous) throws Exception {
		
		// The superclass keeps the candidate phases that getPhases and getDevelopmentPhase later
		// search.
		super (startingDate, candidatePhases);
		
		this.deciduous = deciduous;
		
		// The growth competence getters and both trace methods look up these two entries directly,
		// so both must exist before any of them runs.
		typedMemoryMap = new HashMap<String,Fit2018TypedMemory> ();
		typedMemoryMap.put(Fit2018AnnualCycle.TYPE_LEAF, new Fit2018TypedMemory (Fit2018AnnualCycle.TYPE_LEAF));
		typedMemoryMap.put(Fit2018AnnualCycle.TYPE_FLOWER, new Fit2018TypedMemory (Fit2018AnnualCycle.TYPE_FLOWER));
		
		performance = new FitlibPerformance ();
	}


	/**
	 * True if the tree is deciduous, its leaves have unfolded and leaf
	 * senescence has not been reached yet.
	 */
	@Override
	public boolean isDeciduousWithLeaves () {
		if (!this.isDeciduous ()) return false;
		
		if (!isSetLeafUnfoldingDate ()) return false;
		
		// Once pickDevelopmentPhaseResult fills the senescence date it never clears it; only
		// setLeafSenescenceDate can.
		if (isSetLeafSenescenceDate ()) return false;
		
		return true;
	}


	/**
	 * Looks in active leaf phases for highest leaf stage (or -1 if none).
	 */
	@Override
	public int getLeafStage () {
		// -1 stays the result when no leaf phase is active.
		int maxStage = -1;

		for (Fit2018DevelopmentPhase phase : getPhases ()) {
			if (!phase.getType ().equals (Fit2018AnnualCycle.TYPE_LEAF)) continue;
			
			if (!phase.isActive ()) continue;
			
			int reachedStage = phase.getDevelopmentStage ();
			
			// Get the highest stage value
			maxStage = Math.max (maxStage, reachedStage);
		}
		
		return maxStage;
	}

	
	/**
	 * Looks in active flower phases for highest flower stage (or -1 if none).
	 */
	@Override
	public int getFlowerStage () {
		// Same scan as getLeafStage, filtered on the flower type.
		int maxStage = -1;

		for (Fit2018DevelopmentPhase phase : getPhases ()) {
			if (!phase.getType ().equals (Fit2018AnnualCycle.TYPE_FLOWER)) continue;
			
			if (!phase.isActive ()) continue;
			
			int reachedStage = phase.getDevelopmentStage ();
			
			// Get the highest stage value
			maxStage = Math.max (maxStage, reachedStage);
		}
		
		return maxStage;
	}

	
	@Override
	public double getLeafGrowthCompetence () {
		// The leaf entry is always present because the constructor puts it.
		return getTypedMemory (Fit2018AnnualCycle.TYPE_LEAF).getGrowthCompetence ();
	}

	@Override
	public double getFlowerGrowthCompetence () {
		return getTypedMemory (Fit2018AnnualCycle.TYPE_FLOWER).getGrowthCompetence ();
	}

	
	/**
	 * Conversion of a year.dayOfYear into a phenofit day, floored to an int.
	 */
	@Override
	public int getPhenofit4Date (int year, int d) throws Exception {
		// Math.floor rounds toward negative infinity, so a negative result such as -0.5 gives -1
		// where a plain cast would give 0.
		return (int) Math.floor (getPhenofit4Date (year, (double) d));
	}
	
	
	/**	
	 * Conversion of a double year.dayOfYear into a phenofit day:
	 * year=getStartingYear () -> returns day - nbDays (getStartingYear ())
	 * year=getStartingYear ()+1 -> returns day 
	 * year=getStartingYear ()+n with n>1 -> returns day plus the number of
	 * days of every year from getStartingYear ()+1 to year-1, taken from the
	 * climate calendar.
	 */
	public double getPhenofit4Date (int year, double d) throws Exception {
		// Example with starting year 2017 and a climate calendar of 365 days per year: 2017.244
		// gives 244 - 365 = -121, 2018.10 gives 10, and 2020.5 gives 5 + 365 + 365 = 735.
		if (year == getStartingYear ()) {
			return d - FitlibClimate.getNbDays (getStartingYear ());
			
		} else if (year == getStartingYear () + 1) {
			return d;
			
		} else if (year >= getStartingYear () + 2) {
			double pheno4Date = d;
			// Adds the lengths of the years from startingYear + 1 through year - 1; for year =
			// startingYear + 2 this is one year, matching the former conversion.
			for (int y = getStartingYear () + 1, yFinal = year; y < yFinal; y++) {
				// Adding all nbdays since date of origin
				pheno4Date += FitlibClimate.getNbDays (y);
			}
			return pheno4Date;

		} else {
			// Only years before the starting year reach this branch.
			throw new Exception ("Fit2018Pheno.getPhenofit4Date (): " 
					+ "Wrong year: " + year 
					+ ", should be in [getStartingYear (" + getStartingYear () + "), " 
					+ "getStartingYear + n]");
		}
	}


	/**
	 * Compares getPhenofit4Date () with formerGetPhenofit4Date () over a
	 * range of days.
	 */
	public static void main(String[] args) throws Exception {

		// Runs the current and the former conversion side by side and prints both results for each
		// day.
		System.out.println ("[Fit2018Pheno] main...");

		Fit2018Date startingDate = Fit2018Date.getInstance (2017, 1.0);
		List<Fit2018DevelopmentPhase> candidatePhases = new ArrayList<Fit2018DevelopmentPhase> ();
		boolean deciduous = true;
		// Built with no candidate phases, because only the date conversion is exercised here.
		Fit2018Pheno ph = new Fit2018Pheno (startingDate, candidatePhases, deciduous);

		Fit2018Date startDay = Fit2018Date.getInstance (2017, 244.0);
		// From 2017.244 this span runs into years past startingYear + 2, where the former
		// conversion throws and the current one keeps counting.
		int numberOfDays = 1225;
		
		List<Fit2018Date> days = Fit2018Date.nDaysDayList (startDay, numberOfDays);
		for (Fit2018Date d : days) {
			test (ph, d.getYear (), d.getDayOfYear ());
			
		}
		
		System.out.println ("[Fit2018Pheno] end-of-main");
	}

	/**
	 * Prints the results of the current and the former conversion for one day.
	 */
	private static void test (Fit2018Pheno ph, int year, double d) throws Exception {
		String current, former;

		// Each conversion is caught on its own, so a failure in one still prints the other and the
		// loop goes on.
		try {
			double currentDay = ph.getPhenofit4Date (year, d);
			current = "" + currentDay;
		} catch (Exception e) {
			current = "" + e;
		}
		
		try {
			double formerDay = ph.formerGetPhenofit4Date (year, d);
			former = "" + formerDay;
		} catch (Exception e) {
			former = "" + e;
		}

		System.out.println ("[Fit2018Pheno] " + year + "." + d + ": "
				+ current + " / " + former);
	}
	

	/**	
	 * Former conversion of a double year.dayOfYear into a phenofit day:
	 * year=getStartingYear () -> returns day - nbDays (getStartingYear ())
	 * year=getStartingYear ()+1 -> returns day 
	 * year=getStartingYear ()+2 -> returns day + nbDays (getStartingYear ()+1)
	 * other years are rejected.
	 */
	@Deprecated
	public double formerGetPhenofit4Date (int year, double d) throws Exception {
		// Same first three cases as getPhenofit4Date, but any year from startingYear + 3 on is
		// rejected.
		if (year == getStartingYear ()) {
			return d - FitlibClimate.getNbDays (getStartingYear ());
			
		} else if (year == getStartingYear () + 1) {
			return d;
			
		} else if (year == getStartingYear () + 2) {
			return d + FitlibClimate.getNbDays (getStartingYear () + 1);

		} else {
			throw new Exception ("Fit2018Pheno.getPhenofit4Date (): " 
					+ "Wrong year: " + year 
					+ ", should be in [getStartingYear (" + getStartingYear () + "), " 
					+ "getStartingYear + 2 (" + (getStartingYear () + 2) + ")]");
		}
	}


	@Override
	public boolean isDeciduous () {
		return deciduous;
	}


	public Fit2018TypedMemory getTypedMemory (String type) {
		// Returns null for any type other than the two the constructor registered.
		return typedMemoryMap.get (type);
	}
	

	/**
	 * Stores the event dates reached by the given development phase, keeping
	 * the first date found for each event.
	 */
	@Override
	public void pickDevelopmentPhaseResult (Fit2018DevelopmentPhase phase) throws Exception {
		// A null phase is ignored, so callers need not check.
		if (phase == null) return;
		
		// Phases are matched by name; these strings must equal those used in run and the calculate
		// methods.
		if (phase.getName ().equals("LEAF_DEVELOPMENT_PHASE")) {
			Fit2018Date d = phase.stage (1).getDate ();
			// A date is stored only while the field is still null, so later runs never move an
			// event date once it is recorded.
			if (leafDormancyBreakDate == null && d != null) {
				leafDormancyBreakDate = d;
			}
			d = phase.stage (2).getDate ();
			if (leafUnfoldingDate == null && d != null) {
				leafUnfoldingDate = d;
			}

		} else if (phase.getName ().equals("FLOWER_DEVELOPMENT_PHASE")) {
			
			Fit2018Date d = phase.stage (1).getDate ();
			if (flowerDormancyBreakDate == null && d != null) {
				flowerDormancyBreakDate = d;
			}
			
			d = phase.stage (2).getDate ();
			if (floweringDate == null && d != null) {
				floweringDate = d;
			}
			
			
		} else if (phase.getName ().equals("LEAF_SENESCENCE_PHASE")) {
			
			// Senescence keeps its date on stage 3 and fructification on stages 3 and 4, not on
			// stages 1 and 2.
			Fit2018Date d = phase.stage (3).getDate ();
			if (leafSenescenceDate == null && d != null) {
				leafSenescenceDate = d;
			}
			
			
		} else if (phase.getName ().equals("FRUCTIFICATION_PHASE")) {
			
			Fit2018Date d = phase.stage (3).getDate ();
			if (fruitGrowthInitDate == null && d != null) {
				fruitGrowthInitDate = d;
			}
			
			d = phase.stage (4).getDate ();
			if (fruitMaturationDate == null && d != null) {
				fruitMaturationDate = d;
			}
			
		}

	}


	/**
	 * Daily step: runs the development phases, the frost functions and
	 * updates the leaf, maturation and fruit indices.
	 */
	@Override
	public void run (Fit2018PhenoPorter porter, FitlibClimateDayInterface dayClim, 
			Fit2018Date today, Fit2018Pheno pheno) throws Exception {
		
		// Updating development phases & related indices
		// -----------------------------------------------------------------
		
		Fit2018DevelopmentPhase leafDevelopmentPhase = getDevelopmentPhase ("LEAF_DEVELOPMENT_PHASE");
		// A phase runs only while active and not finished, and its dates are picked right after,
		// so later steps on the same day already see them.
		if (leafDevelopmentPhase.isActive ()
				&& !leafDevelopmentPhase.isFinished ()) {
			leafDevelopmentPhase.runDaily (porter, dayClim, today, pheno);
			pickDevelopmentPhaseResult (leafDevelopmentPhase);
		}
		
		Fit2018DevelopmentPhase flowerDevelopmentPhase = getDevelopmentPhase ("FLOWER_DEVELOPMENT_PHASE");
		if (flowerDevelopmentPhase.isActive ()
				&& !flowerDevelopmentPhase.isFinished ()) {
			flowerDevelopmentPhase.runDaily (porter, dayClim, today, pheno);
			pickDevelopmentPhaseResult (flowerDevelopmentPhase);
		}

		// Runs after leaf development, so a leaf unfolding date picked today is already set when
		// the senescence effect is computed below.
		Fit2018DevelopmentPhase leafSenescencePhase = getDevelopmentPhase ("LEAF_SENESCENCE_PHASE");
		if (leafSenescencePhase.isActive ()
				&& !leafSenescencePhase.isFinished ()) {
			leafSenescencePhase.runDaily (porter, dayClim, today, pheno);
			pickDevelopmentPhaseResult (leafSenescencePhase);
		}

		// Updating environmental functions
		// ----------------------------------------------------------------
		calculateLeafSenescenceEffect (porter, today);
		Fit2018DailyFunction leafFrostFunction = porter.getLeafFrostFunction ();
		// Runs before calculateLeafIndex, which reads leafFrostDamage, so any damage stored
		// through setLeafFrostDamage today is counted in today's leaf index.
		leafFrostFunction.runDaily (porter, dayClim, today, pheno);

		// Updating leaf index (rough description)
		// ----------------------------------------------------------------
		calculateLeafIndex ();

		// Updating fruit index (rough description)
		// ----------------------------------------------------------------
		Fit2018DevelopmentPhase fructificationPhase = getDevelopmentPhase ("FRUCTIFICATION_PHASE");
		// Fructification runs after the leaf index, so the maturation index below sees today's
		// fructification state.
		if (fructificationPhase.isActive ()
				&& !fructificationPhase.isFinished ()) {
			fructificationPhase.runDaily (porter, dayClim, today, pheno);
			pickDevelopmentPhaseResult (fructificationPhase);
		}

		calculateMaturationIndex (porter, today);

		// Flower frost damage before today's update, used after fruit maturation
		double prevFlowerFrostDamage = flowerFrostDamage;
		Fit2018DailyFunction flowerFrostFunction = porter.getFlowerFrostFunction ();
		flowerFrostFunction.runDaily (porter, dayClim, today, pheno);
		calculateFruitIndex (porter, today, prevFlowerFrostDamage);
	}

	
	/**
	 * Leaf senescence effect in [0, 1], decreasing linearly over the
	 * senescence range once leaves have unfolded (deciduous only).
	 */
	private void calculateLeafSenescenceEffect (Fit2018PhenoPorter porter, 
			Fit2018Date today) throws Exception {
		
		// Stays 1 while leaves have not unfolded.
		double leafSenescenceEffect = 1;

		// S: senescence variable, increases from 0 to 2 * Scrit
		// 0 <= s < Scrit before the senescence date
		// Scrit <= s < 2 * Scrit after it
		// total range: (Scrit - 3 * sigma[Sen], Scrit + 3 * sigma[Sen])
		Fit2018DevelopmentPhase leafSenescencePhase = getDevelopmentPhase ("LEAF_SENESCENCE_PHASE");
		// Read even before unfolding; it is used only inside the branch below.
		double leafState3 = leafSenescencePhase.stage (3).getState ();

		// unfolded, unfolding, senescing...
		if (leafUnfoldingDate != null 
				&& today.greaterOrEqualThan (leafUnfoldingDate)) {

			double sigmaSen = porter.getSenescenceSigma ();
			// The critical value is fixed at 1, so the transition is centred on Sen = 1.
			double Scrit = 1;

			double Sen = 0;

			boolean afterSenescenceDate = leafSenescenceDate != null 
					&& today.greaterOrEqualThan (leafSenescenceDate);
			if (!afterSenescenceDate) {
				// unfolding... mature: 0 <= Sen < Scrit
				Sen = leafState3 * Scrit;

			} else { 
				// senescing: Scrit <= Sen < 2 * Scrit
				Sen = Scrit + leafState3 * Scrit;
			}

			// Linear drop from 1 at Scrit - 3 sigma to 0 at Scrit + 3 sigma. For example, with
			// sigmaSen = 0.1 the drop starts at Sen = 0.7; Sen = 1.0 gives 1 - 0.3 / 0.6 = 0.5,
			// and from Sen = 1.3 on the result is clamped to 0. When the porter is not deciduous
			// the effect is always 1.
			if (Sen >= Scrit - 3 * sigmaSen && porter.isDeciduous ()) {
				leafSenescenceEffect = 1 - 
						((Sen - (Scrit - 3 * sigmaSen)) 
								/ (6 * sigmaSen));

				// negative values are set to zero
				leafSenescenceEffect = Math.max (leafSenescenceEffect, 0);				

			} else {
				leafSenescenceEffect = 1;
			}

		}

		// The local variable has the same name as the field; this line is the only place the field
		// is written.
		this.leafSenescenceEffect = leafSenescenceEffect;
	}


	/**
	 * Leaf index: frost effect times senescence effect.
	 */
	private void calculateLeafIndex () {
		// Example: damage 0.2 and senescence effect 0.5 give a leaf index of 0.8 * 0.5 = 0.4.
		double frostEffect = 1 - leafFrostDamage;
		leafIndex = frostEffect * leafSenescenceEffect;
	}


	/**
	 * Accumulates a gaussian increment into the maturation index once fruit
	 * growth has started.
	 */
	private void calculateMaturationIndex (Fit2018PhenoPorter porter, Fit2018Date today) throws Exception {

		// Reads the dates straight from the phase's stages rather than from the fields filled by
		// pickDevelopmentPhaseResult.
		Fit2018DevelopmentPhase fructificationPhase = getDevelopmentPhase ("FRUCTIFICATION_PHASE");
		Fit2018Date fruitGrowthInitDate = fructificationPhase.stage (3).getDate ();
		Fit2018Date fruitMaturationDate = fructificationPhase.stage (4).getDate ();
		
		// Nothing to do before fruit growth init
		boolean afterFruitGrowthInitDate = fruitGrowthInitDate != null 
				&& today.greaterOrEqualThan (fruitGrowthInitDate);
		// Returning early leaves the accumulated index unchanged.
		if (!afterFruitGrowthInitDate) return;
		
		double fructificationState4 = fructificationPhase.stage (4).getState ();
		
		// Centre of the maturation curve, on the same 0-to-2 scale as the senescence variable.
		double matmoy = 1;
		double sigma = porter.getMaturationSigma ();
		
		double sum2 = .0;

		boolean afterFruitMaturationDate = fruitMaturationDate != null 
				&& today.greaterOrEqualThan (fruitMaturationDate);
		// Before the maturation date sum2 lies in [0, 1); from that date on it lies in [1, 2).
		if (!afterFruitMaturationDate) {
			// fruit maturation in progress
			sum2 = fructificationState4 * matmoy;
			
		} else { 
			// fruit maturation date reached
			sum2 = matmoy + fructificationState4 * matmoy;
		}


		if (today.equals (Fit2018Date.getInstance (1960, 286.0))) {
			System.out.println ("Fit2018Pheno.calculateMaturationIndex () 1960.286");
		}
		
		
		// Gaussian density centered on matmoy (2.5059 ~ sqrt (2 * PI))
		if (sum2 >= matmoy - 3 * sigma) {
			// Daily density added to a running total. With sigma = 0.1, sum2 = 1 adds 1 / 0.25059
			// ≈ 3.99 and sum2 = 0.8 adds exp(-2) / 0.25059 ≈ 0.54. Below matmoy - 3 sigma (0.7)
			// nothing is added.
			double inc = Math.exp (-0.5 * Math.pow (sum2 - matmoy, 2) / (sigma * sigma)) 
					/ (2.5059 * sigma);
			this.maturationIndex += inc;
		}
	}

	
	/**
	 * Fruit index from flower frost damage; minimal if flowering does not
	 * happen within the year.
	 */
	private void calculateFruitIndex (Fit2018PhenoPorter porter, 
			Fit2018Date today, double prevFlowerFrostDamage) throws Exception {
		// The year of the current day sets the length compared against the flowering day of year
		// below.
		int year = today.getYear ();

		Fit2018DevelopmentPhase flowerDevelopmentPhase = getDevelopmentPhase ("FLOWER_DEVELOPMENT_PHASE");
		// Both dates come from the phases' stages, not from the fields.
		Fit2018Date floweringDate = flowerDevelopmentPhase.stage (2).getDate ();

		Fit2018DevelopmentPhase fructificationPhase = getDevelopmentPhase ("FRUCTIFICATION_PHASE");
		Fit2018Date fruitMaturationDate = fructificationPhase.stage (4).getDate ();

		// Example: for a 365-day year, a flowering date on day 365 or later sets the fruit index
		// to its floor of 0.0001.
		int nbDays = Fit2018Date.getNbDays (year);
		if (floweringDate != null 
				&& floweringDate.getDayOfYear () >= nbDays) {
			// no flowering (and hence no fruit) if flowering date 
			// is later than nbDays
			fruitIndex = 0.0001;
			return;
		}

		int dayOfYear = today.getDayOfYear ();
		
		// After fruit maturation, the damage of the previous day is kept
		boolean afterFruitMaturationDate = fruitMaturationDate != null 
				&& today.greaterThan (fruitMaturationDate);
		// greaterThan is strict: on the maturation day itself the else branch uses today's damage.
		// Afterwards the index uses the damage as it stood before today's flower frost update, so
		// frost on a later day shows in the index only from the next run.
		if (afterFruitMaturationDate) {
			fruitIndex = 1 - prevFlowerFrostDamage;
			
		} else {
			// Full damage (1 or more) gives the floor 0.0001 rather than 0.
			if (flowerFrostDamage < 1) {
				fruitIndex = 1 - flowerFrostDamage;
				
			} else {
				fruitIndex = 0.0001;
			}
		}

	}


	// ----------------------------------------------------------------
	// Phenological events... dates & alikes
	// ----------------------------------------------------------------

	@Override
	public Fit2018Date getFit2018LeafDormancyBreakDate () {
		// These interface getters return the same fields as the plain getters further down.
		return leafDormancyBreakDate;
	}

	@Override
	public Fit2018Date getFit2018LeafUnfoldingDate () {
		return leafUnfoldingDate;
	}

	@Override
	public Fit2018Date getFit2018LeafSenescenceDate () {
		return leafSenescenceDate;
	}

	@Override
	public Fit2018Date getFit2018FlowerDormancyBreakDate () {
		return flowerDormancyBreakDate;
	}

	@Override
	public Fit2018Date getFit2018FloweringDate () {
		return floweringDate;
	}

	@Override
	public Fit2018Date getFit2018FruitGrowthInitDate () {
		return fruitGrowthInitDate;
	}

	@Override
	public Fit2018Date getFit2018FruitMaturationDate () {
		return fruitMaturationDate;
	}

	
	/**
	 * Plain accessors over the event date fields. Unlike pickDevelopmentPhaseResult, the setters
	 * can overwrite a recorded date or clear it with null.
	 */
	public Fit2018Date getLeafDormancyBreakDate () {
		return leafDormancyBreakDate;
	}

	public void setLeafDormancyBreakDate (Fit2018Date leafDormancyBreakDate) {
		this.leafDormancyBreakDate = leafDormancyBreakDate;
	}


	public Fit2018Date getLeafUnfoldingDate () {
		return leafUnfoldingDate;
	}

	public void setLeafUnfoldingDate (Fit2018Date leafUnfoldingDate) {
		this.leafUnfoldingDate = leafUnfoldingDate;
	}


	public Fit2018Date getLeafSenescenceDate () {
		return leafSenescenceDate;
	}

	public void setLeafSenescenceDate (Fit2018Date leafSenescenceDate) {
		this.leafSenescenceDate = leafSenescenceDate;
	}


	public Fit2018Date getFlowerDormancyBreakDate () {
		return flowerDormancyBreakDate;
	}

	public void setFlowerDormancyBreakDate (Fit2018Date flowerDormancyBreakDate) {
		this.flowerDormancyBreakDate = flowerDormancyBreakDate;
	}


	public Fit2018Date getFloweringDate () {
		return floweringDate;
	}

	public void setFloweringDate (Fit2018Date floweringDate) {
		this.floweringDate = floweringDate;
	}


	public Fit2018Date getFruitGrowthInitDate () {
		return fruitGrowthInitDate;
	}

	public void setFruitGrowthInitDate (Fit2018Date fruitGrowthInitDate) {
		this.fruitGrowthInitDate = fruitGrowthInitDate;
	}

	public Fit2018Date getFruitMaturationDate () {
		return fruitMaturationDate;
	}

	public void setFruitMaturationDate (Fit2018Date fruitMaturationDate) {
		this.fruitMaturationDate = fruitMaturationDate;
	}


	// ----------------------------------------------------------------
	
	@Override
	public boolean isSetLeafDormancyBreakDate () {
		// Each isSet check is a null test on the matching field; isDeciduousWithLeaves relies on
		// the unfolding and senescence checks.
		return (leafDormancyBreakDate != null);
	}

	@Override
	public boolean isSetLeafUnfoldingDate () {
		return (leafUnfoldingDate != null);
	}

	@Override
	public boolean isSetLeafSenescenceDate () {
		return (leafSenescenceDate != null);
	}

	@Override
	public boolean isSetFlowerDormancyBreakDate () {
		return (flowerDormancyBreakDate != null);
	}

	@Override
	public boolean isSetFloweringDate () {
		return (floweringDate != null);
	}

	@Override
	public boolean isSetFruitGrowthInitDate () {
		return (fruitGrowthInitDate != null);
	}

	@Override
	public boolean isSetFruitMaturationDate () {
		return (fruitMaturationDate != null);
	}

	@Override
	public double getLeafDormancyBreakState () throws Exception {
		// State getters read the stage's current state on each call; the phase names and stage
		// indices match those in pickDevelopmentPhaseResult.
		Fit2018DevelopmentPhase phase = getDevelopmentPhase ("LEAF_DEVELOPMENT_PHASE");
		Fit2018Stage stage = phase.stage (1);
		return stage.getState ();
	}

	@Override
	public double getUnfoldingState () throws Exception {
		Fit2018DevelopmentPhase phase = getDevelopmentPhase ("LEAF_DEVELOPMENT_PHASE");
		Fit2018Stage stage = phase.stage (2);
		return stage.getState ();
	}

	@Override
	public double getLeafSenescenceState () throws Exception {
		Fit2018DevelopmentPhase phase = getDevelopmentPhase ("LEAF_SENESCENCE_PHASE");
		Fit2018Stage stage = phase.stage (3);
		return stage.getState ();
	}

	@Override
	public double getFlowerDormanceBreakState () throws Exception {
		Fit2018DevelopmentPhase phase = getDevelopmentPhase ("FLOWER_DEVELOPMENT_PHASE");
		Fit2018Stage stage = phase.stage (1);
		return stage.getState ();
	}

	@Override
	public double getFloweringState () throws Exception {
		Fit2018DevelopmentPhase phase = getDevelopmentPhase ("FLOWER_DEVELOPMENT_PHASE");
		Fit2018Stage stage = phase.stage (2);
		return stage.getState ();
	}

	@Override
	public double getFruitGrowthInitState () throws Exception {
		Fit2018DevelopmentPhase phase = getDevelopmentPhase ("FRUCTIFICATION_PHASE");
		Fit2018Stage stage = phase.stage (3);
		return stage.getState ();
	}

	@Override
	public double getFruitMaturationState () throws Exception {
		Fit2018DevelopmentPhase phase = getDevelopmentPhase ("FRUCTIFICATION_PHASE");
		Fit2018Stage stage = phase.stage (4);
		return stage.getState ();
	}

	
	@Override
	public double getLeafFrostDamage () {
		// Frost damage and hardiness are written in this class only through these setters; the
		// daily functions receive the pheno object in run.
		return leafFrostDamage;
	}

	@Override
	public void setLeafFrostDamage (double leafFrostDamage) {
		this.leafFrostDamage = leafFrostDamage;
	}


	@Override
	public double getLeafFrostHardiness () {
		return leafFrostHardiness;
	}

	@Override
	public void setLeafFrostHardiness (double leafFrostHardiness) {
		this.leafFrostHardiness = leafFrostHardiness;
	}


	@Override
	public double getFlowerFrostDamage () {
		return flowerFrostDamage;
	}

	@Override
	public void setFlowerFrostDamage (double flowerFrostDamage) {
		this.flowerFrostDamage = flowerFrostDamage;
	}


	@Override
	public double getFlowerFrostHardiness () {
		return flowerFrostHardiness;
	}

	@Override
	public void setFlowerFrostHardiness (double flowerFrostHardiness) {
		this.flowerFrostHardiness = flowerFrostHardiness;
	}


	@Override
	public double getLeafSenescenceEffect () {
		// The field is recomputed on each run, so a value set here lasts only until the next
		// calculateLeafSenescenceEffect.
		return leafSenescenceEffect;
	}

	@Override
	public void setLeafSenescenceEffect (double leafSenescenceEffect) {
		this.leafSenescenceEffect = leafSenescenceEffect;
	}


	@Override
	public double getLeafIndex () {
		// Also overwritten on each run by calculateLeafIndex.
		return leafIndex;
	}

	@Override
	public void setLeafIndex (double leafIndex) {
		this.leafIndex = leafIndex;
	}


	@Override
	public double getMaturationIndex () {
		// The setter can reset the running sum that calculateMaturationIndex keeps adding to.
		return maturationIndex;
	}

	@Override
	public void setMaturationIndex (double maturationIndex) {
		this.maturationIndex = maturationIndex;
	}


	@Override
	public double getFruitIndex () {
		// Overwritten on each run by calculateFruitIndex.
		return fruitIndex;
	}

	@Override
	public void setFruitIndex (double fruitIndex) {
		this.fruitIndex = fruitIndex;
	}


	@Override
	public double getSenescenceEffectAtMaturationOnset () {
		return senescenceEffectAtMaturationOnset;
	}

	@Override
	public void setSenescenceEffectAtMaturationOnset (double senescenceEffectAtMaturationOnset) {
		this.senescenceEffectAtMaturationOnset = senescenceEffectAtMaturationOnset;
	}


	@Override
	public double getFrostEffectAtMaturationOnset () {
		return frostEffectAtMaturationOnset;
	}

	@Override
	public void setFrostEffectAtMaturationOnset (double frostEffectAtMaturationOnset) {
		this.frostEffectAtMaturationOnset = frostEffectAtMaturationOnset;
	}


	@Override
	public double getLeafIndexAtMaturationOnset () {
		return leafIndexAtMaturationOnset;
	}

	@Override
	public void setLeafIndexAtMaturationOnset (double leafIndexAtMaturationOnset) {
		this.leafIndexAtMaturationOnset = leafIndexAtMaturationOnset;
	}

	
	public FitlibPerformance getPerformance () {
		return performance;
	}
	public void setPerformance (FitlibPerformance performance) {
		this.performance = performance;
	}
	
	
	/**
	 * Header line of the daily trace, columns matching trace ().
	 */
	public String traceHeader (String SEP) {
		// Every column, the last included, is followed by SEP, and trace writes the same trailing
		// separator, so the column counts line up.
		StringBuffer b = new StringBuffer ();
		
		// A leading # marks the header line; data lines from trace start with the date instead.
		b.append ("#");

		// date
		b.append ("date" + SEP);
		b.append ("fit4Day" + SEP);

		// events with state & date (null if not set)
		b.append ("leafDormancyBreakState" + SEP);
		b.append ("leafDormancyBreakDate" + SEP);
		
		b.append ("leafUnfoldingState" + SEP);
		b.append ("leafUnfoldingDate" + SEP);
		b.append ("leafSenescenceState" + SEP);
		b.append ("leafSenescenceDate" + SEP);
		b.append ("flowerDormancyBreakState" + SEP);
		b.append ("flowerDormancyBreakDate" + SEP);
		b.append ("floweringState" + SEP);
		b.append ("floweringDate" + SEP);
		b.append ("fruitGrowthInitState" + SEP);
		b.append ("fruitGrowthInitDate" + SEP);
		b.append ("fruitMaturationState" + SEP);
		b.append ("fruitMaturationDate" + SEP);

		// The typed memory columns sit between the event columns and the frost columns, in the
		// same place as in trace.
		b.append ("" + getTypedMemory (Fit2018AnnualCycle.TYPE_LEAF).traceHeader (SEP));
		b.append ("" + getTypedMemory (Fit2018AnnualCycle.TYPE_FLOWER).traceHeader (SEP));

		b.append ("leafFrostDamage" + SEP);
		b.append ("leafFrostHardiness" + SEP);
		b.append ("flowerFrostDamage" + SEP);
		b.append ("flowerFrostHardiness" + SEP);
		b.append ("leafSenescenceEffect" + SEP);

		// rough indices
		b.append ("leafIndex" + SEP);
		b.append ("maturationIndex" + SEP);
		b.append ("fruitIndex" + SEP);
		
		b.append ("senescenceEffectAtMaturationOnset" + SEP);
		b.append ("frostEffectAtMaturationOnset" + SEP);
		b.append ("leafIndexAtMaturationOnset" + SEP);
		
		return b.toString ();
	}


	/**
	 * Daily trace line, columns matching traceHeader ().
	 */
	public String trace (Fit2018Date today, String SEP) {

		StringBuffer b = new StringBuffer ();

		// date
		b.append ("" + today + SEP);
		
		// day relative to the year following the starting year
		int startYear = getStartingDate ().getYear ();
		int refYear = startYear + 1;
		int fit4day = Fit2018Date.getRelativeDayOfYear (refYear, today);

		b.append ("" + fit4day + SEP);
		
		// If a lookup throws, the exception text replaces the rest of the line, which then has
		// fewer columns than the header, and a warning is logged.
		try {
			Fit2018DevelopmentPhase leafDevelopmentPhase = getDevelopmentPhase ("LEAF_DEVELOPMENT_PHASE");
			Fit2018DevelopmentPhase leafSenescencePhase = getDevelopmentPhase ("LEAF_SENESCENCE_PHASE");
			Fit2018DevelopmentPhase flowerDevelopmentPhase = getDevelopmentPhase ("FLOWER_DEVELOPMENT_PHASE");
			Fit2018DevelopmentPhase fructificationPhase = getDevelopmentPhase ("FRUCTIFICATION_PHASE");

			// traceState returns -1 for a stage it cannot read, so one bad stage does not cut the
			// line short.
			b.append ("" + traceState (leafDevelopmentPhase, 1) + SEP);
			b.append ("" + leafDormancyBreakDate + SEP);

			b.append ("" + traceState (leafDevelopmentPhase, 2) + SEP);
			b.append ("" + leafUnfoldingDate + SEP);
			
			b.append ("" + traceState (leafSenescencePhase, 3) + SEP);
			b.append ("" + leafSenescenceDate + SEP);
			
			b.append ("" + traceState (flowerDevelopmentPhase, 1) + SEP);
			b.append ("" + flowerDormancyBreakDate + SEP);
			
			b.append ("" + traceState (flowerDevelopmentPhase, 2) + SEP);
			b.append ("" + floweringDate + SEP);
			
			b.append ("" + traceState (fructificationPhase, 3) + SEP);
			b.append ("" + fruitGrowthInitDate + SEP);
			
			b.append ("" + traceState (fructificationPhase, 4) + SEP);
			b.append ("" + fruitMaturationDate + SEP);

			b.append ("" + getTypedMemory (Fit2018AnnualCycle.TYPE_LEAF).trace (SEP));
			b.append ("" + getTypedMemory (Fit2018AnnualCycle.TYPE_FLOWER).trace (SEP));

			b.append ("" + leafFrostDamage + SEP);
			b.append ("" + leafFrostHardiness + SEP);
			b.append ("" + flowerFrostDamage + SEP);
			b.append ("" + flowerFrostHardiness + SEP);
			b.append ("" + leafSenescenceEffect + SEP);


			// indices
			b.append ("" + leafIndex + SEP);
			b.append ("" + maturationIndex + SEP);
			b.append ("" + fruitIndex + SEP);
			
			b.append ("" + senescenceEffectAtMaturationOnset + SEP);
			b.append ("" + frostEffectAtMaturationOnset + SEP);
			b.append ("" + leafIndexAtMaturationOnset + SEP);

		} catch (Exception e) {
			b.append ("Exception on " + today + ": " + e);
			Log.println (Log.WARNING, "Fit2018Pheno.trace ()", 
					"Could not trace on " + today + ",this pheno object: " + this, e);
		}

		return b.toString ();
	}

	
	/**
	 * State of the given stage, or -1 if it cannot be read.
	 */
	private double traceState (Fit2018DevelopmentPhase phase, int stageIndex) {
		// Any exception from the stage lookup or state read becomes -1 instead of propagating.
		try {
			return phase.stage (stageIndex).getState ();
		} catch (Exception e) {
			return -1;
		}
	}


	@Override
	public double getFruitNumber () {
		// Plain accessors over the public count, biomass and abortion fields; nothing in this
		// class computes them.
		return fruitNumber;
	}

	@Override
	public void setFruitNumber (double fruitNumber) {
		this.fruitNumber = fruitNumber;
	}

	@Override
	public double getMaleFlowerNumber () {
		return maleFlowerNumber;
	}

	@Override
	public void setMaleFlowerNumber (double maleFlowerNumber) {
		this.maleFlowerNumber = maleFlowerNumber;
	}


	@Override
	public double getFruitBiomass () {
		return fruitBiomass;
	}

	@Override
	public void setFruitBiomass (double fruitBiomass) {
		this.fruitBiomass = fruitBiomass;
	}


	@Override
	public double getMaleFlowerBiomass () {
		return maleFlowerBiomass;
	}

	@Override
	public void setMaleFlowerBiomass (double maleFlowerBiomass) {
		this.maleFlowerBiomass = maleFlowerBiomass;
	}


	@Override
	public double getAbortionRate () {
		return abortionRate;
	}

	@Override
	public void setAbortionRate (double abortionRate) {
		this.abortionRate = abortionRate;
	}

}
