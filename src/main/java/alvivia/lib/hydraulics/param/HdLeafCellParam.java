package alvivia.lib.hydraulics.param;

/**
 * Class that contains the leaf parameters required by the Hydraulic model
*/
public class HdLeafCellParam extends HdPlantCellParam{

	// leaf parameters
	/** Turgor pressure at which the stomata closes (MPa) */
	public double turgorPressureMax; 
	/** Slope of the response between gs increase and  PAR */
	public double jarvisPAR;
	/** Maximum PAR to achieve the maximum stomatal conductance */
	public double PAR_max;
	
	public double gsMax;//Maximum gs possible
	
	//Minimum gs possible
	public double gsMin;
	
	public HdLeafCellParam(	double qApo, 
							double pApo,
							double kApo,
							double cApo,
							double plc,
							double slope,
							double p50,
							double st,
							double qSym,
							double pSym, 
							double kSym,
							double pi0Sym,
							double epsSym,
							double gCuti,
							double cellArea,
							double jarvisPAR, 
							double PAR_max,
							double gsMax, double gsMin){

		super(qApo, pApo,
			  kApo, cApo, 
			  plc,
			  slope,
			  p50,
			  st,
			  qSym, 
			  pSym, 
			  kSym,
			  pi0Sym,
			  epsSym,
			  gCuti,
			  cellArea);
		this.jarvisPAR = jarvisPAR;
		this.PAR_max = PAR_max;
		this.gsMax = gsMax;
		this.gsMin = gsMin;
	}


}
