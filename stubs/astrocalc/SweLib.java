/*
 * Stand-in for the Swiss Ephemeris Java API, handing the work to Debian's libswe (libswe2.0)
 * through JNA: the C functions the facade calls.
 */
package astrocalc;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface SweLib extends Library {
	SweLib LIB = load();

	static SweLib load() {
		try {
			return Native.load("swe", SweLib.class);
		} catch (UnsatisfiedLinkError e) {
			return Native.load("libswe.so.2", SweLib.class);
		}
	}

	void swe_set_ephe_path(String path);
	void swe_set_sid_mode(int sidMode, double t0, double ayanT0);
	int swe_calc_ut(double jdUt, int body, int flags, double[] xx, byte[] serr);
	int swe_houses_ex(double jdUt, int flags, double geolat, double geolon, int hsys, double[] cusps, double[] ascmc);
	double swe_get_ayanamsa_ut(double jdUt);
	String swe_get_ayanamsa_name(int sidMode);
	int swe_rise_trans(double jdUt, int body, String starname, int epheflag, int rsmi, double[] geopos, double atpress, double attemp, double[] tret, byte[] serr);
	double swe_julday(int year, int month, int day, double hour, int gregflag);
	void swe_revjul(double jd, int gregflag, int[] year, int[] month, int[] day, double[] hour);
	double swe_sidtime(double jdUt);
	void swe_jdut1_to_utc(double jdUt, int gregflag, int[] year, int[] month, int[] day, int[] hour, int[] minute, double[] second);
	void swe_utc_time_zone(int year, int month, int day, int hour, int minute, double second, double timezone, int[] yearOut, int[] monthOut, int[] dayOut, int[] hourOut, int[] minuteOut, double[] secondOut);
}
