package alvivia.lib.planthydraulics;

/**
 * Species parameters of a plant: fine roots (radius in m, beta of the root depth profile, root
 * to leaf area ratio) and the deciduous phenology (Fcrit, Tbase, DayStart, NbDayLAIMax).
 */
public class PHSpecies {

	private int id;
	private double fineRootRadius;
	private double betaRootProfile;
	private double rootToLeafAreaRatio;
	private boolean deciduous;
	private double Fcrit;
	private double Tbase;
	private int dayStart;
	private int nbDayLaiMax;

	public PHSpecies(int id, double fineRootRadius, double betaRootProfile, double rootToLeafAreaRatio, boolean deciduous,
			double Fcrit, double Tbase, int dayStart, int nbDayLaiMax) {
		this.id = id;
		this.fineRootRadius = fineRootRadius;
		this.betaRootProfile = betaRootProfile;
		this.rootToLeafAreaRatio = rootToLeafAreaRatio;
		this.deciduous = deciduous;
		this.Fcrit = Fcrit;
		this.Tbase = Tbase;
		this.dayStart = dayStart;
		this.nbDayLaiMax = nbDayLaiMax;
	}

	/**
	 * Fraction of the fine roots between two depths (m), from the profile 1 - beta^depth_cm.
	 */
	public double getRootFraction(double topDepth_m, double bottomDepth_m) {
		return Math.pow(betaRootProfile, topDepth_m * 100) - Math.pow(betaRootProfile, bottomDepth_m * 100);
	}

	public int getId() {
		return id;
	}

	public double getFineRootRadius() {
		return fineRootRadius;
	}

	public double getRootToLeafAreaRatio() {
		return rootToLeafAreaRatio;
	}

	public boolean isDeciduous() {
		return deciduous;
	}

	public double getFcrit() {
		return Fcrit;
	}

	public double getTbase() {
		return Tbase;
	}

	public int getDayStart() {
		return dayStart;
	}

	public int getNbDayLaiMax() {
		return nbDayLaiMax;
	}
}
