package forceps.sureau;

import java.util.ArrayList;
import java.util.List;

/**
 * Hydraulic status of a plant kept for the forest model: the stomatal regulation factors of its
 * leaves (one a day), and the last recorded plant conductance (mmol s-1 MPa-1), percent losses of
 * conductance of trunk and leaf, trunk turgor pressure and leaf water potential (MPa).
 */
public class SureauPlantOutputData {

	public List<Double> stomatalClosureList = new ArrayList<Double>();

	private double hydraulicConductance;
	private double trunkApoplasmPLC;
	private double leafApoplasmPLC;
	private double trunkTurgorPressure;
	private double leafWaterStatus;

	public void setHydraulicConductance(double hydraulicConductance) {
		this.hydraulicConductance = hydraulicConductance;
	}

	public void setTrunkApoplasmPLC(double trunkApoplasmPLC) {
		this.trunkApoplasmPLC = trunkApoplasmPLC;
	}

	public void setLeafApoplasmPLC(double leafApoplasmPLC) {
		this.leafApoplasmPLC = leafApoplasmPLC;
	}

	public void setTrunkTurgorPressure(double trunkTurgorPressure) {
		this.trunkTurgorPressure = trunkTurgorPressure;
	}

	public void setLeafWaterStatus(double leafWaterStatus) {
		this.leafWaterStatus = leafWaterStatus;
	}

	@Override
	public String toString() {
		return "hydraulicConductance: " + hydraulicConductance + ", trunkApoplasmPLC: " + trunkApoplasmPLC + ", leafApoplasmPLC: "
				+ leafApoplasmPLC + ", trunkTurgorPressure: " + trunkTurgorPressure + ", leafWaterStatus: " + leafWaterStatus
				+ ", stomatal closures: " + stomatalClosureList.size();
	}
}
