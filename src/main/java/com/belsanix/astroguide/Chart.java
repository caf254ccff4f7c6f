/*
 * Renders a horoscope as one HTML page in a WebView: two text lines and four square chart tables,
 * built from planet, dasha and settings rows read through the shared database helper. onCreate
 * loads birth data and settings, then makes the Julian date. onCreateView builds the page only on
 * its first run. It computes house placements first. Then, for each chart, one fill method loads
 * the twelve shared cell strings and buildChartTable turns them into a table before the next fill
 * resets them. The built strings stay in fields and are reused when the view is recreated.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import java.util.Calendar;

public class Chart extends Fragment
{
 /**
  * Static, so the last page built by any instance stays readable outside the fragment; unlike the
  * WebView content it puts a page break before the house chart and has no trailing breaks.
  */
 static String printableHtml;
 WebView wv1;
 String bhavabala;
 String rasi;
 String navamsa;
 String bhava;
 String cssStyle;
 String info;
 String houseSystem;
 
 String FontAsset;
 int fontSize;
 /**
  * Read from settings: 0 makes the house chart a plain sign chart, and 1 to 3 choose the house
  * code passed to calcHouses.
  */
 int houseMode;
 /**
  * Twelve cell strings shared by the fill methods and buildChartTable; c0 to c11 hold sign 0 to
  * 11, and every fill clears all of them before appending.
  */
 String c0 = "" ;
 String c1 = "" ;
 String c2 = "" ;
 String c3 = "" ;
 String c4 = "" ;
 String c5 = "" ;
 String c6 = "" ;
 String c7 = "" ;
 String c8 = "" ;
 String c9 = "" ;
 String c10 = "" ;
 String c11 = "";
 
 double latitude;
 double longitude;
 double hours;
 double minutes;
 double timeZone;
 double UTCminutes;
 int year;
 int month;
 int day;
 double rate_factor;
 AstroDatabase dbeHelper;
astrocalc.Ephemeris eph;
  astrocalc.JulianDate jd;
 /**
  * Planet id for each sign index 0 to 11, read by the scoring methods through getPlanet.
  */
 int dasaIndex[] = {4, 7, 5, 3, 2, 5, 7, 4, 6, 8, 8, 6};
 /**
  * House number 1 to 12 for planet ids 1 to 11, filled by computeHouseIndex; slot 0 is not
  * written.
  */
 int houseIndex[] = new int[12];
 Calendar birthCalendar = Calendar.getInstance();
 
 /**
  * Guards the one-time build in onCreateView, so a recreated view reuses the cached strings.
  */
 Boolean first = true;
 /** Called when App ready to draw chart */
