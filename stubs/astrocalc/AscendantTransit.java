/*
 * Stand-in for the Swiss Ephemeris Java API, handing the work to Debian's libswe (libswe2.0)
 * through JNA: a house point (index into swe_houses_ex's ascmc, 0 = Ascendant) reaching a longitude.
 */
package astrocalc;

public class AscendantTransit extends Transit {
	private final int point, hsys;
	private final double geolon, geolat;

	public AscendantTransit(Ephemeris ephemeris, int point, int hsys, double geolon, double geolat, int flags, double offset) {
		super(ephemeris, flags, offset);
		this.point = point;
		this.hsys = hsys;
		this.geolon = geolon;
		this.geolat = geolat;
	}

	@Override
	double position(double jdUt) {
		double[] cusps = new double[37];
		double[] ascmc = new double[10];
		SweLib.LIB.swe_houses_ex(jdUt, flags, geolat, geolon, hsys, cusps, ascmc);
		return ascmc[point];
	}

	@Override
	double maxSpeed() {
		return 1440;
	}
}
