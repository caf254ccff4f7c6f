/*
 * Stand-in for the Swiss Ephemeris Java API, handing the work to Debian's libswe through JNA:
 * the holder riseTrans writes its time (Julian day, UT) into.
 */
package astrocalc;

public class CalcResult {
	public double value;
}
