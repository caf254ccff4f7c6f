/*
 * Builds and shows an HTML page comparing the dasa end dates of two charts loaded from the shared
 * database. onCreate reads display settings and both birth records, then asks the shared ephemeris
 * for a position for each. onCreateView turns each position into a lord-name list and an end-date
 * list, lays them out in a four-column table, and appendAnalysis pairs the end dates, records a
 * status through the database and appends a closing message. The page is built once into the html
 * field and reloaded into each new WebView, so onCreate must have run before onCreateView.
 */
package com.belsanix.astroguide;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Calendar;

public class DasasandhiFragment extends androidx.fragment.app.Fragment {
    WebView webView;
    String fontFile;
    int fontSize;
    AstroDatabase db;
    /**
     * dayLength multiplies each dasa length read from the database into days; the two positions
     * hold the first ephemeris result for each chart, set in onCreate.
     */
    double dayLength,birthLongitude,partnerLongitude,birthPosition,partnerPosition;
    JulianDate birthDate, partnerDate;
    Ephemeris ephemeris;
    /**
     * Output buffer reused by both ephemeris calls in onCreate; only index 0 is read.
     */
    double[] calcResults=new double[6];
    StringBuffer calcMessages=new StringBuffer();
    /**
     * Static copy of the page last loaded, refreshed on every onCreateView, so it outlives this
     * instance.
     */
    static String lastHtml;
    /**
     * Set to each person's birth day in loadBirthData; getDateSequence later moves them back in
     * place to the start of the running dasa.
     */
    Calendar birthCal=Calendar.getInstance();
    Calendar partnerCal=Calendar.getInstance();
    /**
     * Filled once: firstRender is cleared after the page is assembled, so a recreated view reloads
     * the same text instead of appending the table and analysis again.
     */
    StringBuilder html = new StringBuilder();
    Boolean firstRender=true;

