package alvivia.lib.hydraulics.param;

/**
 * Class that contains the default parameters for hydraulics
 */
public class HdParam {
	
	// Mean annual maximum temperature 
	public final double temp = 20.0;
	
	// radiation 
	public final double rg = 1; //  kW m-2
		
	public final double vpd = 2; // vapor pressure deficit

	//leaf area index
	public final double LAI0= 2;

	public final double leafArea0= 2;
	
	//leaf apoplasmic capacitance
	public final double cLeafApo0 = 54.6;

	public static final double a = 0.2;
	
	public static final double b = 1;
	
	//leaf apoplasmic conductance
	public final double kLeafApo0 = 1.82;
	
	//leaf apoplasmic initial quantity of water
	public final double qLeafApo0 = 5462.34;
	
	//leaf apoplasmic initial potential (MPa)
	public final double pLeafApo0 = 0.0;
	
	//Consider initial state hydrated
	public final double plcLeaf0 = 0;
	
	//leaf slope of the sigmoidal response of hydraulic conductance to water potential
	public final double slopeLeaf= 80;
				 
	//leaf pressure at which 50% of conductivity is lost (MPa)
	public final double p50Leaf= -3;
				 
	//shape of the hydraulic conductance response to water potential
	public final double stLeaf= 1;
	
	//leaf symplastic initial quantity of water
	public final double qLeafSym0 = 11295.21;
	
	//leaf symplastic initial potential (MPa)
	public final double pLeafSym0 = 0.0;
	
	//leaf symplastic conductance
	public final double kLeafSym0 = 7.0;
		 
	//leaf symplastic osmotic potential at full turgor (MPa)
	public final double pi0LeafSym= -1;
	
	//leaf symplastic tissue elasticity (MPa)
	public final double epsLeafSym= 10;
	
	//cuticular conductance
	public final double gCuti= 2;
	
	//slope of the gs response to PAR
	public final double jarvisPAR=	0.006;
	
	//PAR at which the maximum stomatal conductance is reached
	public final double PAR_max=	1200;
	
	//maximum stomatal conductance (mmol m^-2 s^-1)
	public final double gsMax= 200;
	
	//minimum stomatal conductance
	public final double gsMin= 10;
	
	/********************************************************************
	 * -------------------------- ROOT ---------------------------------
	 ********************************************************************/			
	
	//soil volume (m3)
	public final double soilVolume1= 1;
	
	//RESIDUAL WATER CONTENT tetha r 
	public final double thetaR= 0.1;

	//SATURATED WATER CONTENT tetha s 
	public final double thetaS= 0.45;

	//SATURATED CONDUCTANCE ksat 
	public final double kSat=	1.7;

	// N VAN GENUCHTEN PARAMETER
	public double n= 1.253;

	// ALPHA VAN GENUCHTEN PARAMETER
	public double alpha= 0.015;

	//TORTUOSITY (L VAN GENUCHTEN PARAMETER)
	public double L= 0.5;

}
