package alvivia.lib.planthydraulics.writer;

/**
 * A writer that writes every outputStep_s seconds of simulated time: at the times that are
 * multiples of the step.
 */
public class PeriodicWriter {

	private static final double EPSILON = 1e-5;

	private double outputStep_s;

	public PeriodicWriter(double outputStep_s) throws Exception {
		if (outputStep_s <= 0) {
			throw new Exception("PeriodicWriter, wrong outputStep_s: " + outputStep_s + ", must be positive");
		}
		this.outputStep_s = outputStep_s;
	}

	public boolean isTimeToWrite(double time_s) {
		double r = time_s % outputStep_s;
		return r < EPSILON || outputStep_s - r < EPSILON;
	}

	public double getOutputStep_s() {
		return outputStep_s;
	}
}