    /**
     * Compares every birth end date in entries 1 to 8 with every partner end date in entries 1 to
     * 8, 64 pairs, and appends a line for each pair close enough. The database status starts at 1
     * and is set to 0 once any pair lies under 182 days apart.
     */
    private void appendAnalysis(ArrayList<String> birthSequence, ArrayList<String> partnerSequence)
    {
        // Preference "dasasandhib" defaults to true; when on, a pair is reported only if
        // isWithinYear accepts it.
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getActivity());
        Cursor matches=null;
        db.setDasasandhiStatus(1);
        // Entry 0 of each list is the birth date itself and is skipped. Entries 1 to 8, the dasa
        // end dates the table shows, are paired.
        for (int i=1; i<9;i++)
        {

            int j=0,days=0;
            for (j=1; j<9; j++)
            {
                // Absolute gap in days, so the order of the two dates does not matter; e.g.
                // 1-1-2000 and 1-7-2000 gives 182.
                days=daysBetween(((String) birthSequence.get(i)) , ((String)partnerSequence.get(j)));

                 if (prefs.getBoolean("dasasandhib",true)) {
                        if (isWithinYear(((String) birthSequence.get(i)), ((String)partnerSequence.get(j)))) {

                            // The inner else binds to the inner if: under 182 days sets status 0
                            // and appends the first message, over 365 appends nothing, and 182 to
                            // 365 inclusive falls to the outer else and appends the second
                            // message. E.g. 181 days gives the first message, 182 the second.
                            if ((days > 365 || days < 182))
                                if (days < 182) {
                                    db.setDasasandhiStatus(0);
                                    html.append(((String) birthSequence.get(i)) + " - \u0D28\u0D4D \u0D38\u0D4D\u0D24\u0D4D\u0D30\u0D40\u0D2F\u0D41\u0D1F\u0D46 \u0D26\u0D36 \u0D2E\u0D3E\u0D31\u0D41\u0D2E\u0D4D\u0D2A\u0D4B\u0D33\u0D4D\u200D "+days+" \u0D26\u0D3F\u0D35\u0D38\u0D24\u0D4D\u0D24\u0D3F\u0D28\u0D41\u0D33\u0D4D\u0D33\u0D3F\u0D32\u0D4D\u200D \u0D2A\u0D41\u0D30\u0D41\u0D37\u0D28\u0D4D\u0D31\u0D46 \u0D26\u0D36\u0D2F\u0D41\u0D02 \u0D2E\u0D3E\u0D31\u0D41\u0D28\u0D4D\u0D28\u0D41. \u0D05\u0D27\u0D2E\u0D02<br/>");
                                } else
                                    ;
                            else {
                                html.append(((String) birthSequence.get(i)) + " - \u0D28\u0D4D \u0D38\u0D4D\u0D24\u0D4D\u0D30\u0D40\u0D2F\u0D41\u0D1F\u0D46 \u0D26\u0D36 \u0D2E\u0D3E\u0D31\u0D41\u0D2E\u0D4D\u0D2A\u0D4B\u0D33\u0D4D\u200D "+days+" \u0D26\u0D3F\u0D35\u0D38\u0D24\u0D4D\u0D24\u0D3F\u0D28\u0D41\u0D33\u0D4D\u0D33\u0D3F\u0D32\u0D4D\u200D \u0D2A\u0D41\u0D30\u0D41\u0D37\u0D28\u0D4D\u0D31\u0D46 \u0D26\u0D36\u0D2F\u0D41\u0D02 \u0D2E\u0D3E\u0D31\u0D41\u0D28\u0D4D\u0D28\u0D41. \u0D2E\u0D27\u0D4D\u0D2F\u0D2E\u0D02<br/>");
                            }
                        }
                    }
                 else {
                     // Same three-way split as above, applied to every pair without the
                     // isWithinYear filter.
                     if ((days > 365 || days < 182))
                         if (days < 182) {
                             db.setDasasandhiStatus(0);
                             html.append(((String) birthSequence.get(i)) + " - \u0D28\u0D4D \u0D38\u0D4D\u0D24\u0D4D\u0D30\u0D40\u0D2F\u0D41\u0D1F\u0D46 \u0D26\u0D36 \u0D2E\u0D3E\u0D31\u0D41\u0D2E\u0D4D\u0D2A\u0D4B\u0D33\u0D4D\u200D "+days+" \u0D26\u0D3F\u0D35\u0D38\u0D24\u0D4D\u0D24\u0D3F\u0D28\u0D41\u0D33\u0D4D\u0D33\u0D3F\u0D32\u0D4D\u200D \u0D2A\u0D41\u0D30\u0D41\u0D37\u0D28\u0D4D\u0D31\u0D46 \u0D26\u0D36\u0D2F\u0D41\u0D02 \u0D2E\u0D3E\u0D31\u0D41\u0D28\u0D4D\u0D28\u0D41. \u0D05\u0D27\u0D2E\u0D02<br/>");
                         } else
                             ;
                     else {
                         html.append(((String) birthSequence.get(i)) + " - \u0D28\u0D4D \u0D38\u0D4D\u0D24\u0D4D\u0D30\u0D40\u0D2F\u0D41\u0D1F\u0D46 \u0D26\u0D36 \u0D2E\u0D3E\u0D31\u0D41\u0D2E\u0D4D\u0D2A\u0D4B\u0D33\u0D4D\u200D "+days+" \u0D26\u0D3F\u0D35\u0D38\u0D24\u0D4D\u0D24\u0D3F\u0D28\u0D41\u0D33\u0D4D\u0D33\u0D3F\u0D32\u0D4D\u200D \u0D2A\u0D41\u0D30\u0D41\u0D37\u0D28\u0D4D\u0D31\u0D46 \u0D26\u0D36\u0D2F\u0D41\u0D02 \u0D2E\u0D3E\u0D31\u0D41\u0D28\u0D4D\u0D28\u0D41. \u0D2E\u0D27\u0D4D\u0D2F\u0D2E\u0D02<br/>");
                     }
                 }

            }
        }
        // The closing message is chosen from column 3 of the match result, read only after the
        // loop has written its status.
        matches=db.getMatchResult();
        if(matches.getInt(3)==0)
            html.append("<br/>\u0D26\u0D36\u0D3E\u0D38\u0D28\u0D4D\u0D27\u0D3F\u0D15\u0D3E\u0D32\u0D24\u0D4D\u0D24\u0D4D \u0D26\u0D4B\u0D37\u0D28\u0D3F\u0D35\u0D43\u0D24\u0D4D\u0D24\u0D3F\u0D15\u0D4D\u0D15\u0D3E\u0D2F\u0D3F \u0D36\u0D3F\u0D35\u0D28\u0D46 \u0D09\u0D26\u0D4D\u0D26\u0D47\u0D36\u0D3F\u0D1A\u0D4D\u0D1A\u0D4D \u0D2E\u0D28\u0D4D\u0D24\u0D4D\u0D30\u0D1C\u0D2A\u0D02, \u0D39\u0D4B\u0D2E\u0D02, \u0D2D\u0D1C\u0D28\u0D02, \u0D2A\u0D4D\u0D30\u0D26\u0D4B\u0D37\u0D35\u0D4D\u0D30\u0D24\u0D3E\u0D28\u0D41\u0D37\u0D4D\u0D20\u0D3E\u0D28\u0D02 \u0D2E\u0D41\u0D24\u0D32\u0D3E\u0D2F\u0D35 \u0D06 \u0D26\u0D36 \u0D05\u0D35\u0D38\u0D3E\u0D28\u0D3F\u0D15\u0D4D\u0D15\u0D41\u0D28\u0D4D\u0D28\u0D24\u0D41\u0D35\u0D30\u0D46 \u0D05\u0D28\u0D41\u0D37\u0D4D\u0D20\u0D3F\u0D15\u0D4D\u0D15\u0D41\u0D15\u0D2F\u0D41\u0D02, \u0D2A\u0D4D\u0D30\u0D26\u0D4B\u0D37 \u0D35\u0D4D\u0D30\u0D24\u0D3E\u0D28\u0D41\u0D37\u0D4D\u0D20\u0D3E\u0D28 \u0D26\u0D3F\u0D35\u0D38\u0D19\u0D4D\u0D19\u0D33\u0D3F\u0D32\u0D4D\u200D \u0D08\u0D36\u0D4D\u0D35\u0D30\u0D2A\u0D4D\u0D30\u0D40\u0D24\u0D3F\u0D2F\u0D41\u0D02, \u0D38\u0D1C\u0D4D\u0D1C\u0D28\u0D2A\u0D4D\u0D30\u0D40\u0D24\u0D3F\u0D2F\u0D41\u0D02 \u0D35\u0D30\u0D41\u0D24\u0D4D\u0D24\u0D41\u0D15\u0D2F\u0D41\u0D02 \u0D35\u0D47\u0D23\u0D02. \u0D08 \u0D1C\u0D3E\u0D24\u0D15\u0D19\u0D4D\u0D19\u0D33\u0D4D\u200D \u0D2E\u0D27\u0D4D\u0D2F\u0D2E\u0D47\u0D28 \u0D2F\u0D4B\u0D1C\u0D3F\u0D2A\u0D4D\u0D2A\u0D3F\u0D15\u0D4D\u0D15\u0D3E\u0D35\u0D41\u0D28\u0D4D\u0D28\u0D24\u0D3E\u0D23\u0D4D. ");
        else
            html.append("\u0D26\u0D36\u0D3E\u0D38\u0D28\u0D4D\u0D27\u0D3F\u0D26\u0D4B\u0D37\u0D02 \u0D07\u0D32\u0D4D\u0D32");
        matches.close();
    }

    /**
     * Reads both people from one getPoruthamData row: columns 1 and 6 each hold a slash-separated
     * string whose fields 0 to 2 are day, month and year, and whose fields 3 and 4 are combined
     * into one value.
     */
    private void  loadBirthData()
    {
        //Fetch birth details
        Cursor cur=db.getPoruthamData();
        String birthDateStr[]=cur.getString(1).split("/");
        // Field 3 plus field 4 over 60, less column 5; e.g. 10 and 30 with 5.5 gives 5.0, which
        // JulianDate receives with year, month and day.
        birthLongitude=Double.parseDouble(birthDateStr[3])+(Double.parseDouble(birthDateStr[4])/60)-cur.getDouble(5);
        birthDate=new JulianDate(Integer.parseInt(birthDateStr[2]),Integer.parseInt(birthDateStr[1]),  Integer.parseInt(birthDateStr[0]), birthLongitude);
        String parDateStr[]=cur.getString(6).split("/");
        partnerLongitude=Double.parseDouble(parDateStr[3])+(Double.parseDouble(parDateStr[4])/60)-cur.getDouble(10);
        partnerDate=new JulianDate(Integer.parseInt(parDateStr[2]),Integer.parseInt(parDateStr[1]),  Integer.parseInt(parDateStr[0]), partnerLongitude);
        birthCal.set(Calendar.DATE,Integer.parseInt(birthDateStr[0]));
        // Calendar months count from 0, so the stored month is lowered by one; time-of-day fields
        // keep the values from getInstance.
        birthCal.set(Calendar.MONTH,Integer.parseInt(birthDateStr[1])-1);
        birthCal.set(Calendar.YEAR,Integer.parseInt(birthDateStr[2]));
        partnerCal.set(Calendar.DATE,Integer.parseInt(parDateStr[0]));
        partnerCal.set(Calendar.MONTH,Integer.parseInt(parDateStr[1])-1);
        partnerCal.set(Calendar.YEAR,Integer.parseInt(parDateStr[2]));
        cur.close();
    }
    /**
     * Reads the settings row once: dayLength feeds the date arithmetic in getDateSequence,
     * fontSize and fontFile the page's CSS.
     */
    private void loadDisplaySettings()
    {
        Cursor cur=db.getSettings();
        //Get global display settings here itself
        dayLength=cur.getDouble(9);
        fontSize=cur.getInt(15);
        fontFile=cur.getString(19);
        cur.close();
    }

    private void initDatabase()
    {
        // Uses the database held statically by Porutham; onCreate calls this before any other
        // loader.
        db = Porutham.database;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment keeps no reference to the destroyed view; onCreateView assigns a
        // new one.
        webView=null;
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.stopLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment1, container, false);
        webView=(WebView)rootView.findViewById(R.id.wv);
        // Only the first view builds the page; later calls just reload the text already in html.
        if(firstRender)
        {
            // Each call also shifts the given Calendar back to the start of the running dasa, so
            // birthCal and partnerCal change here.
            ArrayList<String> birthSequence=getDateSequence(birthPosition,birthCal);
            ArrayList<String> partnerSequence=getDateSequence(partnerPosition,partnerCal);
            ArrayList<String> birthNakshatras=getNakshatraNames(birthPosition);
            ArrayList<String> partnerNakshatras=getNakshatraNames(partnerPosition);
            // The font is loaded from the app's assets by the file name from settings, and the
            // footer is five units smaller than fontSize.
            html.append("<style type='text/css'> @font-face {font-family: 'MyFont';src: url('file:///android_asset/"+fontFile+"');}body{margin:0;padding:0;}.band{ background-color:#996600;color:#fff;width:100%;padding:1;font-weight: bold;}table.TBDasasandhi {border:thin}.TBDasasandhi tr:nth-child(odd) {background: #EBECED}.TBDasasandhi tr:nth-child(even) {background: #FFF}.footer{font-size:"+(fontSize-5)+"}body,table{font-family:'MyFont';font-size:"+fontSize+"}</style>");
            html.append("<body><div class='band'>\u0D26\u0D36\u0D3E\u0D38\u0D28\u0D4D\u0D27\u0D3F</div><table class='TBDasasandhi' border=1 width='100%' cellspacing=0>");
            html.append("<tr><th colspan=2>\u0D38\u0D4D\u0D24\u0D4D\u0D30\u0D40</td><th colspan=2>\u0D2A\u0D41\u0D30\u0D41\u0D37\u0D28\u0D4D\u200D</td></tr>");
            html.append("<tr><td>\u0D26\u0D36</td><td>\u0D05\u0D35\u0D38\u0D3E\u0D28\u0D02</td><td>\u0D26\u0D36</td><td>\u0D05\u0D35\u0D38\u0D3E\u0D28\u0D02</td></tr>");
            // Rows 0 to 8 of each list: row 0 pairs a fixed label with the birth date, rows 1 to 8
            // a lord name with its end date; the tenth entry of each list is not shown.
            for (int i=0;i<9;i++)
            {
                html.append("<tr><td>"+birthNakshatras.get(i)+"</td><td>"+birthSequence.get(i)+"</td><td>"+partnerNakshatras.get(i)+"</td><td>"+partnerSequence.get(i)+"</td></tr>");
            }
            html.append("</table><br/>");
            appendAnalysis(birthSequence, partnerSequence);
            html.append("<br/><br/><div class='footer'>\u0D30. = \u0D30\u0D35\u0D3F (\u0D38\u0D42\u0D30\u0D4D\u0D2F\u0D28\u0D4D\u200D). \u0D1A. = \u0D1A\u0D28\u0D4D\u0D26\u0D4D\u0D30\u0D28\u0D4D\u200D, \u0D15\u0D41 = \u0D15\u0D41\u0D1C\u0D28\u0D4D\u200D (\u0D1A\u0D4A\u0D35\u0D4D\u0D35). \u0D2C\u0D41 = \u0D2C\u0D41\u0D27\u0D28\u0D4D\u200D, \u0D17\u0D41 = \u0D17\u0D41\u0D30\u0D41. \u0D36\u0D41 = \u0D36\u0D41\u0D15\u0D4D\u0D30\u0D28\u0D4D\u200D. \u0D2E = \u0D2E\u0D28\u0D4D\u0D26\u0D28\u0D4D\u200D (\u0D36\u0D28\u0D3F). \u0D38 = \u0D38\u0D30\u0D4D\u200D\u0D2A\u0D4D\u0D2A\u0D28\u0D4D\u200D (\u0D30\u0D3E\u0D39\u0D41). \u0D36\u0D3F = \u0D36\u0D3F\u0D16\u0D3F (\u0D15\u0D47\u0D24\u0D41). \u0D2E\u0D3E = \u0D2E\u0D3E\u0D28\u0D4D\u0D26\u0D3F</div>");
            firstRender=false;
        }
        // Three trailing line breaks pad the bottom of the page; they are added on each load and
        // are not part of html or lastHtml.
        webView.loadDataWithBaseURL(null,html.toString()+"<br/><br/><br/>","text/html","UTF-8",null);
        webView.getSettings().setBuiltInZoomControls(true);
        lastHtml=html.toString();
        return rootView;
    }

    /**
     * Returns ten strings: a fixed first label, then the names of nine dasa lords, starting from
     * the lord of the position's nakshatra and wrapping round after 9.
     */
    public ArrayList<String> getNakshatraNames(double moonPosition)
    {
        ArrayList<String> nakshatras=new ArrayList<String>();
        int nakshatraNumber;
        nakshatras.add("\u0D1C\u0D28\u0D28\u0D02");
        // E.g. a position of 100 gives 600 / 80 = 7.5, so 7 whole spans passed.
        double moon_long = (moonPosition * 6) / 80; //Get no. of nakshatras passed (one nakshatra spans 13 deg 20 min)
        // E.g. 7 whole spans gives (7+1)%9 = 8; 26 spans gives 27%9 = 0, which the next line turns
        // into 9.
        nakshatraNumber=((((Double) moon_long).intValue() + 1) % 9);//Dasha lord index (1-9) of the birth nakshatra
        if (nakshatraNumber==0) nakshatraNumber=9;
        for(int i=nakshatraNumber;i<=(nakshatraNumber+8);i++)
        {
            // Wraps 10 to 17 back to 1 to 8; starting at 8 the order is 8, 9, 1, 2 and so on up to
            // 7.
            int lord = i>9 ? i-9 : i;
            Cursor cur=db.getDasha(lord);
            nakshatras.add(cur.getString(1));
            cur.close();
        }
        return nakshatras;
    }

    /**
     * Returns ten d-M-yyyy strings without zero padding: the birth date as given, then the end
     * date of each of nine dasas in the same lord order as getNakshatraNames. It moves birthDay
     * back by the share of the first dasa that the fractional position covers, then adds running
     * dasa lengths to copies of it.
     */
    public ArrayList<String> getDateSequence(double moonPosition, Calendar birthDay)
    {
        ArrayList<String> dateSeq=new ArrayList<String>();
        // Taken before birthDay is moved below, so entry 0 is the unshifted date.
        dateSeq.add(birthDay.get(Calendar.DAY_OF_MONTH)+"-"+(birthDay.get(Calendar.MONTH)+1)+"-"+birthDay.get(Calendar.YEAR));
        int nakshatraNumber;
        Double moon_long = (moonPosition* 6) / 80; //Get no. of nakshatras passed (one nakshatra spans 13 deg 20 min)
        nakshatraNumber=((moon_long.intValue() + 1) % 9);//Dasha lord index (1-9) of the birth nakshatra
        if (nakshatraNumber==0) nakshatraNumber=9;
        Cursor cur=db.getDasha(nakshatraNumber);
        // The double subtraction reduces to the fractional part of moon_long, scaled by column 2
        // and dayLength; e.g. 7.5 with column 2 of 10 and dayLength 365 gives 0.5*10*365 = 1825
        // days.
        double timeElapsed=(1d-(1d-(moon_long-((Double) moon_long).intValue())))*cur.getInt(2)*dayLength;
        cur.close();
        // Move back to the start of the dasha running at birth
        timeElapsed= -1*Math.round(timeElapsed);
        // Changes the caller's Calendar; the shift is rounded to whole days, 1825 back in the
        // example.
        birthDay.add(Calendar.DATE,(int) timeElapsed);
        // End dates are counted from that start
        timeElapsed=0;

        for(int j=nakshatraNumber;j<=(nakshatraNumber+8);j++)
        {
            // Cloned so the shifted start stays fixed while each end date is a fresh offset from
            // it.
            Calendar date=(Calendar)birthDay.clone();

            int lord = j>9 ? j-9 : j;
            cur=db.getDasha(lord);
            // Running total kept as a double and rounded only when applied, so rounding does not
            // build up; e.g. lengths 10 then 7 at 365 give 3650 then 6205 days after the shifted
            // start.
            timeElapsed+=cur.getInt(2)*dayLength;
            cur.close();
            date.add(Calendar.DATE,(int) Math.round(timeElapsed));
            dateSeq.add(date.get(Calendar.DAY_OF_MONTH)+"-"+(date.get(Calendar.MONTH)+1)+"-"+date.get(Calendar.YEAR));
        }
        return dateSeq;
    }


    /**
     * Parses both dates and compares each with today's date, not with each other; a date counts
     * when it falls later than 365 days before today, future dates included.
     */
    public boolean isWithinYear(String currDate, String pastDate)
    {
        boolean isOlder=false;
        // getDateSequence builds dates with hyphens, so they are converted to the slashes the
        // pattern expects.
        currDate=currDate.replace("-","/");
        pastDate=pastDate.replace("-","/");
        org.joda.time.format.DateTimeFormatter dateformat=org.joda.time.format.DateTimeFormat.forPattern("dd/MM/yyyy");
        org.joda.time.DateTime pdate=dateformat.parseDateTime(pastDate);
        org.joda.time.DateTime cdate=dateformat.parseDateTime(currDate);
        // Later date minus today: a date 100 days ago gives -100 and passes, one 400 days ago
        // gives -400 and fails.
        int diff=org.joda.time.Days.daysBetween(new org.joda.time.LocalDate(org.joda.time.LocalDate.now()), new org.joda.time.LocalDate(pdate)).getDays();
        // Returns true if either date passes the -365 test against LocalDate.now(). Both dates are
        // checked even when the first already passed.
        if(diff>-365) isOlder=true;
        diff=org.joda.time.Days.daysBetween(new org.joda.time.LocalDate(org.joda.time.LocalDate.now()), new org.joda.time.LocalDate(cdate)).getDays();
        if(diff>-365) isOlder=true;
        return isOlder;
    }

    public int daysBetween(String date1, String date2)
    {
        int diff;
        date1=date1.replace("-","/");
        date2=date2.replace("-","/");
        org.joda.time.format.DateTimeFormatter dateformat=org.joda.time.format.DateTimeFormat.forPattern("dd/MM/yyyy");
        org.joda.time.DateTime pdate=dateformat.parseDateTime(date1);
        org.joda.time.DateTime cdate=dateformat.parseDateTime(date2);
        // Both are converted to LocalDate so time of day does not affect the count; the sign is
        // dropped on return.
        diff=org.joda.time.Days.daysBetween(new org.joda.time.LocalDate(pdate),new org.joda.time.LocalDate(cdate)).getDays();
        return Math.abs(diff);
    }

    /**
     * Order matters: the database must be set before settings and birth data are read, and
     * birthDate and partnerDate must exist before the ephemeris calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initDatabase();
        loadDisplaySettings();
        loadBirthData();
        ephemeris=Porutham.ephemeris;
         // calcResults is shared, so birthPosition is copied from slot 0 before the second call
         // overwrites it.
         ephemeris.calcUt(birthDate.getJulianDay(),1, 65618,calcResults,calcMessages);
         birthPosition=calcResults[0];
        ephemeris.calcUt(partnerDate.getJulianDay(),1, 65618,calcResults,calcMessages);
         partnerPosition=calcResults[0];
    }
}
