package alvivia.lib.planthydraulics;

import alvivia.lib.planthydraulics.climate.PHClimateDay;
import alvivia.lib.planthydraulics.climate.PHClimateHour;
import alvivia.lib.planthydraulics.task.BuildCellListTask;
import alvivia.lib.planthydraulics.task.CellLevelWritingTask;
import alvivia.lib.planthydraulics.task.FluxesTask;
import alvivia.lib.planthydraulics.task.PHTask;
import alvivia.lib.planthydraulics.task.SemiImplicitFluxesTask;
import alvivia.lib.planthydraulics.task.ToStringTask;
import alvivia.lib.planthydraulics.writer.WritingCentral;

import forceps.sureau.SureauPlantOutputData;

import java.io.BufferedWriter;
import java.util.ArrayList;

/**
 * A plant.
 */
public class PHPlant
{
	// Small steps such as 0.1 s sum to just under the large step: the rest below this is no step
	private static final double TIME_EPSILON_s = 1e-5;

	/**
	 * One plant: its cells are reached from the trunk, and it holds the phenology state and the
	 * output writers.
	 */
	private int id;

	private PHCell trunk;

	private PHSpecies species;

	private double footPrint_m2;
	private double KRootToTrunkTotalInitial;
	
	private double leafAreaMax;
	
	private ArrayList<PHCell> cellList;
	private ArrayList<PHLeaf> leaves;

	
	// Output writing for this plant
	private BufferedWriter plantLevelWriter;
	private CellLevelWritingTask cellLevelWritingTask;
	private boolean plantLevelHeaderWritten;	// to write only once
	
	private int memoSimulationDay;
	private double memoTime_s;

	
	public static double maxCapacitance = 1e7;

	private SureauPlantOutputData embolismData = new SureauPlantOutputData();
	
	private int leafUnfoldingDate = -1; // to begin leaf area increase
	private int leafFullyExpandedDate = -1; // to stop leaf area increase (period of unfolding) and begin the stable leaf area period
	private int leafSenescenceDate = -1; // to begin leaf area decrease (period of senescence)
	// leafSenescenceDate - leafFullyExpandedDate = duration of the stable leaf area period
	
	// to emulate light values: 0 < lightAvailability <= 1
	private double lightAvailability = 1;
	
	private double phenology_tSum;
	private double phenology_leafAreaDailyIncrement;
	private double phenology_leafAreaDailyDecrement;
	private boolean phenology_leafAreaResetNeededAtSenescenceTime;
	private boolean phenology_leafAreaResetNeededBeforeUnfoldingDate;
	private int phenology_prevDoy = -1;
	
	
	/**
	 * Constructor.
	 */
	public PHPlant (int id, PHCell trunk, PHSpecies species, double footPrint_m2, double KRootToTrunkTotalInitial, double leafAreaMax) throws Exception {
		// Both lists must exist before BuildCellListTask runs, because that task fills them by
		// walking the cells from the trunk.
		cellList = new ArrayList<PHCell>();
		leaves = new ArrayList<PHLeaf>();
		this.id = id;
		this.trunk = trunk;
		this.species = species;
		this.footPrint_m2 = footPrint_m2;
		this.KRootToTrunkTotalInitial = KRootToTrunkTotalInitial;
		this.leafAreaMax = leafAreaMax;
		
		// When this constructor is used, the phenology strategy is in charge (not explicit dates)
		
		
		// Build cellList
    trunk.runTask (null, new BuildCellListTask (cellList, leaves));
    
    // First situation is -> no leaf area
    phenology_leafAreaResetNeededBeforeUnfoldingDate = true;
	}

