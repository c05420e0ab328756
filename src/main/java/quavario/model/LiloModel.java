package quavario.model;

import java.util.Hashtable;

/**
 * The Lilo model: builds the initial scene from the initial parameters and computes the light of
 * its sensors with the light model.
 */
public class LiloModel {

	private LiloLightModel slModel = new LiloLightModel();
	private Hashtable<Integer, double[]> simulationResults = new Hashtable<Integer, double[]>();

	public LiloLightModel getSLModel() {
		return slModel;
	}

	/** Returns the initial scene, with the LAD set and the light of its sensors computed. */
	public LiloScene createInitialScene(LiloInitialParameters i) throws Exception {
		i.applyLAD();
		LiloScene scene = i.getInitScene();
		simulationResults = slModel.processLighting(scene, i.getSky());
		return scene;
	}

	/** Results by sensor id of the last initial scene (see LiloLightModel), empty before. */
	public Hashtable<Integer, double[]> getSimulationResults() {
		return simulationResults;
	}

}
