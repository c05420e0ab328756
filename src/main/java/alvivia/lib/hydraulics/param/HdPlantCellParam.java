package alvivia.lib.hydraulics.param;

/**
 * Class that contain the plant cell parameters required by the Hydraulic model
 */
public class HdPlantCellParam {
	
	/** Apoplasmic initial quantity of water in the cell */
	public double qApo0;
	/** Apoplasmic initial potential (MPa)*/
	public double pApo0;
	/** Apoplasmic conductance */
	public double kApo0;
	/** Apoplasmic capacitance */
	public double cApo0;
	
	/** Percentage of loss conductance at time T0 */
	public double plc0;
	/** Slope of the sigmoidal curve*/
	public double slope;
	/** Pressure at which 50% of conductivity is lost*/
	public double p50;
	/** Shape of the sigmoidal curve*/
	public double st; 
		
	/** Symplastic initial quantity of water in the cell */
	public double qSym0;
	/** Symplastic initial potential (MPa)*/
	public double pSym0; 
	/** Symplastic conductance */
	public double kSym0;
	/** Pi0 Symplastic (MPa)*/
	public double pi0Sym; 
	/** Epsilon Symplastic (MPa)*/
	public double epsSym; 
	/** Cuticule conductance */
	public double gCuti;
		
	/** Cell area */
	public double cellArea;
	
	public HdPlantCellParam(double qApo, 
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
							 double cellArea) {

		// apoplasmic parameters
		this.qApo0 = qApo;
		this.pApo0 = pApo;
		
		this.kApo0 = kApo;
		this.cApo0 = cApo;	
		
		this.plc0 = plc; 
		this.slope = slope; 
		this.p50 = p50; 
		this.st = st;
		
		// symplastic parameters
		this.qSym0 = qSym;
		this.pSym0 = pSym;
		
		this.kSym0 = kSym;
		this.pi0Sym = pi0Sym; // (MPa)
		this.epsSym = epsSym; // (MPa)
		
		this.gCuti = gCuti;
		this.cellArea = cellArea;
	}
}