@Override
public View onCreateView (LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState)
 {
  View v=inflater.inflate(R.layout.fragment1,container,false);
 wv1=(WebView)v.findViewById(R.id.wv);
 if(first)
 {
cssStyle = "<style>@font-face {font-family: 'MyFont';src: url('file:///android_asset/"
+ FontAsset + "')" + ";" + "}" + "body{margin:0;padding:0;background-color:#fff;}"
+ "table,body{font-family:'MyFont';font-size:" + fontSize + ";}" 
+ "table.TBChart{background-color:#fff;margin:5}" 
+ ".TBChart td{width:25%;height:25%;table-layout:fixed;}" 
+ ".band{ background-color:#996600;color:#fff;width:100%;font-weight: bold;}" + "</style>";

 // Must run before fillHouseCells, which reads houseIndex.
 computeHouseIndex();
  // Column 6 of a planet row holds a longitude in degrees, the same value computeHouseIndex tests
  // against its 0 to 360 spans.
  Cursor c = dbeHelper.getPlanet(3);
  double moonLon = c.getDouble(6);
  c.close(); 
 String ossWidget = "&nbsp;&nbsp;ജന്മശിഷ്ടം = " + formatDegrees(moonLon);
 String ossWidget1 = "<br/>&nbsp;&nbsp;വയസ്സ് = " + formatElapsedTime( );

 info = "<div class='band'>ഗ്രഹനില, നവാംശം, ഭാവം</div>" + ossWidget + ossWidget1;
 // Each fill resets the shared cells, so it must come right before the buildChartTable call that
 // reads them; column 4 gives the sign for the first chart and column 5 for the second.
 fillSignCells(4);
 rasi = buildChartTable("രാശി");

 fillSignCells(5);
 navamsa = buildChartTable("നവാംശം");
 fillHouseCells( );
 bhava = buildChartTable("ഭാവം");
 fillScoreCells( );
 bhavabala = buildChartTable( "ഭാവബലം");
 // With houseMode 0 the house chart is rebuilt from the column-4 signs, so it matches the first
 // chart.
 if( houseMode == 0 )
 {
 fillSignCells(4);
 bhava = buildChartTable("ഭാവം");
 }
 first = false;
}
 wv1.getSettings( ).setBuiltInZoomControls(true);
  wv1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
 String s1 = "&nbsp;&nbsp;House System : " + houseSystem;
 // The base URL is null, so the font is reached through the absolute asset URL inside cssStyle.
 wv1.loadDataWithBaseURL(null, cssStyle
+ info + rasi + navamsa + bhava + s1 +bhavabala + "<br/><br/><br/>", "text/html", "UTF-8", null);
 printableHtml = cssStyle + info + rasi + navamsa + "<p style='page-break-before:always;'></p>" + bhava + s1 + bhavabala;
return v;
}

@Override
public void onPause()
{
super.onPause();
// Stops any page load still running when the fragment leaves the foreground.
wv1.stopLoading();
}
@Override
public void onDestroyView() {
    super.onDestroyView();
   // Drops the WebView reference once its view is gone; onCreateView sets it again from the new
   // layout.
   wv1 = null;
    }

private void loadDatabase()
{
 // Must run first in onCreate, since the other loaders read through dbeHelper.
 dbeHelper = Horoscope.dbHelper;
}

private void loadBirthData()
{
 Cursor c = dbeHelper.getHoroscopeData();
 year = c.getInt(2);
 month = c.getInt(3);
 day = c.getInt(4);
 hours = c.getInt(5);
 minutes = c.getInt(6);
 latitude = c.getDouble(8);
 longitude = c.getDouble(9);
 timeZone = c.getDouble(10);
 // Decimal hours minus timeZone: 10:30 with timeZone 5.5 gives 10 + 0.5 - 5.5 = 5.0, which feeds
 // the Julian date.
 UTCminutes = hours + minutes / 60.0 - timeZone;
 birthCalendar.set(Calendar.DAY_OF_MONTH, day);
 // Calendar months start at 0, so the stored month is shifted down by one.
 birthCalendar.set(Calendar.MONTH, month - 1);
 birthCalendar.set(Calendar.YEAR, year);
 birthCalendar.set(Calendar.HOUR_OF_DAY, (int) hours);
 birthCalendar.set(Calendar.MINUTE, (int) minutes);
 c.close();
}

private void loadSettings()
{
 Cursor c = dbeHelper.getSettings();
 // fontSize and FontAsset read here feed cssStyle on the first view build, and rate_factor feeds
 // formatDegrees.
 houseMode = c.getInt(7);
 houseSystem = c.getString(8);
 rate_factor = c.getDouble(9);
 fontSize = c.getInt(15);
 FontAsset = c.getString(19);
 c.close();
}