	/**
	 * This method calculates an evolution of the leaf area, for deciduous species only,
	 * at most once per day of year.
	 * Leaf area is null before the unfolding date, then increases until the fully
	 * expanded date, stays stable until the senescence date, then decreases and
	 * is reset to zero at the end of the senescence.
	 * 
	 * <br>
	 * Implementation details:
	 * -the begin of the unfolding (= budburst) is determined by a cumulated thermal sum
	 * of the daily temperatures above a threshold temperature.
	 * -the end of the unfolding is determined by a number of pre-defined days.
	 * Species parameters:
	 * 	NbDayLAIMax: Number of days needed to grow from zero to LAIMax.
	 * 	Tbase = Threshold temperature.
	 * 	DayStart = The day of year above which the temperature sum will be accumulated.
	 * 	Fcrit = the critical temperature sum to reach to calculate the bud burst. 
	 * 
	 * <br>
	 * @param climDay
	 * @throws Exception 
	 */
	public void computePhenology(PHClimateDay climDay) throws Exception {
		if (!species.isDeciduous()) {
			return;
		}
		// The first call always runs because the field starts at -1. After that, a second call
		// with the same doy is skipped, so phenology advances at most once per day.
		if (phenology_prevDoy != -1 && phenology_prevDoy == climDay.doy) {
			// Already done within same climDay
			return;
		}
		phenology_prevDoy = climDay.doy;

		// Computes tmean (in continuous the average is (max+min)/ 2)
		double temp = (climDay.maxTemp + climDay.minTemp) / 2;
		
		// leafSenescenceDate is no more facultative, default value
		// is useful to simulate a first plant without explicit dates -> one simulation with empty cells
		if (leafSenescenceDate == -1)
			leafSenescenceDate = 280; // October 7
		
		// === UNFOLDING ===
    // Phase when leaf area increases begins when temp is high enough and doy is high enough
    
    // Only once: if none is set (i.e. -1), compute unfolding date
    if (leafUnfoldingDate == -1) {
      
      // Only days that pass both thresholds add to the sum. For example, with Tbase 5 and daily
      // means 8, 12 and 3, only 20 is added.
      if (temp >= species.getTbase() && climDay.doy >= species.getDayStart()) {
      	phenology_tSum += temp;
        
        // One time, when temperature sum is high enough, set the budBreak doy, then increment annual leaf area
        if (phenology_tSum >= species.getFcrit()) {
          // Once set, this date is not recomputed on later calls. Only setPhenologyDates can set
          // it back to -1.
          leafUnfoldingDate = climDay.doy;
          // When unfolding decided, compute leafFullyExpandedDate from leafUnfoldingDate
          leafFullyExpandedDate = leafUnfoldingDate + species.getNbDayLaiMax();
          
          // This flag is armed only when the date is computed here. Dates given through
          // setPhenologyDates leave it false, so phase 4 then does not reset the area.
          phenology_leafAreaResetNeededAtSenescenceTime = true;
        }
      }
    }
    
    // Between leafFullyExpandedDate and leafSenescenceDate no branch changes the area, which gives
    // the stable period.
    if (leafUnfoldingDate != -1 && climDay.doy >= leafUnfoldingDate) {
      
      // 2 - UNFOLDING (leaf area increase)
      if (climDay.doy < leafFullyExpandedDate) {
        // Zero means not yet computed. The value is computed once and reused every day of the
        // phase.
        if (phenology_leafAreaDailyIncrement == 0) {
        	// Compute daily leaf area increment
        	
        	int nbLeaves = leaves.size();
        	// A plant without leaves uses a divisor of 1 to avoid dividing by zero. The increment
        	// loop then changes nothing.
        	if (nbLeaves == 0) nbLeaves = 1;
        	
          // Spreads leafAreaMax over nbDayLaiMax days and over the leaves. For example, 30 m2, 30
          // days and 3 leaves give about 0.333 m2 per leaf per day.
          phenology_leafAreaDailyIncrement = getLeafAreaMax() / species.getNbDayLaiMax() / nbLeaves; // apportioned on each leaf
        }
        
        incrementLeavesArea(phenology_leafAreaDailyIncrement);
        
      } else {
        
        // 3 - SENESCENCE
        // Phase when leaf area decreases begins when doy is high enough
        if (climDay.doy >= leafSenescenceDate) {
          
          // Leaf area decreases during nbDayLaiMax days
          if (climDay.doy < leafSenescenceDate + species.getNbDayLaiMax()) {
            
            // Only once: prepare the daily decrement calculation
            if (phenology_leafAreaDailyDecrement == 0) {
            	
            	int nbLeaves = leaves.size();
            	if (nbLeaves == 0) nbLeaves = 1;
            	
              // Uses the same split as the increment, so with equal leaves a full senescence
              // removes exactly what unfolding added.
              phenology_leafAreaDailyDecrement = getLeafAreaMax() / species.getNbDayLaiMax() / nbLeaves; // this is apportioned on each leaf
            }
            
            // Each leaf is clamped at zero, so rounding cannot leave a negative area.
            decrementLeavesArea(phenology_leafAreaDailyDecrement);
            
          } else {
            // 4 - NULL
            if (phenology_leafAreaResetNeededAtSenescenceTime) {
	            // Resets once, after nbDayLaiMax days of senescence. The flag stops later days
	            // from repeating it.
	            resetLeavesArea();
	            phenology_leafAreaResetNeededAtSenescenceTime = false;
            }
          }
        }
      }
    } else {
    	// 1 - NULL
    	if (phenology_leafAreaResetNeededBeforeUnfoldingDate) {
        // Resets once, on the first day before unfolding. The flag is set true only by the
        // constructor.
        resetLeavesArea();
        phenology_leafAreaResetNeededBeforeUnfoldingDate = false;
      }
    	
    }
		
		
    System.out.println("plant: " + id + ", year: " + climDay.year + ", doy: " + climDay.doy + "...");
    traceLeavesArea();
	}

