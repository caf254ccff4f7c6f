/*
 * Stand-in for the Swiss Ephemeris Java API, handing the work to Debian's libswe (libswe2.0)
 * through JNA: a body (Sun, Moon, planet or node) reaching a longitude.
 */
package astrocalc;

import com.sun.jna.Native;

public class PlanetTransit extends Transit {
	/** Upper bounds of geocentric speed (degrees per day) of bodies 0..11, Sun to true node. */
	private static final double[] MAX_SPEEDS = {1.1, 16, 2.5, 1.3, 0.9, 0.3, 0.15, 0.08, 0.05, 0.05, 0.1, 1.5};
	private final int body;

	public PlanetTransit(Ephemeris ephemeris, int body, int flags, double offset) {
		super(ephemeris, flags, offset);
		this.body = body;
	}

	@Override
	double position(double jdUt) {
		double[] xx = new double[6];
		byte[] serr = new byte[256];
		if (SweLib.LIB.swe_calc_ut(jdUt, body, flags, xx, serr) < 0) {
			throw new IllegalArgumentException(Native.toString(serr));
		}
		return xx[0];
	}

	@Override
	double maxSpeed() {
		return body >= 0 && body < MAX_SPEEDS.length ? MAX_SPEEDS[body] : 16;
	}
}