// Places each planet in the house whose span (midpoint to midpoint of the cusps) holds its longitude
private void computeHouseIndex()
{
 double[] cusp = new double[13];
 double[] ac = new double[10];
 // houseMode 1, 2 and 3 select the code passed to calcHouses; any other value passes 0.
 int bhavaMode = houseMode == 1 ? 80 : 0;
 bhavaMode = houseMode == 2 ? 79 : bhavaMode;
 bhavaMode = houseMode == 3 ? 75 : bhavaMode;
 // The loop reads cusp[1] to cusp[12], so the array has 13 slots.
 eph.calcHouses(jd.getJulianDay(), 65618, latitude, longitude, bhavaMode, cusp, ac);
 for (int house = 1; house <= 12; house++)
 {
  int next = house + 1;
  int prev = house - 1;
  if (next > 12) next = 1;
  if (prev < 1) prev = 12;
  double start;
  // A house spans from the midpoint with the previous cusp to the midpoint with the next; when the
  // cusps cross 0 degrees, 360 is added before halving, so cusps 350 and 20 give (350 + 360 + 20)
  // / 2 = 365, which % 360 makes 5.
  if (cusp[prev] < cusp[house])
   start = (cusp[prev] + cusp[house]) / 2.0;
  else
   start = (cusp[prev] + 360.0 + cusp[house]) / 2.0 % 360.0;
  double end;
  if (cusp[house] < cusp[next])
   end = (cusp[next] + cusp[house]) / 2.0;
  else
   end = (cusp[next] + cusp[house] + 360.0) / 2.0 % 360.0;
  for (int planet = 1; planet <= 11; planet++)
  {
   // Each planet row is read once per house, so one call makes 132 cursor queries.
   Cursor c = dbeHelper.getPlanet(planet);
   double lon = c.getDouble(6);
   c.close();
   // A span crossing 0 degrees has start above end, e.g. 350 to 20; a longitude of 10 is lifted to
   // 370 and tested against 350 to 380.
   if (start > end)
   {
    if (lon < start) lon += 360.0;
    if (start <= lon && lon < end + 360.0) houseIndex[planet] = house;
   }
   else if (start <= lon && lon < end)
    houseIndex[planet] = house;
  }
 }
}

private String getChartSize()
{
 DisplayMetrics metrics = new DisplayMetrics();
 getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
 int width = metrics.widthPixels - 20;
 int height = metrics.heightPixels - 20;
 // The smaller screen side less 20 pixels, divided by density for CSS pixels: 1080 by 2280 at
 // density 2.75 gives 1060 / 2.75, about 385.45px.
 return (width <= height ? width : height) / getResources().getDisplayMetrics().density + "px";
}

/**
 * Fixed part of a sign's score, keyed by the 1-based sign number: 3, 6, 7, 9 and 11 give 1.0, 8
 * gives 0.25 and all others 0.5, so index 7 yields 0.25.
 */
public Double signWeight(int index)
{
 Double weight = 0.0;
 switch(index + 1)
 {
  case 3 : weight += 1.0; break;
  case 6 : weight += 1.0; break;
  case 7 : weight += 1.0; break;
  case 9 : weight += 1.0; break;
  case 11 : weight += 1.0; break;
  case 8 : weight += 0.25; break;
  default : weight += 0.5;break;
 }
return weight;

}
/**
 * Adds 1 when the sign's planet has equal values in columns 4 and 5, the two columns fillSignCells
 * uses for the first and second charts.
 */
public Integer countSameSign(int index)
{
 Integer aspectCount = 0;
 Cursor c = dbeHelper.getPlanet(dasaIndex[index]);
 Integer x = c.getInt(4);
 Integer y = c.getInt(5);
 if ( x == y )
  aspectCount++;
 c.close( );
 return aspectCount;
}
/**
 * Adds 1 when the sign's planet sits in a column-4 sign listed for that planet id; a row holds one
 * sign, so the result is 0 or 1.
 */