	private void resetLeavesArea() {
		for (PHLeaf leaf : getLeaves()) {
			leaf.getSymplasm().area = 0;
		}
	}

	private void incrementLeavesArea(double incrementValue) {
		for (PHLeaf leaf : getLeaves()) {
			leaf.getSymplasm().area += incrementValue;
		}
	}

	private void decrementLeavesArea(double decrementValue) {
		for (PHLeaf leaf : getLeaves()) {
			leaf.getSymplasm().area -= decrementValue;
			if (leaf.getSymplasm().area < 0) {
				leaf.getSymplasm().area = 0;
			}
		}
	}
	
	private void traceLeavesArea() {
		for (PHLeaf leaf : getLeaves()) {
			System.out.println("    leaf: " + leaf.getId() + ", area: " + leaf.getSymplasm().area);
		}
	}
	

	
	/**
	 * Use explicit phenology dates, facultative.
	 * @throws Exception 
	 */
	public void setPhenologyDates(int leafUnfoldingDate, int leafFullyExpandedDate, int leafSenescenceDate) throws Exception {
		// The fields are assigned before the check, so they keep the given values even when the
		// exception is thrown.
		this.leafUnfoldingDate = leafUnfoldingDate;
		this.leafFullyExpandedDate = leafFullyExpandedDate;
		this.leafSenescenceDate = leafSenescenceDate;
		
		// Consistency checks
		boolean lud = (leafUnfoldingDate != -1), 
				lfed = (leafFullyExpandedDate != -1), 
				lsd = (leafSenescenceDate != -1); 
		
		// The three dates must be all given or all -1. For example, (120, -1, 280) is rejected.
		boolean datesAreCoherent = (lud == lfed) && (lud == lsd);
		if (!datesAreCoherent) {
			throw new Exception("PHPlant.computePhenology() Error for plant id: " + id + ", leafUnfoldingDate, "
					+ "leafFullyExpandedDate and leafSenescenceDate must be all given or all -1");
		}
		
		
	}
	
	
	/**
	 * Can be used by temporal layers to emulate light between 0 and 1.
	 */
	public void setLightAvailability(double lightAvailability) {
		this.lightAvailability = lightAvailability;
	}
	
	
	public int getLeafUnfoldingDate() {
		return leafUnfoldingDate;
	}

	public int getLeafFullyExpandedDate() {
		return leafFullyExpandedDate;
	}

	public int getLeafSenescenceDate() {
		return leafSenescenceDate;
	}

	public double getLightAvailability() {
		return lightAvailability;
	}

	public PHOrgan getTrunk() {
		return (PHOrgan) trunk;
	}

	/**
	 * True only when every apoplasm cell has PLC at or above the threshold. A plant with no
	 * apoplasm cell counts as dead, since 0 == 0.
	 */
	public boolean isDead(double mortalityPLCThreshold) {
		int nbApoplasm = 0, nbEmbolised = 0;
		for (PHCell cell : cellList) {
			if (cell instanceof PHApoplasm) {
				nbApoplasm++;
				PHApoplasm apoplasm = (PHApoplasm) cell;
				if (apoplasm.percentLossOfConductance >= mortalityPLCThreshold) {
					nbEmbolised++;
				}
			}
		}
		return nbApoplasm == nbEmbolised;
	}

