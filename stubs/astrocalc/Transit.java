/*
 * Stand-in for the Swiss Ephemeris Java API, handing the work to Debian's libswe (libswe2.0)
 * through JNA: the search for the time a moving point reaches a longitude, as a
 * bracket-and-bisect over the point's position.
 */
package astrocalc;

public abstract class Transit {
	final Ephemeris ephemeris;
	final int flags;
	final double offset;

	Transit(Ephemeris ephemeris, int flags, double offset) {
		this.ephemeris = ephemeris;
		this.flags = flags & ~Ephemeris.TRANSIT_LONGITUDE;
		this.offset = ((offset % 360) + 360) % 360;
	}

	/** Longitude at jdUt; called with the lock held and the ephemeris applied. */
	abstract double position(double jdUt);

	/** An upper bound of the point's speed, degrees per day. */
	abstract double maxSpeed();

	/** Distance from the target longitude, in [-180, 180). */
	private double distance(double jdUt) {
		return ((position(jdUt) - offset) % 360 + 540) % 360 - 180;
	}

	/* The point cannot move |distance| degrees in less than |distance| / maxSpeed days, so no
	 * crossing is stepped over; a change of sign (not the jump at the opposite point) brackets it. */
	double find(double jdUt, boolean backwards) {
		double direction = backwards ? -1 : 1;
		double t1 = jdUt, d1 = distance(t1);
		while (d1 != 0) {
			double t2 = t1 + direction * Math.max(Math.abs(d1), 0.5) / maxSpeed();
			double d2 = distance(t2);
			if ((d1 < 0) != (d2 < 0) && Math.abs(d1 - d2) < 180) {
				for (int i = 0; i < 60 && Math.abs(t2 - t1) > 1e-8; i++) {
					double t = (t1 + t2) / 2, d = distance(t);
					if ((d < 0) == (d1 < 0)) {
						t1 = t;
						d1 = d;
					} else {
						t2 = t;
					}
				}
				return (t1 + t2) / 2;
			}
			t1 = t2;
			d1 = d2;
		}
		return t1;
	}
}
