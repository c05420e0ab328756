package quavario.model;

/**
 * Settings of the Lilo light model.
 */
public class LiloLightSettings {

	/** Extinction coefficient of the leaves (mean projection of a unit leaf area, spherical leaf angles). */
	private double extinctionCoefficient = 0.5;
	/** When true, the light model writes its progress on the standard output. */
	private boolean writeStatusDispatcher = true;

	public double getExtinctionCoefficient() {
		return extinctionCoefficient;
	}

	public void setExtinctionCoefficient(double extinctionCoefficient) {
		this.extinctionCoefficient = extinctionCoefficient;
	}

	public boolean isWriteStatusDispatcher() {
		return writeStatusDispatcher;
	}

	public void setWriteStatusDispatcher(boolean writeStatusDispatcher) {
		this.writeStatusDispatcher = writeStatusDispatcher;
	}

}
