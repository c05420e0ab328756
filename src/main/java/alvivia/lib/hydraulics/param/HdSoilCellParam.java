package alvivia.lib.hydraulics.param;

/**
 * Class that contain the soil cell parameters required by the Hydraulic model
 */
public class HdSoilCellParam {
	//Saturate water content
	public double thetaS;
	//Residual water content
	public double thetaR;
	//Soil volume (m3)
	public double soilVolume;
	//van Genuchten parameter
	public double n;
	//van Genuchten parameter
	public double alpha;
	//van Genuchten parameter
	public double L;
	//soil parameter
	public double m;
	//Soil factor reference q0
	public double q0;
	//Rhizosphere radial conductivity (m s-1 MPa-1)
	public double kRhizoSat;
	
	public HdSoilCellParam(	double thetaS,
							double thetaR,
							double soilVolume,
							double n,
							double alpha,
							double L,
							double kSat
							) {
		this.thetaS = thetaS;
		this.thetaR = thetaR;
		this.soilVolume = soilVolume;
		this.n = n;
		this.alpha = alpha;
		this.L = L;
		this.m = 1 - (1/n);
		
		this.q0= ((thetaS * soilVolume * 1000 * 1000 * 1000)/18)/3;
		double maxRhizoDistance = 1.4166666666666667;
		double rootDensity = 5300;
		this.kRhizoSat = 1 * 1000 * kSat * rootDensity * 2 * Math.PI / Math.log(maxRhizoDistance);
	}
}