	/**
	 * Runs small steps until largeTimeStep is covered. For example, 3600 s with 10 s steps gives
	 * 360 steps. If small does not divide large, the last step goes past largeTimeStep.
	 */
	public void evolveLargeTimeStep(int simulationDay, double time_s, double largeTimeStep, double smallTimeStep, PHClimateHour climHour,
			PHClimateHour nextClimHour, int timeSchemeOrder, boolean explicitScheme, WritingCentral writingCentral) throws Exception {

		PHCell parentCell = null;
		
		// Intermediate climate hour produced by interpolation between climHour and nextClimHour according to relative time within the hour
		PHClimateHour interpolatedClimHour = new PHClimateHour();


		double deltaTime_s = largeTimeStep;


		if (explicitScheme) {

			double t, relativeTime_s;
			t = 0;
			boolean writeCFL = true;

			int i = 0;
			while (t < largeTimeStep - TIME_EPSILON_s) {
				i++;
				relativeTime_s = t;
				// Climate is interpolated at time t within the large step. deltaTime_s is the
				// whole large step.
				PHClimateHour.interpolate(climHour, nextClimHour, deltaTime_s, relativeTime_s, interpolatedClimHour);

				evolveExplicitSmallTimeStep(simulationDay, time_s, smallTimeStep, interpolatedClimHour, timeSchemeOrder, true, writeCFL, writingCentral);

				// Only the first small step of each large step prints the CFL limit.
				writeCFL = false;

				t += smallTimeStep;
				time_s += smallTimeStep;
			}

		} else {


			double t = 0;
			while (t < largeTimeStep - TIME_EPSILON_s) {
				double relativeTime_s = t;
				PHClimateHour.interpolate(climHour, nextClimHour, deltaTime_s, relativeTime_s, interpolatedClimHour);

				evolveSemiImplicitSmallTimeStep(simulationDay, time_s, smallTimeStep, interpolatedClimHour, writingCentral);
				t += smallTimeStep;
				time_s += smallTimeStep;
			}
		}
	}

	public void tracePlantInTerminal() throws Exception {
		trunk.runTask(null, new ToStringTask());
	}

	private void evolveExplicitSmallTimeStep(int simulationDay, double time_s, double explicitSmallTimeStep,
			PHClimateHour climHour, int timeSchemeOrder, boolean iTransient, boolean writeCFL, WritingCentral writingCentral) throws Exception {

		// The sums are reset before fluxes accumulate into them. A conductance of -1 means not yet
		// computed, so it is set on first use.
		for (PHCell pc : cellList) {
			pc.setSinkSum(0d);
			pc.setFluxSum(0d);
			if (pc.getConductance() == -1) {				
				pc.computeConductance(climHour, this);
			}
		}
		
		// The order matters: energy balance, then sink, then flux, each using the values of the
		// step before.
		computeEnergyBalance(explicitSmallTimeStep, climHour);
		computeSink(explicitSmallTimeStep, climHour);
		computeFlux(timeSchemeOrder);

		for (PHCell pc : cellList) {
			if (pc instanceof PHApoplasm) {
				PHApoplasm apoplasm = (PHApoplasm) pc;
				apoplasm.updateWaterPotentialMinEverReached();
			}
		}

		double critical_dtCFL = computeCFL(writeCFL, explicitSmallTimeStep, time_s, timeSchemeOrder);
		
		// The check is skipped when the limit is NaN, not positive, or still Double.MAX_VALUE
		// because no cell gave a smaller one.
		if ( !Double.isNaN(critical_dtCFL) && critical_dtCFL != Double.MAX_VALUE && critical_dtCFL > 0 && explicitSmallTimeStep > critical_dtCFL ) {
			throw new Exception ("PHPlant.evolveExplicitSmallTimeStep() Simulation aborted, time_s: " + time_s
				+ ", cfl problem, your dt: " + explicitSmallTimeStep + " is too large, should be lower than critical_dtCFL: " + critical_dtCFL);
		}

		// Per cell, the update order is quantity, then potential, then PLC, then capacitance, then
		// conductance. The last three are what the next step uses.
		for (PHCell pc : cellList) {
			pc.updateWaterQuantity(explicitSmallTimeStep, timeSchemeOrder, iTransient);
			pc.computeWaterPotentialFromWaterQuantity(climHour);
			if (pc instanceof PHApoplasm) {
				((PHApoplasm) pc).computePercentLossConductance(climHour);
			}
			pc.computeCapacitance(climHour);
			pc.computeConductance(climHour, this);
		}
		
		writingCentral.writeInFiles(simulationDay, time_s, this, climHour);


	}

