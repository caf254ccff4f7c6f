/*
 * Stand-in for the Swiss Ephemeris Java API, handing the work to Debian's libswe (libswe2.0)
 * through JNA: a date (year, month, day, hour in UT) and its Julian day.
 */
package astrocalc;

public class JulianDate {
	private final int year, month, day;
	private final double hour, julianDay;

	public JulianDate(int year, int month, int day, double hour) {
		this(year, month, day, hour, true);
	}

	public JulianDate(int year, int month, int day, double hour, boolean gregorian) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		synchronized (Ephemeris.LOCK) {
			this.julianDay = SweLib.LIB.swe_julday(year, month, day, hour, gregorian ? 1 : 0);
		}
	}

	public JulianDate(double julianDay) {
		int[] y = new int[1], m = new int[1], d = new int[1];
		double[] h = new double[1];
		synchronized (Ephemeris.LOCK) {
			SweLib.LIB.swe_revjul(julianDay, 1, y, m, d, h);
		}
		this.year = y[0];
		this.month = m[0];
		this.day = d[0];
		this.hour = h[0];
		this.julianDay = julianDay;
	}

	public double getJulianDay() {
		return julianDay;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public double getHour() {
		return hour;
	}

	/** Greenwich sidereal time in hours. */
	public double getSiderealTime() {
		synchronized (Ephemeris.LOCK) {
			return SweLib.LIB.swe_sidtime(julianDay);
		}
	}

	/** The UTC date and time of a Julian day (UT1). */
	public Coordinates toCoordinates(double julianDay, boolean gregorian) {
		int[] y = new int[1], m = new int[1], d = new int[1], h = new int[1], min = new int[1];
		double[] sec = new double[1];
		synchronized (Ephemeris.LOCK) {
			SweLib.LIB.swe_jdut1_to_utc(julianDay, gregorian ? 1 : 0, y, m, d, h, min, sec);
		}
		return new Coordinates(y, m, d, h, min, sec);
	}

	/** The date and time less timezone hours: given -tz, UTC becomes local time. */
	public Coordinates applyOffset(int year, int month, int day, int hour, int minute, double second, double timezone) {
		int[] y = new int[1], m = new int[1], d = new int[1], h = new int[1], min = new int[1];
		double[] sec = new double[1];
		synchronized (Ephemeris.LOCK) {
			SweLib.LIB.swe_utc_time_zone(year, month, day, hour, minute, second, timezone, y, m, d, h, min, sec);
		}
		return new Coordinates(y, m, d, h, min, sec);
	}
}
