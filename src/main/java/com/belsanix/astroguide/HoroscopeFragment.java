/*
 * Builds an HTML summary from the saved birth details and shows it in a WebView. onCreate runs its
 * steps in a fixed order: it opens the database, loads the birth row and the settings, takes the
 * shared ephemeris from Divasapanchangam, then computes the moon and then the sun longitude
 * through one planetPositions buffer. onCreateView turns those longitudes into karana, vaara,
 * nakshatra-group, yoga and weekday numbers, fetches the text for each from the database, and
 * appends it to body only on the first call, so recreated views reuse the same headerHtml and
 * body.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;

import java.util.Calendar;

public class HoroscopeFragment extends androidx.fragment.app.Fragment
{

    // nakshatra number counted from the house offset
    private int getNakshatra()
    {
        // Example: a moonLongitude of 100 gives (int)7.5 + 1 = 8. With houseOffset 1 it stays 8;
        // with houseOffset 10 the else branch gives 27 - 10 + 8 + 1 = 26.
        int nakshatra= (int)(moonLongitude*60.0/800.0)+1;
        if(nakshatra>=houseOffset)
        {
            nakshatra=nakshatra-houseOffset+1;
        }
        else
        {
            nakshatra=27-houseOffset+nakshatra+1;
        }
        return  nakshatra;
    }
    private void loadSettings()
    {

        Cursor placeRow=dbHelper.getSettings();
        sunRiseFlag=placeRow.getInt(11);
        fontSize=placeRow.getInt(15);
        fontAsset=placeRow.getString(19);
        placeRow.close();
    }
    private void openDatabase()
    {
        dbHelper = new AstroDatabase(getActivity());
        try
        {
            dbHelper.openDatabase();
        }
        catch(SQLException sqle)
        {
            throw sqle;
        }


    }
    private void loadBirthDetails()
    {
        // Column 2 holds a 1-based month, which is lowered by one below for Calendar; column 10 is
        // raised by one into houseOffset.
        Cursor bdetailsRow=dbHelper.getSavedPanchangamData();
        birthYear=bdetailsRow.getInt(1);
        birthMonth=bdetailsRow.getInt(2);
        birthDay=bdetailsRow.getInt(3);
        birthHour=bdetailsRow.getInt(4);
        birthMinute=bdetailsRow.getInt(5);
        longitude=bdetailsRow.getDouble(7);
        latitude=bdetailsRow.getDouble(8);
        timeZoneOffset=bdetailsRow.getDouble(9);
        houseOffset=bdetailsRow.getInt(10)+1;
        localTime=birthHour+birthMinute/60.0-5.5; // use UTC

        // Only the date is set, so calendar keeps the clock time it was created with; getDayOfWeek
        // later reads this date and can move it back a day.
        calendar.set(Calendar.DATE, birthDay);
        calendar.set(Calendar.MONTH, birthMonth-1);
        calendar.set(Calendar.YEAR, birthYear);
        bdetailsRow.close();

    }
    String headerHtml;
    int birthYear;
    int birthMonth;
    int birthDay;
    double birthHour;
    double birthMinute;
    double localTime;
    double longitude;
    double latitude;
    double timeZoneOffset;
    int sunRiseFlag;
    String fontAsset;
    int fontSize;
    int houseOffset;
    AstroDatabase dbHelper;
    String body="";
    Calendar calendar=Calendar.getInstance();
    double  sunLongitude;
    double  moonLongitude;
    double[] planetPositions=new double[6];
    StringBuffer errorBuffer=new StringBuffer();
    Ephemeris ephemeris;
    PlanetaryPositionCalculator sunTimes;
    JulianDate julianDate;
    /**
     * Guards onCreateView so that body is built and appended to once per fragment instance, not
     * once per view recreation.
     */
    Boolean firstLoad=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment1, container, false);
        WebView disp = (WebView) rootView.findViewById(R.id.wv);

        if(firstLoad) {
            // The font file and size come from loadSettings; fontSize is written into the CSS with
            // no unit.
            headerHtml="<style type='text/css'> @font-face {font-family: 'MyFont';src: url('file:///android_asset/"+fontAsset
                    +"');}body{margin:0;padding:0;font-family:'MyFont';word-break: break-all;font-size:"+fontSize+";}" +
                    ".band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}</style>";
            // Folds the nakshatra number into 1..9, e.g. 26 % 9 = 8, while 18 % 9 = 0 becomes 9.
            int nakshatra = getNakshatra()%9;
            nakshatra=nakshatra==0?9:nakshatra;
            int karana = getKarana();
            Cursor karanarow = dbHelper.getKaranaResult(karana);
            String karananame = karanarow.getString(2);
            karanarow.close();

            int ksharam_no = getVaaraNumber();
            Cursor ksharamrow = dbHelper.getVaaraResult(ksharam_no);
            String ksharamname = ksharamrow.getString(2);
            ksharamrow.close();

            Cursor nakshatrarow = dbHelper.getNakshatraGroupResult(nakshatra);
            String nakshatraname = nakshatrarow.getString(2);
            nakshatrarow.close();

            int yoga = getYoga();
            Cursor yogarow = dbHelper.getYogaResult(yoga);
            String yoganame = yogarow.getString(2);
            yogarow.close();

            // Passing 1 lets getDayOfWeek step back a day before sunrise; because that changes
            // calendar itself, the call is made only once, inside the firstLoad block.
            Cursor vararow = dbHelper.getWeekdayResult(getDayOfWeek(1));
            String vaaraname = vararow.getString(2);
            vararow.close();

            body = body + "<body><div class='band'>\u0d2a\u0d1e\u0d4d\u0d1a\u0d3e\u0d02\u0d17\u0d2b\u0d32\u0d02</div><b>\u0d24\u0d3f\u0d25\u0d3f\u0d2b\u0d32\u0d02</b><br/>" + karananame + "<br/><b>\u0d15\u0d30\u0d23\u0d2b\u0d32\u0d02</b><br/>" + ksharamname + "<br/><b>\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d2b\u0d32\u0d02</b><br/>" + nakshatraname + "<br/><b>\u0d28\u0d3f\u0d24\u0d4d\u0d2f\u0d2f\u0d4b\u0d17\u0d2b\u0d32\u0d02</b><br/>" + yoganame + "<br/><b>\u0d35\u0d3e\u0d30\u0d2b\u0d32\u0d02</b><br/>" + vaaraname+"<br/><br/>";
            firstLoad=false;
        }
        disp.getSettings().setBuiltInZoomControls(true);
        disp.loadDataWithBaseURL(null, headerHtml+body, "text/html", "UTF-8", null);
        return rootView;
    }
    /**
     * Adds the two longitudes, wraps sums above 360, and maps them to 1-based steps. For example,
     * moon 200 and sun 250 give 450, which wraps to 90, and 90*6/80 = 6.75 becomes 7.
     */
    public int getYoga()
    {
        double yogam=moonLongitude+sunLongitude;
        if(yogam>360.0)
            yogam-=360.0;
        return  (int)(yogam*6.0/80.0+1);
    }
    /**
     * Takes the moon's lead over the sun within 0..360, counts 12-degree steps from 1, and folds
     * the count into 1..5. A lead of 40 gives 4; a lead of 48 gives 5 % 5 = 0, which is returned
     * as 5.
     */
    public int getKarana()
    {
        double karanam=moonLongitude-sunLongitude;
        if(karanam<0.0)
            karanam=moonLongitude+360.0 -sunLongitude;
        int k=(int)(karanam/12.0+1)%5;
        return k==0?5:k;
    }
    /**
     * Reads "H:M" text as decimal hours, e.g. "06:30" gives 6.5; text without a colon throws.
     */
    public double parseHours(String hmsStr)
    {
        String tmp[]=hmsStr.split(":");
        return Double.parseDouble(tmp[0])+Double.parseDouble(tmp[1])/60.0;
    }
    /**
     * Returns Calendar's day of week, 1 for Sunday through 7 for Saturday. Example: a 05:00 birth
     * makes localTime -0.5, and an offset of 5.5 brings it back to 5.0; a sunrise text of "06:12"
     * is 6.2, so the previous day is used.
     */
    public int getDayOfWeek(int asZone)
    {
        if(asZone==1)
        {
            // before sunrise the previous day's weekday applies
            if(localTime+timeZoneOffset<parseHours(sunTimes.getDegreeText()))
            {
                calendar.add(Calendar.DAY_OF_YEAR,-1);
            }
        }
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
    /**
     * Counts 6-degree steps of the moon's lead from 1 to 60; 1, 58, 59 and 60 are returned as they
     * are, and the rest fold into 5..11. A lead of 30 gives 6, then (6-1)%7 = 5, plus 4 is 9; a
     * lead of 42 gives 8, then (8-1)%7 = 0, taken as 7, plus 4 is 11.
     */
    public int getVaaraNumber()
    {
        int varaNumber;
        double difference_k=moonLongitude-sunLongitude;
        if(difference_k<0.0)
            difference_k=moonLongitude+360.0 -sunLongitude;
        varaNumber=(int)(difference_k/6.0)+1;
        if(varaNumber!=1&&varaNumber!=58&&varaNumber!=59&&varaNumber!=60) {
            varaNumber = (varaNumber - 1) % 7;
            varaNumber = varaNumber == 0?7:varaNumber;
            varaNumber+=4;
        }
        return varaNumber;
    }
    @Override
    public void onDestroy() {
        // Closes the helper that onCreate opened.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openDatabase();
        loadBirthDetails();
        loadSettings();
        // Divasapanchangam.ephemeris must already be set when this fragment is created, because it
        // is not built here.
        ephemeris=Divasapanchangam.ephemeris;
        sunTimes=new PlanetaryPositionCalculator(birthYear,birthMonth,birthDay,latitude,longitude,timeZoneOffset,sunRiseFlag,getActivity());
        julianDate=new JulianDate(birthYear,birthMonth,birthDay,localTime);
        // The moon (body 1) and then the sun (body 0) are computed into the same buffer, so
        // element 0 is copied out after each call before the next call overwrites it.
        ephemeris.calcUt(julianDate.getJulianDay(), 1, 65618, planetPositions, errorBuffer);
        moonLongitude=planetPositions[0];
        ephemeris.calcUt(julianDate.getJulianDay(), 0, 65618, planetPositions, errorBuffer);
        sunLongitude=planetPositions[0];
    }
}