	private void evolveSemiImplicitSmallTimeStep(int simulationDay, double time_s, double semiImplicitSmallTimeStep,
			PHClimateHour climHour, WritingCentral writingCentral) throws Exception {

		// Capacitance is refreshed before the solve because the semi-implicit potential update
		// depends on it.
		computeCapacitance(climHour);
		computeEnergyBalance(semiImplicitSmallTimeStep, climHour);

		for (PHCell pc : cellList) {
			pc.setConductanceSum (0);
			pc.setConductanceTimesPotentialSum (0);
			pc.setSinkSum(0d);
			pc.computeSink(semiImplicitSmallTimeStep, climHour);
			if (pc.getConductance() == -1) {
				pc.computeConductance(climHour, this);
			}
		}
		
		computeSemiImplicitFlux();

		for (PHCell pc : cellList) {
			// For non-soil cells the potential is solved first and the quantity derived from it.
			// Soil goes the other way.
			if (! (pc instanceof PHSoil)) {
				pc.updateWaterPotential_semiImplicit(semiImplicitSmallTimeStep);
				pc.computeWaterQuantityFromWaterPotential();
			}
			else {
				// This adds the net inflow sum(G*psi) - G_sum*psi over the step. With G_sum 2, psi
				// -1 and sum(G*psi) -3, the quantity changes by -1*dt.
				pc.waterQuantity -= (pc.conductanceSum * pc.waterPotential - pc.conductanceTimesPotentialSum) * semiImplicitSmallTimeStep;
				pc.computeWaterPotentialFromWaterQuantity(climHour);

			}

			// The net inflow is computed after the update, with the new potential.
			pc.fluxSum = pc.conductanceTimesPotentialSum - pc.conductanceSum * pc.waterPotential;
			
			if (pc instanceof PHApoplasm) {
				((PHApoplasm) pc).computePercentLossConductance(climHour);
			}
			
			pc.computeCapacitance(climHour);
			pc.computeConductance(climHour, this);
		}
		
		writingCentral.writeInFiles(simulationDay, time_s, this, climHour);
		
	}

	private void computeCapacitance(PHClimateHour climHour) {
		for (PHCell pc : cellList) {
			pc.computeCapacitance(climHour);
		}
	}

	private void computeEnergyBalance(double smallTimeStep, PHClimateHour climHour) {
		for (PHCell pc : cellList) {
			if (pc instanceof PHOrgan) {
				PHOrgan organ = (PHOrgan) pc;
				organ.computeEnergyBalance(smallTimeStep, climHour);
			}
		}
	}

	private void computeSink(double smallTimeStep, PHClimateHour climHour) {
		for (PHCell pc : cellList) {
			pc.computeSink(smallTimeStep, climHour);
		}
	}

	private void computeFlux(int timeSchemeOrder) throws Exception {
		PHCell parentCell = null;
		trunk.runTask (parentCell, new FluxesTask(timeSchemeOrder));
	}

	private void computeSemiImplicitFlux() throws Exception {
		PHCell parentCell = null;
		trunk.runTask (parentCell, new SemiImplicitFluxesTask());
	}


	private double computeCFL(boolean writeCFL, double smallTimeStep, double time_s, int timeSchemeOrder) throws Exception {
		// Starts at MAX_VALUE, so the returned value stays MAX_VALUE when no cell reports a
		// smaller time step.
		double dtCFL = Double.MAX_VALUE;
		PHCell cellWithMinCFL = null;

		for (PHCell pc : cellList) {
			if (pc.getTimeStepCFL() < dtCFL) {
				dtCFL = pc.getTimeStepCFL();
				cellWithMinCFL = pc;
			}
		}

		if (writeCFL) {
			System.out.println("PHPlant, CFL LIMIT IS " + dtCFL  + " second in cell " + cellWithMinCFL.getName());
		}

		return dtCFL;

	}
	
	public void runTask (PHTask task) throws Exception {
		PHCell parentCell = null;
		trunk.runTask(parentCell, task);
	}
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
	public void setWriters (BufferedWriter plantLevelWriter, CellLevelWritingTask cellLevelWritingTask) {
		this.plantLevelWriter = plantLevelWriter;
		this.cellLevelWritingTask = cellLevelWritingTask;
	}

	public BufferedWriter getPlantLevelWriter() {
		return plantLevelWriter;
	}
	
	public CellLevelWritingTask getCellLevelWritingTask() {
		return cellLevelWritingTask;
	}
	
