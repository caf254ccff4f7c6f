/*
 * Finds how many days back from a stored date the value in column 2 of the row looked up for
 * var[0] changes, and formats that count with data from the starting row. The constructor reads
 * the sidereal mode from the settings and configures one Ephemeris, which both methods then reuse.
 * getEventSummary uses the same hour for every day. getEventSummaryAtMidpoint rebuilds the
 * timeLocation field for each earlier day, so after it returns that field holds the calculator for
 * the last date it reached.
 */
package com.belsanix.astroguide;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.Calendar;

/**
 * Counts how many days before the given date column 2 changes in the row that getRashiByLongitude
 * returns for var[0].
 */
public class DateSearch {

	int year,month,day;
	Ephemeris ephemeris;
    PlanetaryPositionCalculator timeLocation;
    JulianDate dateInfo;
	AstroDatabase chartDatabase;
	Context context;

	public DateSearch(PlanetaryPositionCalculator t,int yr,int mon,int day,AstroDatabase db,Context con){
		
		year=yr; month=mon; this.day=day;

        // Ephemeris data is read from the ephe directory under the app's files directory.
        ephemeris = new Ephemeris(con.getFilesDir()+ File.separator+"/ephe");
        Cursor settings = db.getSettings();
        int ayanamsa = settings.getInt(1);
        settings.close();
        // A setting of 255 passes two extra fixed numbers to setSiderealMode; any other setting
        // passes zeros for them.
        if (ayanamsa == 255)
            ephemeris.setSiderealMode(255,
                    1806240.72368, 0.0);
        else
            ephemeris.setSiderealMode(ayanamsa, 0.0, 0.0);
		
		timeLocation=t;
		chartDatabase=db;
		context=con;
		
	}
	
	public String getEventSummary(int tz){
		
		double var[] = new double[6];
	    StringBuffer e=new StringBuffer();
	    double hours=timeLocation.getPlanetDegree();

	    Calendar cal=Calendar.getInstance();
	    // Calendar months are zero-based, so month-1 here; the JulianDate calls are always given the
	    // one-based month.
	    cal.set(year,month-1,day);
	    dateInfo = new JulianDate(year, month, day, hours);
	    // Only var[0] of the filled array is read afterwards, and the same array and error buffer
	    // are reused on every step.
	    ephemeris.calcUt(dateInfo.getJulianDay(), 0, 65618, var, e);
	    // Cursor x stays open through the loop because columns 0 and 4 are read from it after the
	    // search.
	    Cursor x=chartDatabase.getRashiByLongitude(var[0]);
	    int nakunit=x.getInt(2);
	    // If the change appears on the k-th step back, i ends as k with cal k days before the
	    // date; if no change appears, i ends as 33 and cal is 32 days back.
	    int i=1;
	    // step back one day at a time until column 2 changes, at most 32 days
	    for(;i<33;++i){
	    	cal.add(Calendar.DAY_OF_MONTH, -1);
	    dateInfo = new JulianDate(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH), hours);
	    ephemeris.calcUt(dateInfo.getJulianDay(), 0, 65618, var, e);
	    Cursor y=chartDatabase.getRashiByLongitude(var[0]);
	    boolean changed=y.getInt(2)!=nakunit;
	    // Each per-day cursor is closed before the break test, so none is left open.
	    y.close();
	    if(changed) break;
	    }
	    String m=x.getString(4);
	    int nyear=cal.get(Calendar.YEAR);
	    int nr=x.getInt(0);
	    
	    int cyr=cal.get(Calendar.MONTH);
	    // The reached year drops by 824 when column 0 is 5 to 9 and the zero-based month is 7 to
	    // 11, otherwise by 825; for example, column 0 = 6 in September 2023 (month 8) gives 1199,
	    // and column 0 = 2 gives 1198.
	    if(5<=nr && nr<=9 && 7<=cyr && 11>=cyr){
	    	nyear-=824;
	    }else{
	    	nyear-=825;
	    }
	    x.close();
	    
	    // A tz of 0 puts the column 4 text in the result; any other value puts the column 0 number
	    // there.
	    if(tz==0) 	return i+" "+m+" "+ nyear ;
	    else		return i+" "+nr+" "+ nyear;
	}
	public String getEventSummaryAtMidpoint(int tz){
		
		double var[] = new double[6];
	    StringBuffer e=new StringBuffer();
	    

	    Calendar cal=Calendar.getInstance();
	    cal.set(year,month-1, day);
	    // time three fifths of the way from getPlanetDegree() to getTropicalDegree()
	    double noonVighati = (this.timeLocation.getTropicalDegree() - this.timeLocation.getPlanetDegree()) * 3.0 / 5.0;
	    double hours = noonVighati + this.timeLocation.getPlanetDegree();
	    dateInfo = new JulianDate(year, month, day, hours);
	    ephemeris.calcUt(dateInfo.getJulianDay(), 0, 65618, var, e);
	    Cursor x=chartDatabase.getRashiByLongitude(var[0]);
	    int nakunit=x.getInt(2);
	    int i=1;
	    for(;i<33;++i){
	    	cal.add(Calendar.DAY_OF_MONTH, -1);
	    	// The new calculator for the earlier date keeps the previous latitude, longitude,
	    	// timezone offset and flags.
	    	this.timeLocation=new PlanetaryPositionCalculator(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH), timeLocation.latitude, timeLocation.longitude, timeLocation.timezoneOffset, timeLocation.sidFlags, context);
	    	noonVighati = (this.timeLocation.getTropicalDegree() - this.timeLocation.getPlanetDegree()) * 3.0 / 5.0;
	    	hours = noonVighati + this.timeLocation.getPlanetDegree();
	    	dateInfo = new JulianDate(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH), hours);
	    	ephemeris.calcUt(dateInfo.getJulianDay(), 0, 65618, var, e);
	    	Cursor y=chartDatabase.getRashiByLongitude(var[0]);
	    	boolean changed=y.getInt(2)!=nakunit;
	    	y.close();
	    	if(changed) break;
	    }
	    String m=x.getString(4);
	    int nyear=cal.get(Calendar.YEAR);
	    int nr=x.getInt(0);
	    
	    int cyr=cal.get(Calendar.MONTH);
	    if(5<=nr && nr<=9 && 7<=cyr && 11>=cyr){
	    	nyear-=824;
    		}else{
    			nyear-=825;
    		}
	    x.close();
	    
	    if(tz==0) 	return i+" "+m+" "+ nyear ;
	    else		return i+" "+nr+" "+ nyear;
	}
	
		
	
	
}
