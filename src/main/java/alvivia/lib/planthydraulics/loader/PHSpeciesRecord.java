/*
 * Parses one species line, the longest record: thirty-four values in column order, integers for
 * the id and the two day counts, a strict boolean for deciduous and doubles elsewhere, the tissue
 * parameters grouped by their axis_, leaf_ and root_ prefixes.
 */
package alvivia.lib.planthydraulics.loader;

/**
 * Species record: roots, phenology, and the axis, leaf and root tissue parameters of a species.
 */
public class PHSpeciesRecord extends PHRecord {

	public int id;
	public double fineRootRadius, betaRootProfile, rootToLeafAreaRatio;
	public boolean deciduous;
	public double Fcrit, Tbase;
	public int dayStart, nbDayLaiMax;
	public double axis_osmoticPotentialAtFullTurgor, axis_elasticityModulus, axis_cuticularConductanceAt20deg,
			axis_volumeSpecificCapacitance, axis_slope, axis_p50;
	public double leaf_osmoticPotentialAtFullTurgor, leaf_elasticityModulus, leaf_cuticularConductanceAt20deg,
			leaf_apoSpecificConductance, leaf_volumeSpecificCapacitance, leaf_slope, leaf_p50, leaf_evsite_initialConductance,
			leaf_gCrown0;
	public double cuticuleTransitionPhaseTemperature, Q10_1_leafCuticularConductance, Q10_2_leafCuticularConductance;
	public double root_osmoticPotentialAtFullTurgor, root_elasticityModulus, root_cuticularConductanceAt20deg,
			root_volumeSpecificCapacitance, root_slope, root_p50, endodermConductance;

	public PHSpeciesRecord(String line) throws Exception {
		// This count must equal the number of reads below; adding a field means raising it too, or
		// every line fails the check.
		super(line, 34);
		id = nextInt();
		fineRootRadius = nextDouble();
		betaRootProfile = nextDouble();
		rootToLeafAreaRatio = nextDouble();
		// Only exact lowercase true or false pass; "True" or "1" throws, where
		// Boolean.parseBoolean alone would read "1" as false.
		deciduous = nextBoolean();
		Fcrit = nextDouble();
		Tbase = nextDouble();
		// dayStart and nbDayLaiMax must be written as integers: nextInt rejects "120.0".
		dayStart = nextInt();
		nbDayLaiMax = nextInt();
		axis_osmoticPotentialAtFullTurgor = nextDouble();
		axis_elasticityModulus = nextDouble();
		axis_cuticularConductanceAt20deg = nextDouble();
		axis_volumeSpecificCapacitance = nextDouble();
		axis_slope = nextDouble();
		axis_p50 = nextDouble();
		leaf_osmoticPotentialAtFullTurgor = nextDouble();
		leaf_elasticityModulus = nextDouble();
		leaf_cuticularConductanceAt20deg = nextDouble();
		leaf_apoSpecificConductance = nextDouble();
		leaf_volumeSpecificCapacitance = nextDouble();
		leaf_slope = nextDouble();
		leaf_p50 = nextDouble();
		leaf_evsite_initialConductance = nextDouble();
		leaf_gCrown0 = nextDouble();
		cuticuleTransitionPhaseTemperature = nextDouble();
		Q10_1_leafCuticularConductance = nextDouble();
		Q10_2_leafCuticularConductance = nextDouble();
		root_osmoticPotentialAtFullTurgor = nextDouble();
		root_elasticityModulus = nextDouble();
		root_cuticularConductanceAt20deg = nextDouble();
		root_volumeSpecificCapacitance = nextDouble();
		root_slope = nextDouble();
		root_p50 = nextDouble();
		endodermConductance = nextDouble();
	}
}
