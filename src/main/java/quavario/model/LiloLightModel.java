package quavario.model;

import java.util.Hashtable;

/**
 * The light model of Lilo. For each sensor and each sky direction, the beam going from the sensor
 * to the sky is attenuated by the crowns it crosses after the Beer-Lambert law:
 * transmittance = exp(-k * sum(LAD * path length in the crown)). Crowns are ellipsoids between the
 * crown base and the top of the tree.
 *
 * Results of a sensor (double[12]): 0 estimated and 1 observed PACL (%), 2 to 4 total, diffuse and
 * direct light at the sensor on the horizontal (MJ/m2), 5 to 7 the same on the slope, 8 and 9
 * estimated and observed diffuse PACL, 10 and 11 estimated and observed direct PACL.
 */
public class LiloLightModel {

	private LiloLightSettings settings = new LiloLightSettings();

	public LiloLightSettings getSettings() {
		return settings;
	}

	/** Computes the results of every sensor of the scene under the given sky, by sensor id. */
	public Hashtable<Integer, double[]> processLighting(LiloScene scene, LiloSky sky) {
		Hashtable<Integer, double[]> results = new Hashtable<Integer, double[]>();
		double slope = Math.toRadians(scene.getSlope());
		double aspect = Math.toRadians(scene.getAspect());
		double[] slopeNormal = { Math.sin(slope) * Math.sin(aspect), Math.sin(slope) * Math.cos(aspect), Math.cos(slope) };
		int count = 0;
		for (LiloSensor sensor : scene.getSensors()) {
			count++;
			if (settings.isWriteStatusDispatcher()) {
				System.out.println("LiloLightModel: sensor " + sensor.getId() + " (" + count + "/" + scene.getSensors().size() + ")");
			}
			// 0, 1: diffuse, direct above the canopy; 2, 3: at the sensor; 4, 5: at the sensor, on the slope
			double[] light = new double[6];
			for (LiloSky.Beam beam : sky.getBeams()) {
				double[] direction = beam.getDirection();
				double transmitted = beam.getEnergy() * getTransmittance(scene, sensor, direction);
				double slopeFactor = Math.max(0, direction[0] * slopeNormal[0] + direction[1] * slopeNormal[1]
						+ direction[2] * slopeNormal[2]) / direction[2];
				int k = beam.isDirect() ? 1 : 0;
				light[k] += beam.getEnergy();
				light[2 + k] += transmitted;
				light[4 + k] += transmitted * slopeFactor;
			}
			double[] r = new double[12];
			r[0] = percent(light[2] + light[3], light[0] + light[1]);
			r[1] = sensor.getObservedPACL();
			r[2] = light[2] + light[3];
			r[3] = light[2];
			r[4] = light[3];
			r[5] = light[4] + light[5];
			r[6] = light[4];
			r[7] = light[5];
			r[8] = percent(light[2], light[0]);
			r[9] = sensor.getObservedDiffusePACL();
			r[10] = percent(light[3], light[1]);
			r[11] = sensor.getObservedDirectPACL();
			results.put(sensor.getId(), r);
		}
		return results;
	}

	private static double percent(double value, double reference) {
		return reference > 0 ? 100 * value / reference : 0;
	}

	/** Share of a beam leaving the sensor in this direction (unit vector) that crosses the crowns. */
	public double getTransmittance(LiloScene scene, LiloSensor sensor, double[] direction) {
		double leafArea = 0;
		for (LiloTree tree : scene.getLiloTrees()) {
			leafArea += tree.getLad() * getPathLength(tree, sensor.getX(), sensor.getY(), sensor.getZ(), direction);
		}
		return Math.exp(-settings.getExtinctionCoefficient() * leafArea);
	}

	/** Length of the half line from (x, y, z) along the direction inside the crown of the tree (m). */
	public static double getPathLength(LiloTree tree, double x, double y, double z, double[] direction) {
		double a = tree.getCrownRadius();
		double b = (tree.getHeight() - tree.getCrownBaseHeight()) / 2;
		if (a <= 0 || b <= 0) {
			return 0;
		}
		// in the frame where the crown is the unit sphere
		double px = (x - tree.getX()) / a;
		double py = (y - tree.getY()) / a;
		double pz = (z - (tree.getZ() + tree.getCrownBaseHeight() + b)) / b;
		double dx = direction[0] / a;
		double dy = direction[1] / a;
		double dz = direction[2] / b;
		double qa = dx * dx + dy * dy + dz * dz;
		double qb = 2 * (px * dx + py * dy + pz * dz);
		double qc = px * px + py * py + pz * pz - 1;
		double delta = qb * qb - 4 * qa * qc;
		if (delta <= 0) {
			return 0;
		}
		double t1 = (-qb - Math.sqrt(delta)) / (2 * qa);
		double t2 = (-qb + Math.sqrt(delta)) / (2 * qa);
		return Math.max(0, t2 - Math.max(0, t1));
	}

}