public Integer countExaltation(int index)
{
 Integer exalt = 0;
 Integer x;
 Cursor c = dbeHelper.getPlanet(dasaIndex[index]);
 x = c.getInt(4);
 if (dasaIndex[index] == 2 ) { if ( x == 0 ) exalt++; if ( x == 4 ) exalt++; }
 if (dasaIndex[index] == 3 ) { if ( x == 1 ) exalt++; if ( x == 3 ) exalt++; }
 if (dasaIndex[index] == 4 ) { if ( x == 0 ) exalt++; if ( x == 7 ) exalt++; if ( x == 9 ) exalt++;}
 if (dasaIndex[index] == 5 ) { if ( x == 2 ) exalt++; if ( x == 5 ) exalt++;}
 if (dasaIndex[index] == 6 ) { if ( x == 3 ) exalt++; if ( x == 8 ) exalt++; if ( x == 11 ) exalt++;}
 if (dasaIndex[index] == 7 ) { if ( x == 1 ) exalt++; if ( x == 6 ) exalt++; if ( x == 11 ) exalt++;}
 if (dasaIndex[index] == 8 ) { if ( x == 6 ) exalt++; if ( x == 9 ) exalt++; if ( x == 11 ) exalt++;}
 c.close( );
 return exalt;
}
/**
 * Each index 0 to 11 matches exactly one branch, since every pair agrees with dasaIndex; the
 * result is 1 when the planet's column-4 sign is in that branch's list, else 0, e.g. index 4 maps
 * to planet 2, which scores in sign 4 or 10.
 */
public Integer countDomicile(int index)
{
 Integer houseCount = 0;
 Integer a;
 Cursor c = dbeHelper.getPlanet(dasaIndex[index]);
 a = c.getInt(4);
 if (( dasaIndex[index] == 4 ) && ( index == 0 )) { if ( a == 0 ) houseCount++; if (a== 5 )houseCount++; if ( a==6 )houseCount++;
    if ( a==9 ) houseCount++;}
 if (( dasaIndex[index] == 4 ) && ( index == 7 )) { if ( a== 0 ) houseCount++; if ( a== 1 ) houseCount++; if( a==4 )houseCount++;
        if( a==7 )houseCount++;}
 if (( dasaIndex[index] == 7 ) && ( index == 1 )) { if ( a== 1 ) houseCount++; if( a==7 ) houseCount++;}
 if (( dasaIndex[index] == 7 ) && ( index == 6)) { if ( a== 0 ) houseCount++; if( a==6 ) houseCount++;}
 if (( dasaIndex[index] == 5 ) && ( index == 2 )) { if ( a== 2 ) houseCount++; if( a==8 ) houseCount++;}
 if (( dasaIndex[index] == 5 ) && ( index == 5)) { if ( a== 5 ) houseCount++; if( a==11 ) houseCount++;}
 if (( dasaIndex[index] == 3 ) && ( index == 3 )) { if ( a== 3 ) houseCount++; if (a== 9 ) houseCount++;}
 if (( dasaIndex[index] == 2 ) && ( index == 4 )) { if ( a == 4) houseCount++; if ( a== 10 ) houseCount++;}
 if (( dasaIndex[index] == 6 ) && ( index == 8 ))
   { if ( a== 0 ) houseCount++; if ( a==2 ) houseCount++; if ( a==4) houseCount++;if ( a==8 ) houseCount++; }
 if (( dasaIndex[index] == 6 ) && ( index == 11 ))
  { if ( a==3 ) houseCount++; if ( a==5 ) houseCount++; if ( a==7 ) houseCount++;if ( a==11 ) houseCount++; }
 if (( dasaIndex[index] == 8 ) && ( index == 9 ))
  { if ( a==0 ) houseCount++; if ( a==3 ) houseCount++; if ( a==7 ) houseCount++; if ( a==9 ) houseCount++; }
 if (( dasaIndex[index] == 8 ) && ( index == 10 ))
  { if ( a==1 ) houseCount++; if ( a==4 ) houseCount++; if ( a==8 ) houseCount++; if ( a==10 ) houseCount++; }
 c.close( );
 return houseCount;
}
/**
 * Scores 1 when planet 6 is in the sign itself or in the 5th, 7th or 9th sign counted from it; for
 * index 10 those are signs 10, 2, 4 and 6, all distinct, so at most 1.
 */
