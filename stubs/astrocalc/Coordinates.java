/*
 * Stand-in for the Swiss Ephemeris Java API, handing the work to Debian's libswe through JNA:
 * a calendar date and time of day, as JulianDate's conversions return it.
 */
package astrocalc;

public class Coordinates {
	public int year, month, day, hour, minute;
	public double second;

	Coordinates(int[] year, int[] month, int[] day, int[] hour, int[] minute, double[] second) {
		this.year = year[0];
		this.month = month[0];
		this.day = day[0];
		this.hour = hour[0];
		this.minute = minute[0];
		this.second = second[0];
	}
}
