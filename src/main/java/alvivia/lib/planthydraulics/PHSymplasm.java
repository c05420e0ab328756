package alvivia.lib.planthydraulics;

import alvivia.lib.planthydraulics.climate.PHClimateHour;
import alvivia.lib.planthydraulics.parameter.PHSymplasmParameters;

/**
 * The living tissue of an organ, linked to the organ's apoplasm. Water potential from the
 * pressure-volume curve: osmotic potential pi0 / RWC plus turgor -pi0 - eps (1 - RWC).
 * Loses water through the cuticle of its area.
 */
public class PHSymplasm extends PHCell {

	private PHSymplasmParameters sp;
	private PHOrgan organ;
	public double area;
	// water quantity at full turgor
	private double saturatedWaterQuantity;

	public PHSymplasm(PHOrgan organ, PHSymplasmParameters sp) {
		super(organ.getId(), organ.getName() + "Symplasm");
		this.organ = organ;
		this.sp = sp;
		area = sp.area;
		saturatedWaterQuantity = sp.initialWaterQuantity;
		waterQuantity = saturatedWaterQuantity * relativeWaterContent(sp.initialWaterPotential);
		computeWaterPotentialFromWaterQuantity(null);
		computeCapacitance(null);
	}

	/**
	 * Relative water content giving this water potential on the pressure-volume curve.
	 */
	private double relativeWaterContent(double psi) {
		double lo = 1e-3, hi = 1;
		if (psi >= potential(hi)) return 1;
		for (int i = 0; i < 100; i++) {
			double mid = (lo + hi) / 2;
			if (potential(mid) > psi) hi = mid;
			else lo = mid;
		}
		return (lo + hi) / 2;
	}

	private double potential(double rwc) {
		return sp.osmoticPotentialAtFullTurgor / rwc + turgor(rwc);
	}

	private double turgor(double rwc) {
		return Math.max(0, -sp.osmoticPotentialAtFullTurgor - sp.elasticityModulus * (1 - rwc));
	}

	private double rwc() {
		return Math.max(1e-3, waterQuantity / saturatedWaterQuantity);
	}

	public double getTurgorPressure() {
		return turgor(rwc());
	}

	public PHOrgan getOrgan() {
		return organ;
	}

	/**
	 * Cuticular transpiration: gcut(T) * area * VPD / Patm (mmol/s), none for roots (in the soil).
	 */
	@Override
	public void computeSink(double dt, PHClimateHour climHour) {
		if (organ instanceof PHRoot) {
			sinkSum = 0;
			return;
		}
		double gCut = organ.getCuticularConductance(sp.cuticularConductanceAt20deg);
		sinkSum = gCut * area * Math.max(0, climHour.vpd) / PHTools.ATMOSPHERIC_PRESSURE_kPa;
	}

	@Override
	public void computeWaterPotentialFromWaterQuantity(PHClimateHour climHour) {
		waterPotential = potential(rwc());
	}

	/**
	 * C = dQ/dpsi = Qsat / (-pi0 / RWC^2 + eps while turgid).
	 */
	@Override
	public void computeCapacitance(PHClimateHour climHour) {
		double rwc = rwc();
		double dPsi_dRwc = -sp.osmoticPotentialAtFullTurgor / (rwc * rwc) + (turgor(rwc) > 0 ? sp.elasticityModulus : 0);
		capacitance = Math.min(saturatedWaterQuantity / dPsi_dRwc, PHPlant.maxCapacitance);
	}

	@Override
	public void computeConductance(PHClimateHour climHour, PHPlant plant) {
		conductance = sp.initialConductance;
	}

	@Override
	public String toString() {
		return super.toString() + ", turgor: " + getTurgorPressure() + " MPa, area: " + area;
	}
}