public Integer countAspectGroupA(int index)
{
 Integer aspectCount = 0;
 Integer x;

 Cursor c = dbeHelper.getPlanet(6);
 x = c.getInt(4);
 if( index == x ) aspectCount++;
 if( x == wrapSignIndex(index,5 ) ) aspectCount++;
 if( x == wrapSignIndex(index,7 ) ) aspectCount++;
 if( x== wrapSignIndex(index,9 ) ) aspectCount++;
 c.close( );
return aspectCount;
}
/**
 * Scores 1 when planet 5 is in the sign or in the 7th from it, e.g. signs 3 and 9 for index 3.
 */
public Integer countAspectGroupB(int index)
{
 Integer aspectCount = 0;
 Integer x;

 Cursor c = dbeHelper.getPlanet(5);
 x = c.getInt(4);
 if( index == x ) aspectCount++;
 if( x== wrapSignIndex(index,7 ) ) aspectCount++;
 c.close( );
return aspectCount;
}
/**
 * Scores 1 when the sign's own planet from dasaIndex is in the 3rd, 6th, 10th or 11th sign counted
 * from it; index 0 checks signs 2, 5, 9 and 10.
 */
public Integer countAspectGroupC(int index)
{
 Integer aspectCount = 0;
 Integer x=0;

 Cursor c = dbeHelper.getPlanet(dasaIndex[index]);
 x = c.getInt(4);
 if( x == wrapSignIndex(index,3 ) ) aspectCount++;
 if( x == wrapSignIndex(index,6 ) ) aspectCount++;
 if( x == wrapSignIndex(index,10 ) ) aspectCount++;
 if( x == wrapSignIndex(index,11 ) ) aspectCount++;
 c.close( );
return aspectCount;
}
/**
 * Counts mod signs from index, including index itself. Totals of 12 and above wrap, so a total of
 * exactly 12 becomes sign 0. Example: index 10 and mod 7 give 16, which
 * wraps to 4.
 */
public Integer wrapSignIndex(Integer index, Integer mod)
{
 int total = (index + mod) - 1;
 // One subtraction suffices because callers pass index 0 to 11 and mod at most 11, keeping total
 // below 24.
 if(total >= 12 ) total -= 12;
 return total;
}
 
 public String formatDegrees(double d) {
    Calendar c0 = Calendar.getInstance();
    c0.set(Calendar.DATE, 0);
    c0.set(Calendar.MONTH, 0);
    c0.set(Calendar.YEAR,0);
    c0.set(Calendar.HOUR_OF_DAY, 0);
    c0.set(Calendar.MINUTE,0);
    // Splits 360 degrees into 27 parts of 40/3 degrees; the whole part of t picks dasha row 1 to 9
    // in a repeating cycle, so 100 degrees gives t = 7.5 and row 8.
    double t = ((d * 6) / 80);
    int m = ((((int) t + 1) % 9) == 0) ? 9 : (((int) t + 1) % 9);
    Cursor lord = dbeHelper.getDasha(m);
    int lordYears = lord.getInt(2);
    lord.close();
     // The day figure is the remainder after the whole months, at rate_factor / 12 days per
     // month.
     double days = Math.round((1.0 - (t - (int) t)) * lordYears * rate_factor);
     // days is the unused fraction of the part times the lord's years times rate_factor, and
     // dividing back gives years: fraction 0.5, 7 years and rate_factor 360 give 1260 days and 3.5
     // years, so 3 whole years and 6 months.
     double dys1 = days / rate_factor;
    int day = (int) dys1;
    double mnt = (dys1 - day) * 12 ;
    c0.add(Calendar.DATE, (int)days);
    Cursor c = dbeHelper.getDasha(m);
    String lordName = c.getString(3);
    c.close();
    
    // Whole years, whole months and the day remainder, each with its suffix, followed by the lord
    // name from column 3 of the same dasha row.
    return  (day) + " വ" + " " + (int) mnt + " മാ" + " " + (int) Math.round((mnt - (int) mnt) * rate_factor / 12) + " ദി" + " " +
    lordName;
 }
  /**
   * Lays the twelve cells clockwise round a 4 by 4 table, starting top left with c11 and then c0
   * to c10, with the title and icon in the merged centre; the two titles tested here get a tinted
   * background.
   */
  public String buildChartTable(String s)
  {
  String s1 = "" ;
  if(s.equals(("നവാംശം")) || s.equals("ഭാവബലം"))
  s1 = "<table class='TBChart' style='background-color:#FFF8DC;' border='1' width='" +
  getChartSize() + "' height='" + getChartSize() + "' cellspacing='0'>";
  else
  s1 = "<table class='TBChart' style='background-color:#fff;' border='1' width='" +
  getChartSize() + "' height='" + getChartSize() + "' cellspacing='0'>";
  s1 +="<tr><td>" + c11 + "</td><td>" + c0 + "</td><td>" + c1 + "</td><td>" + c2 + "</td></tr>"
  + "<tr><td>" + c10 + "</td><td colspan='2' align='center' rowspan='2'>" +
  "<img src='file:///android_asset/charticon.png'><br/>" + s  + "</td><td>" + c3 + "</td></tr>"
  + "<tr><td>" + c9 + "</td><td>" + c4 + "</td></tr>"
  + "<tr>" + "  <td>" + c8 + "</td><td>" + c7 + "</td><td>" + c6 + "</td><td>" + c5 + "</td></tr></table>";
  return s1;
  
  }
  
