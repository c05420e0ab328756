package quavario.model;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The sky of the Lilo light model, read from a meteo file: one direct beam per record (the sun
 * position of that day and solar hour at the site latitude) and a set of diffuse directions (rings
 * of elevation x azimuth sectors of a standard overcast sky) sharing the diffuse radiation.
 *
 * Meteo file: '#' comment lines, 'latitude = degrees', 'diffuseRings = n', 'diffuseSectors = n' and
 * one record a line: day of year, solar hour, global radiation on the horizontal (MJ/m2), diffuse
 * fraction (0 to 1).
 */
public class LiloSky {

	/**
	 * One direction of the sky: elevation and azimuth (radians, azimuth from the north, clockwise)
	 * and the energy it brings on a horizontal plane above the canopy (MJ/m2).
	 */
	public static class Beam {

		private double elevation;
		private double azimuth;
		private double energy;
		private boolean direct;

		public Beam(double elevation, double azimuth, double energy, boolean direct) {
			this.elevation = elevation;
			this.azimuth = azimuth;
			this.energy = energy;
			this.direct = direct;
		}

		public double getElevation() {
			return elevation;
		}

		public double getAzimuth() {
			return azimuth;
		}

		public double getEnergy() {
			return energy;
		}

		public boolean isDirect() {
			return direct;
		}

		/** Unit vector towards the sky (x east, y north, z up). */
		public double[] getDirection() {
			return new double[] { Math.cos(elevation) * Math.sin(azimuth), Math.cos(elevation) * Math.cos(azimuth),
					Math.sin(elevation) };
		}
	}

	private double latitude;
	private int diffuseRings = 3;
	private int diffuseSectors = 8;
	private List<Beam> beams = new ArrayList<Beam>();

	public LiloSky(String meteoFileName) throws Exception {
		double diffuseEnergy = 0;
		BufferedReader in = new BufferedReader(new FileReader(meteoFileName));
		try {
			String line;
			int lineNumber = 0;
			while ((line = in.readLine()) != null) {
				lineNumber++;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				try {
					if (line.contains("=")) {
						String key = line.substring(0, line.indexOf('=')).trim();
						String value = line.substring(line.indexOf('=') + 1).trim();
						if (key.equals("latitude")) {
							latitude = Math.toRadians(Double.parseDouble(value));
						} else if (key.equals("diffuseRings")) {
							diffuseRings = Integer.parseInt(value);
						} else if (key.equals("diffuseSectors")) {
							diffuseSectors = Integer.parseInt(value);
						} else {
							throw new Exception("unknown key " + key);
						}
						continue;
					}
					String[] f = line.split("\\s+");
					if (f.length != 4) {
						throw new Exception("4 values expected: day hour global diffuseFraction");
					}
					int day = Integer.parseInt(f[0]);
					double hour = Double.parseDouble(f[1]);
					double global = Double.parseDouble(f[2]);
					double diffuseFraction = Double.parseDouble(f[3]);
					diffuseEnergy += global * diffuseFraction;
					addSun(day, hour, global * (1 - diffuseFraction));
				} catch (Exception e) {
					throw new Exception("LiloSky: " + meteoFileName + ", line " + lineNumber + ": " + e.getMessage(), e);
				}
			}
		} finally {
			in.close();
		}
		addDiffuseSky(diffuseEnergy);
	}

	/** Adds the direct beam of this day of year and solar hour; a sun under the horizon adds nothing. */
	private void addSun(int day, double hour, double energy) {
		double declination = Math.toRadians(23.45) * Math.sin(2 * Math.PI * (284 + day) / 365);
		double hourAngle = Math.toRadians(15 * (hour - 12));
		double sinElevation = Math.sin(latitude) * Math.sin(declination)
				+ Math.cos(latitude) * Math.cos(declination) * Math.cos(hourAngle);
		if (sinElevation <= 0 || energy <= 0) {
			return;
		}
		double elevation = Math.asin(sinElevation);
		double cosAzimuth = (Math.sin(declination) - sinElevation * Math.sin(latitude))
				/ (Math.cos(elevation) * Math.cos(latitude));
		double azimuth = Math.acos(Math.max(-1, Math.min(1, cosAzimuth)));
		if (hourAngle > 0) {
			azimuth = 2 * Math.PI - azimuth; // afternoon: the sun is in the west
		}
		beams.add(new Beam(elevation, azimuth, energy, true));
	}

	/**
	 * Shares the diffuse energy between the directions of the rings and sectors, after the share
	 * each brings on a horizontal plane under a standard overcast sky: radiance (1 + 2 sin h) / 3
	 * times sin h times the solid angle of the sector.
	 */
	private void addDiffuseSky(double energy) {
		if (energy <= 0) {
			return;
		}
		double[] elevations = new double[diffuseRings];
		double[] weights = new double[diffuseRings];
		double sum = 0;
		double ringWidth = Math.PI / 2 / diffuseRings;
		for (int i = 0; i < diffuseRings; i++) {
			elevations[i] = (i + 0.5) * ringWidth;
			double solidAngle = 2 * Math.PI * (Math.sin((i + 1) * ringWidth) - Math.sin(i * ringWidth)) / diffuseSectors;
			double sinH = Math.sin(elevations[i]);
			weights[i] = (1 + 2 * sinH) / 3 * sinH * solidAngle;
			sum += weights[i] * diffuseSectors;
		}
		for (int i = 0; i < diffuseRings; i++) {
			for (int j = 0; j < diffuseSectors; j++) {
				double azimuth = (j + 0.5) * 2 * Math.PI / diffuseSectors;
				beams.add(new Beam(elevations[i], azimuth, energy * weights[i] / sum, false));
			}
		}
	}

	public List<Beam> getBeams() {
		return beams;
	}

}
