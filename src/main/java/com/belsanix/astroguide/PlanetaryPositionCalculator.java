/*
 * Wraps an astrocalc Ephemeris to run one riseTrans calculation for a fixed date and location,
 * returning the result time as decimal hours or as "h:m" text. The constructor fixes every input.
 * Each public method makes its own riseTrans call from midnight of the given date, which writes
 * into the shared resultHolder. The method then converts that value with toCoordinates and reads
 * its hour and minute. The methods differ only in which flag set they pass (siderealFlags or
 * tropicalFlags) and in whether the time goes through applyOffset with the negated timezone
 * offset.
 */
package com.belsanix.astroguide;

import android.content.Context;

import astrocalc.CalcResult;
import astrocalc.Coordinates;
import astrocalc.Ephemeris;
import astrocalc.JulianDate;

import java.io.File;

public class PlanetaryPositionCalculator {
	
	/**
	 * Reused output slot: each method's riseTrans call refills value before it is read, and
	 * instances are not meant to be shared across threads.
	 */
	CalcResult resultHolder = new CalcResult();
	Ephemeris ephemeris;
	StringBuffer errorBuffer;
	JulianDate dateConverter;
	/**
	 * Location passed to every riseTrans call: latitude, longitude and a third entry fixed at 0.0.
	 */
	double[] geoPosition;

	int year;
	int month;
	int day;
	double latitude;
	double longitude;
	int calcMode;
	double timezoneOffset;
	int sidFlags;
	int bodyId;
	int tropicalFlags;
	int siderealFlags;
	
	public PlanetaryPositionCalculator(int year, int month, int day, double latitude, double longitude, double timezoneOffset, int sidFlags, Context context) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.latitude = latitude;
		this.longitude = longitude;
		this.timezoneOffset = timezoneOffset;
		// Built at hour 0.0, so every calculation starts from the Julian day of midnight on
		// year/month/day.
		this.dateConverter = new JulianDate(year, month, day, 0.0);
		this.sidFlags = sidFlags;
		this.ephemeris = new Ephemeris(context.getFilesDir() + File.separator + "/ephe");
		this.errorBuffer = new StringBuffer();
		this.geoPosition = new double[] { latitude, longitude, 0.0 };
		this.calcMode = 0;
		this.bodyId = 4;
		// Both flag sets extend the caller's sidFlags with one extra bit. For sidFlags 0 they
		// become 1 and 2; for sidFlags 1 they become 1 and 3.
		this.siderealFlags = sidFlags | 1;
		this.tropicalFlags = 2 | sidFlags;
	}
	
	/**
	 * Returns hour plus minute/60 with seconds dropped, so a result of 6:30:45 gives 6.5; no
	 * timezone shift is applied.
	 */
	public double getPlanetDegree() {
		ephemeris.riseTrans(dateConverter.getJulianDay(), calcMode, null, bodyId, siderealFlags, geoPosition, 0.0, 0.0, resultHolder, errorBuffer);
		
		Coordinates calcResultDMS = dateConverter.toCoordinates(resultHolder.value, true);
		return calcResultDMS.hour + calcResultDMS.minute/60.0;
	}
	
	/**
	 * Same calculation as getPlanetDegree, except the date-time parts first go through applyOffset
	 * with the negated offset, so an offset of 5.5 is passed as -5.5.
	 */
	public double getAdjustedDegree() {
		ephemeris.riseTrans(dateConverter.getJulianDay(), calcMode, null, bodyId, siderealFlags, geoPosition, 0.0, 0.0, resultHolder, errorBuffer);
		
		Coordinates calcResultDMS = dateConverter.toCoordinates(resultHolder.value, true);
		Coordinates newDate = dateConverter.applyOffset(calcResultDMS.year, calcResultDMS.month, calcResultDMS.day, calcResultDMS.hour, calcResultDMS.minute, calcResultDMS.second, 0.0 - timezoneOffset );
		return newDate.hour + newDate.minute / 60.0;
	}
	
	/**
	 * Unshifted decimal hours like getPlanetDegree, but calculated with tropicalFlags instead of
	 * siderealFlags.
	 */
	public double getTropicalDegree() {
		ephemeris.riseTrans(dateConverter.getJulianDay(), calcMode, null, bodyId, tropicalFlags, geoPosition, 0.0, 0.0, resultHolder, errorBuffer);
		
		Coordinates calcResultDMS = dateConverter.toCoordinates(resultHolder.value, true);
		return calcResultDMS.hour + calcResultDMS.minute/60.0;
	}

	/**
	 * Text form of getAdjustedDegree: hour and minute are joined by ":" without zero padding, so 7
	 * h 5 min gives "7:5".
	 */
	public String getDegreeText() {
		ephemeris.riseTrans(dateConverter.getJulianDay(), calcMode, null, bodyId, siderealFlags, geoPosition, 0.0, 0.0, resultHolder, errorBuffer);
		
		Coordinates calcResultDMS = dateConverter.toCoordinates(resultHolder.value, true);
		Coordinates newDate = dateConverter.applyOffset(calcResultDMS.year, calcResultDMS.month, calcResultDMS.day, calcResultDMS.hour, calcResultDMS.minute, calcResultDMS.second, 0.0 - timezoneOffset );

		return newDate.hour + ":" + newDate.minute;
	}
	
	public String getAdjustedDegreeText() {
		ephemeris.riseTrans(dateConverter.getJulianDay(), calcMode, null, bodyId, tropicalFlags, geoPosition, 0.0, 0.0, resultHolder, errorBuffer);
		
		Coordinates calcResultDMS = dateConverter.toCoordinates(resultHolder.value, true);
				
		Coordinates newDate = dateConverter.applyOffset(calcResultDMS.year, calcResultDMS.month, calcResultDMS.day, calcResultDMS.hour, calcResultDMS.minute, calcResultDMS.second, -timezoneOffset );
		 
		// Java evaluates left to right, so hour - 12 is integer subtraction done before
		// concatenation: hour 18 with minute 5 gives "6:5".
		return newDate.hour - 12 + ":" + newDate.minute;
	}
	
}