/**
 * Appends each planet name from column 3 to the cell of the sign in column rightCellIndex; a sign
 * outside 0 to 11 overwrites c11 with "error".
 */
private void fillSignCells(int rightCellIndex)
{
  c0 = "" ;
   c1 = "" ;
   c2 = "" ;
   c3 = "" ;
   c4 = "" ;
   c5 = "" ;
   c6 = "" ;
   c7 = "" ;
   c8 = "" ;
   c9 = "" ;
   c10 = "" ;
   c11 = "" ;
  for (int i=1; i<=11; i++) 
  {
   Cursor c = dbeHelper.getPlanet(i);
    String x = c.getString(3);
    switch (c.getInt(rightCellIndex))
     {
      case 0: c0 += " " + x; break;
      case 1: c1 += " " + x; break; 
      case 2: c2 += " " + x; break;
      case 3: c3 += " " + x; break;
      case 4: c4 += " " + x; break;
      case 5: c5 += " " + x; break;
      case 6: c6 += " " + x; break;
      case 7: c7 += " " + x; break;
      case 8: c8 += " " + x; break;
      case 9: c9 += " " + x; break;
      case 10: c10 += " " + x; break;
      case 11: c11 += " " + x; break;
      default: c11 = "error";break;
      
     }
    c.close( );
    }
  } 
  /**
   * Places planet 1 by its own column-4 sign and every other planet by its house counted from that
   * sign: with planet 1 in sign 10, house 5 gives 5 + 10 - 1 = 14, wrapped to 2.
   */
  private void fillHouseCells()
{
   c0 = "" ;
   c1 = "" ;
   c2 = "" ;
   c3 = "" ;
   c4 = "" ;
   c5 = "" ;
   c6 = "" ;
   c7 = "" ;
   c8 = "" ;
   c9 = "" ;
   c10 = "" ;
   c11 = "" ;
   int x = 0;
   Cursor c = dbeHelper.getPlanet(1);
   int lagna = c.getInt(4);
   c.close( );
 for (int i=1; i<=11; i++)
   {
    Cursor planet = dbeHelper.getPlanet(i);
    String x1 = planet.getString(3);
    
    if( i == 1 ) 
    { x = planet.getInt(4); }
    else
    {
    x = houseIndex[i];
    x = x + lagna - 1 ;
    if( x > 11 ) x -= 12;
    }
    switch (x)
     {
      case 0: c0 += " " + x1; break;
      case 1: c1 += " " + x1; break; 
      case 2: c2 += " " + x1; break;
      case 3: c3 += " " + x1; break;
      case 4: c4 += " " + x1; break;
      case 5: c5 += " " + x1; break;
      case 6: c6 += " " + x1; break;
      case 7: c7 += " " + x1; break;
      case 8: c8 += " " + x1; break;
      case 9: c9 += " " + x1; break;
      case 10: c10 += " " + x1; break;
      case 11: c11 += " " + x1; break;
      default: c11 = "error";break;
      
     }
     planet.close( );
   }
 }
  /**
   * Age from birthCalendar to now as years and months with suffixes, then weeks folded into the
   * day count, since a Joda Period splits days into weeks: 2 weeks and 3 days print as 17; hours
   * and smaller fields are dropped.
   */
  public String formatElapsedTime()
    {
        DateTime bdc = new DateTime(birthCalendar);
        DateTime CurrDate = new DateTime(Calendar.getInstance());
        Period period = new Period(bdc, CurrDate);
        PeriodFormatterBuilder build = new PeriodFormatterBuilder();
        // Keeps years and months printed even when they are zero.
        build.printZeroAlways();
        build.appendYears();
        build.appendSuffix(" വ ");
        build.appendMonths();
        build.appendSuffix(" മാ ");
        build.printZeroAlways();
        PeriodFormatter pr = build.toFormatter();
        String sresult = pr.print(period);
        int days = ((period.getDays() + (period.getWeeks()*7)));
        sresult = sresult + days + " ദി";
        return sresult;
    }
 /**
  * Totals seven parts for each sign index 0 to 11 and writes each sum to that sign's cell as a
  * double, such as " 2.5".
  */
 @SuppressWarnings("deprecation")
 private void fillScoreCells()
 {
   double score[] = new double[12];
   int i = 0;
  c0 = "" ;
   c1 = "" ;
   c2 = "" ;
   c3 = "" ;
   c4 = "" ;
   c5 = "" ;
   c6 = "" ;
   c7 = "" ;
   c8 = "" ;
   c9 = "" ;
   c10 = "" ;
   c11 = "" ;
   
   for (i=0; i<=11; i++)
   {
     score[i] = 0;
     
      score[i] += countAspectGroupA( i );
      score[i] += countAspectGroupB( i );
      score[i] += countAspectGroupC( i );
      score[i] += signWeight( i );
      score[i] += countExaltation( i );
      score[i] += countDomicile( i );
      score[i] += countSameSign( i );
      switch ( i )
      {
      case 0: c0 += " " + score[i]; break;
      case 1: c1 += " " + score[i]; break; 
      case 2: c2 += " " + score[i]; break;
      case 3: c3 += " " + score[i]; break;
      case 4: c4 += " " + score[i]; break;
      case 5: c5 += " " + score[i]; break;
      case 6: c6 += " " + score[i]; break;
      case 7: c7 += " " + score[i]; break;
      case 8: c8 += " " + score[i]; break;
      case 9: c9 += " " + score[i]; break;
      case 10: c10 += " " + score[i]; break;
      case 11: c11 += " " + score[i]; break;
      default: c11 = "error";break;
     } 
   }
  }
/**
 * Runs before onCreateView: sets the helper, loads birth data and settings through it, then makes
 * the Julian date from the loaded birth fields.
 */
@Override
public void onCreate(Bundle savedInstanceState)
{
 super.onCreate(savedInstanceState);
 loadDatabase();
 loadBirthData();
 loadSettings();
 eph = Horoscope.ephemeris;
 jd = new astrocalc.JulianDate(year, month, day, UTCminutes);
 }
}