	public void writePlantLevelLine(int simulationDay, double time_s) throws Exception {
		String SEP = ";";
		
		// The header is written once per plant, before the first data line.
		if (!plantLevelHeaderWritten) {
			String header = "simulationDay" + SEP + "time_s" + SEP + "hydraulicConductance" + SEP + "trunkApoplasmPLC"+ SEP + "leafApoplasmPLC";
			plantLevelWriter.write(header);
			plantLevelWriter.newLine();
			plantLevelHeaderWritten = true;
		}
		
		// Trace conductance
		double hydraulicResistance = 0d;
		double soilConductanceSum = 0d;
		double hydraulicConductance = 0d;
		
		// trace PLC trunk and leaf
		double trunkApoplasmPLC = 0d;
		double leafApoplasmPLC = 0d;
		
		// trace pressure trunk
		
		double trunkTurgorPressure = 0d;
		double leafWaterStatus = 0d;
		
		for (PHCell pc : cellList) {
			
			// Apoplasm cells and leaf symplasm cells are summed as resistances in series.
			if (pc instanceof PHApoplasm 
					||
					pc instanceof PHSymplasm && ((PHSymplasm) pc).getOrgan() instanceof PHLeaf) {
				hydraulicResistance += (1d / pc.conductance);
			}
			
			// Soil conductances add in parallel. The soil total then goes in series with the plant
			// resistance in the result below.
			if (pc instanceof PHSoil) {
				soilConductanceSum += pc.conductance;
			}
			
			if (pc instanceof PHLeaf) {
				// With several leaves, the last leaf in cellList sets this value and
				// leafWaterStatus.
				leafApoplasmPLC = ((PHLeaf) pc).percentLossOfConductance;
				
				// Only an exact match on 82800 records a value. A leaf regulation factor is added
				// here on every simulation day, not only from day 365.
				if (time_s == 82800) {
				
					embolismData.stomatalClosureList
						.add(((PHLeaf) pc).getEvaporativeSite().getRegulationFactor());
				
				}
				
			}
			if (pc instanceof PHLeaf) {
				leafWaterStatus = ((PHLeaf) pc).getSymplasm().waterPotential;

			}
			

		}
		trunkApoplasmPLC = getTrunk().percentLossOfConductance;
		// For example, a plant resistance of 2 and soil conductances 0.5 + 0.5 give 1 / (2 + 1) =
		// 0.333. A soil sum of 0 gives infinite resistance and a conductance of 0.
		hydraulicConductance = 1d / (hydraulicResistance + (1d / soilConductanceSum));
		
		trunkTurgorPressure = getTrunk().getSymplasm().getTurgorPressure();
		
		// from day 365 on, tracing the values at 82800 s (23:00)
		if (simulationDay >= 365 && time_s == 82800) {
			System.out.println("whee");
			embolismData.setHydraulicConductance(hydraulicConductance);
			embolismData.setTrunkApoplasmPLC(trunkApoplasmPLC);
			embolismData.setLeafApoplasmPLC(leafApoplasmPLC);
			embolismData.setTrunkTurgorPressure(trunkTurgorPressure);
			embolismData.setLeafWaterStatus(leafWaterStatus);
		}
		
		// The columns follow the header order. Turgor pressure and leaf water status are not
		// written to the file.
		String line = "" + simulationDay + SEP + time_s + SEP + hydraulicConductance + SEP + trunkApoplasmPLC + SEP + leafApoplasmPLC;
		plantLevelWriter.write(line);
		plantLevelWriter.newLine();
		
		// Keeps the day and time of the last line written.
		memoSimulationDay = simulationDay;
		memoTime_s = time_s;
	}
	
	public int getMemoSimulationDay() {
		return memoSimulationDay;
	}
	
	public double getMemoTime_s() {
		return memoTime_s;
	}
	
	public SureauPlantOutputData getEmbolismData() {
		return embolismData;
	}
	
	/**
	 * For debug purpose.
	 */
	public void traceAllConductances() {
		System.out.println("PHPlant.traceAllConductances()...");
		for (PHCell pc : cellList) {
			System.out.println(pc.getName() + "_" + pc.getId() + " conductance: " + pc.conductance);
		}
		System.out.println("...PHPlant.traceAllConductances()");
	}
	public PHSpecies getSpecies() {
		return species;
	}

	public double getFootPrint_m2() {
		return footPrint_m2;
	}

	public double getKRootToTrunkTotalInitial() {
		return KRootToTrunkTotalInitial;
	}

	public double getLeafAreaMax() {
		return leafAreaMax;
	}


	public double getLeafArea() {
		double leafArea = 0;
		for (PHLeaf leaf : getLeaves()) {
			leafArea += leaf.getSymplasm().area;
		}
		return leafArea;
	}

	/**
	 * Returns the list field itself, so changes made by a caller affect this plant.
	 */
	public ArrayList<PHLeaf> getLeaves() {
		return leaves;
	}

	public ArrayList<PHCell> getCellList() {
		return cellList;
	}

	
  @Override
  public String toString () {return "PHPlant id: "+id;}
}
