/*
 * Stand-in for the Swiss Ephemeris Java API, handing the work to Debian's libswe (libswe2.0)
 * through JNA. libswe keeps the sidereal mode and the ephemeris path per thread, so each call
 * applies this instance's values again, under one lock.
 */
package astrocalc;

import com.sun.jna.Native;

public class Ephemeris {
	/** The Java API's transit-longitude flag; in C the same bit is SEFLG_ICRS. */
	static final int TRANSIT_LONGITUDE = 0x20000;
	static final Object LOCK = new Object();

	private final String ephePath;
	private int sidMode;
	private double t0, ayanT0;

	public Ephemeris() {
		this(null);
	}

	public Ephemeris(String ephePath) {
		this.ephePath = ephePath;
	}

	public void setSiderealMode(int sidMode, double t0, double ayanT0) {
		this.sidMode = sidMode;
		this.t0 = t0;
		this.ayanT0 = ayanT0;
	}

	/** Called with LOCK held, before native calls on this thread. */
	void apply() {
		SweLib.LIB.swe_set_ephe_path(ephePath);
		SweLib.LIB.swe_set_sid_mode(sidMode, t0, ayanT0);
	}

	public int calcUt(double jdUt, int body, int flags, double[] xx, StringBuffer err) {
		double[] out = new double[6];
		byte[] serr = new byte[256];
		int rc;
		synchronized (LOCK) {
			apply();
			rc = SweLib.LIB.swe_calc_ut(jdUt, body, flags & ~TRANSIT_LONGITUDE, out, serr);
		}
		System.arraycopy(out, 0, xx, 0, Math.min(6, xx.length));
		appendError(err, serr);
		return rc;
	}

	public int calcHouses(double jdUt, int flags, double geolat, double geolon, int hsys, double[] cusps, double[] ascmc) {
		double[] cuspsOut = new double[37];
		double[] ascmcOut = new double[10];
		int rc;
		synchronized (LOCK) {
			apply();
			rc = SweLib.LIB.swe_houses_ex(jdUt, flags & ~TRANSIT_LONGITUDE, geolat, geolon, hsys, cuspsOut, ascmcOut);
		}
		System.arraycopy(cuspsOut, 0, cusps, 0, Math.min(37, cusps.length));
		System.arraycopy(ascmcOut, 0, ascmc, 0, Math.min(10, ascmc.length));
		return rc;
	}

	public double getAyanamsa(double jdUt) {
		synchronized (LOCK) {
			apply();
			return SweLib.LIB.swe_get_ayanamsa_ut(jdUt);
		}
	}

	public String getAyanamsaName(int sidMode) {
		synchronized (LOCK) {
			return SweLib.LIB.swe_get_ayanamsa_name(sidMode);
		}
	}

	/** Rise or set time (rsmi 1 or 2, plus option bits) written into tret.value. */
	public int riseTrans(double jdUt, int body, StringBuffer starName, int epheflag, int rsmi, double[] geopos, double atpress, double attemp, CalcResult tret, StringBuffer err) {
		double[] times = new double[10];
		double[] place = new double[3];
		System.arraycopy(geopos, 0, place, 0, Math.min(3, geopos.length));
		byte[] serr = new byte[256];
		int rc;
		synchronized (LOCK) {
			apply();
			rc = SweLib.LIB.swe_rise_trans(jdUt, body, starName == null ? null : starName.toString(), epheflag & ~TRANSIT_LONGITUDE, rsmi, place, atpress, attemp, times, serr);
		}
		tret.value = times[0];
		appendError(err, serr);
		return rc;
	}

	/** The first time after (or, backwards, before) jdUt at which the transit's point reaches its longitude. */
	public double getTransitUt(Transit transit, double jdUt, boolean backwards) {
		synchronized (LOCK) {
			transit.ephemeris.apply();
			return transit.find(jdUt, backwards);
		}
	}

	static void appendError(StringBuffer err, byte[] serr) {
		if (err != null && serr[0] != 0) {
			err.append(Native.toString(serr));
		}
	}
}
