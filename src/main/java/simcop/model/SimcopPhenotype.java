package simcop.model;

import alvivia.lib.simcp.types.SimcpPhenotype;

import java.util.Random;

/**
 * SimcopPhenotype : a phenotype with its dominant height at 50 years and the parameters of the
 * dominant height curves by age (FranceAA2, JMORandom, OuestMassifCentralPV). Each curve gives 0 at
 * age 0, hDom50 at age 50 and grows with age.
 */
public class SimcopPhenotype extends SimcpPhenotype {

	private static final long serialVersionUID = 1L;

	/** Dominant height at 50 years (m). */
	public double hDom50 = 25;

	/** Parameters p1..p6 of {@link #franceAA2Hdom}. */
	public double franceAA2P1 = 600;
	public double franceAA2P2 = -12;
	public double franceAA2P3 = 0.05;
	public double franceAA2P4 = 1.2;
	public double franceAA2P5 = 0.02;
	public double franceAA2P6 = -0.0002;

	/** Parameters p1, p2 of {@link #JMORandom}. */
	public double JMORandomP1 = 16;
	public double JMORandomP2 = 0.8;

	/** Parameters p1..p4 of {@link #ouestMassifCentralPV}. */
	public double ouestMassifCentralPVP1 = 0.01;
	public double ouestMassifCentralPVP2 = 0.001;
	public double ouestMassifCentralPVP3 = 1.8;
	public double ouestMassifCentralPVP4 = -0.02;

	public SimcopPhenotype(Random random) {
		super(random);
	}

	/**
	 * Polymorphic Hossfeld curve: h(t) = hDom50 * f(t) / f(50) with f(t) = t^c / (b + t^c),
	 * b = p1 + p2 hDom50 + p3 hDom50^2 and c = p4 + p5 hDom50 + p6 hDom50^2 (b, c &gt; 0).
	 */
	public static double franceAA2Hdom(double age, double hDom50, double p1, double p2, double p3, double p4,
			double p5, double p6) {
		double b = p1 + p2 * hDom50 + p3 * hDom50 * hDom50;
		double c = p4 + p5 * hDom50 + p6 * hDom50 * hDom50;
		double f = Math.pow(age, c) / (b + Math.pow(age, c));
		double f50 = Math.pow(50, c) / (b + Math.pow(50, c));
		return hDom50 * f / f50;
	}

	/**
	 * Korf curve: h(t) = hDom50 * exp(p1 * (50^-p2 - t^-p2)) (p1, p2 &gt; 0), 0 at age 0.
	 */
	public static double JMORandom(double age, double hDom50, double p1, double p2) {
		return hDom50 * Math.exp(p1 * (Math.pow(50, -p2) - Math.pow(age, -p2)));
	}

	/**
	 * Polymorphic Chapman-Richards curve: h(t) = hDom50 * ((1 - exp(-k t)) / (1 - exp(-50 k)))^c with
	 * the rate k = p1 + p2 hDom50 and the shape c = p3 + p4 hDom50 (k, c &gt; 0).
	 */
	public static double ouestMassifCentralPV(double age, double hDom50, double p1, double p2, double p3, double p4) {
		return chapmanRichards(age, 50, hDom50, p1 + p2 * hDom50, p3 + p4 * hDom50);
	}

	/**
	 * Chapman-Richards curve through the height hRef at the age ageRef, of rate k and shape c:
	 * h(t) = hRef * ((1 - exp(-k t)) / (1 - exp(-k ageRef)))^c.
	 */
	public static double chapmanRichards(double age, double ageRef, double hRef, double k, double c) {
		return hRef * Math.pow((1 - Math.exp(-k * age)) / (1 - Math.exp(-k * ageRef)), c);
	}
}
