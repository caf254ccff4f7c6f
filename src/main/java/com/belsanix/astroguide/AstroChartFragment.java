/*
 * Builds an HTML page of chart data and shows it in a WebView. onCreate opens the shared database
 * and reads the birth data and font settings. fillHouses then sorts the eleven stored longitudes
 * into twelve 30-degree slots, buildChartTable lays those slots out as a square grid, and a planet
 * table is appended with each longitude, a syllable label and a mark when the rounded-up degree
 * matches getTableEntry. onCreateView runs later: it wraps the three HTML strings in a style
 * header using the loaded font and loads them. The house strings and planetLongitudes are shared
 * state, so fillHouses must run before each buildChartTable call and before the table loop.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

public class AstroChartFragment extends Fragment {
	
	WebView webView;
	Button okButton;
	EditText dateInput;
	int birthYear;
	int birthMonth;
	int birthDay;
	double birthHour;
	double birthMinute;
	/**
	 * Filled by fillHouses: slot i-1 holds the longitude of database planet i, multiplied by the
	 * division number and wrapped by normalizeDegrees.
	 */
	double[] planetLongitudes = new double[11];
	/**
	 * Birth hour as a decimal with the zone offset subtracted; set by loadBirthData and passed to
	 * JulianDate in onCreate.
	 */
	double localTime;
	double longitude;
	double latitude;
	double timeZoneOffset;
	int signNumber;
	int degreeInSign;
	int planetNumber;
	double planetLongitude;
	double signRemainder;
	int fontSize;
	Boolean initialized=false;
	/**
	 * Eleven labels, one for each planetLongitudes slot, in the same order as database planets 1
	 * to 11.
	 */
	static final String[] planetNames={"ലഗ്നം","\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d28\u0d4d\u200d","\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d","ചൊവ്വ","\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d","വ്യാഴം","\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d","ശനി","രാഹു","കേതു","മാന്ദി"};
	String rashiChartHtml;
	String divisionalChartHtml;
	String planetTableHtml;
	AstroDatabase myDb;
	String fontFileName;
	/**
	 * This field shares the name c with the local Cursor variables, so loadBirthData must write it
	 * through this.c.
	 */
	Calendar c=Calendar.getInstance();
	astrocalc.Ephemeris ephem;
	astrocalc.JulianDate birthDate;
	/**
	 * One text cell per 30-degree slot; fillHouses appends a space and the planet's label for each
	 * planet that falls in the slot.
	 */
	String house1="",house2="",house3="",house4="",house5="",house6="",house7="",house8="",house9="",house10="",house11="",house12="";
	int[] signNo = new int[12];
	/**
	 * Both tables have 27 entries indexed by (int)(6*degree/80), so a degree from 0 up to 360 maps
	 * to indexes 0 to 26.
	 */
	static final String[] padaSyllable={"അ","ഭ","കാ","രോ","മ","തി","പു","പൂ","ആ","മ","പൂ","ഉ","അ","ചി","ചോ","വി","അ","കേ","മൂ","പൂ","ഉ","തി","അ","ച","പൂ","ഉ","രേ"};	
	static final String[] padaAksharam={"ശി","ശു","ര","ച","കു","സ","ഗു","മ","ബു","ശി","ശു","ര","ച","കു","സ","ഗു","മ","ബു","ശി","ശു","ര","ച","കു","സ","ഗു","മ","ബു"};
	/**
	 * Row labels for the twelve rows of the getTableEntry grid in the legend table.
	 */
	final String[] rashiNames = {"മേ","ഇ","മി","കര്‍","ചി","ക","തു","വൃ","ധ","മ","കും","മീ"};
	/**
	 * Static, so the page text last built by any instance stays readable after that fragment's
	 * view is gone.
	 */
	static String chartHtml;
	String styleHeader;
	// Mrityu bhaga degrees, indexed by sign and planet
	String getTableEntry(int ri,int co) {
		// Only rows 0 to 11 and columns 0 to 10 are filled, and the other cells stay null, so
		// callers pass a sign index 0 to 11 and a planet index 0 to 10. The grid is rebuilt on
		// every call, and onCreate makes 143 calls.
		String[][] STmatrix = new String[13][12];
		STmatrix[0][0] = "01";
		STmatrix[0][1] = "20";
		STmatrix[0][2] = "26";
		STmatrix[0][3] = "19";
		STmatrix[0][4] = "15";
		STmatrix[0][5] = "19";
		STmatrix[0][6] = "28";
		STmatrix[0][7] = "10";
		STmatrix[0][8] = "14";
		STmatrix[0][9] = "08";
		STmatrix[0][10] = "23";
		STmatrix[1][0] = "09";
		STmatrix[1][1] = "09";
		STmatrix[1][2] = "12";
		STmatrix[1][3] = "18";
		STmatrix[1][4] = "14";
		STmatrix[1][5] = "29";
		STmatrix[1][6] = "15";
		STmatrix[1][7] = "04";
		STmatrix[1][8] = "13";
		STmatrix[1][9] = "18";
		STmatrix[1][10] = "24";
		STmatrix[2][0] = "21";
		STmatrix[2][1] = "12";
		STmatrix[2][2] = "13";
		STmatrix[2][3] = "25";
		STmatrix[2][4] = "13";
		STmatrix[2][5] = "12";
		STmatrix[2][6] = "11";
		STmatrix[2][7] = "07";
		STmatrix[2][8] = "12";
		STmatrix[2][9] = "20";
		STmatrix[2][10] = "11";
		STmatrix[3][0] = "22";
		STmatrix[3][1] = "06";
		STmatrix[3][2] = "25";
		STmatrix[3][3] = "23";
		STmatrix[3][4] = "12";
		STmatrix[3][5] = "27";
		STmatrix[3][6] = "17";
		STmatrix[3][7] = "09";
		STmatrix[3][8] = "11";
		STmatrix[3][9] = "12";
		STmatrix[3][10] = "12";
		STmatrix[4][0] = "25";
		STmatrix[4][1] = "08";
		STmatrix[4][2] = "24";
		STmatrix[4][3] = "29";
		STmatrix[4][4] = "08";
		STmatrix[4][5] = "06";
		STmatrix[4][6] = "10";
		STmatrix[4][7] = "12";
		STmatrix[4][8] = "24";
		STmatrix[4][9] = "21";
		STmatrix[4][10] = "13";
		STmatrix[5][0] = "02";
		STmatrix[5][1] = "24";
		STmatrix[5][2] = "11";
		STmatrix[5][3] = "28";
		STmatrix[5][4] = "18";
		STmatrix[5][5] = "04";
		STmatrix[5][6] = "23";
		STmatrix[5][7] = "16";
		STmatrix[5][8] = "23";
		STmatrix[5][9] = "22";
		STmatrix[5][10] = "14";
		STmatrix[6][0] = "04";
		STmatrix[6][1] = "16";
		STmatrix[6][2] = "26";
		STmatrix[6][3] = "14";
		STmatrix[6][4] = "20";
		STmatrix[6][5] = "23";
		STmatrix[6][6] = "04";
		STmatrix[6][7] = "03";
		STmatrix[6][8] = "22";
		STmatrix[6][9] = "23";
		STmatrix[6][10] = "08";
		STmatrix[7][0] = "23";
		STmatrix[7][1] = "17";
		STmatrix[7][2] = "14";
		STmatrix[7][3] = "21";
		STmatrix[7][4] = "10";
		STmatrix[7][5] = "10";
		STmatrix[7][6] = "06";
		STmatrix[7][7] = "18";
		STmatrix[7][8] = "21";
		STmatrix[7][9] = "24";
		STmatrix[7][10] = "18";
		STmatrix[8][0] = "18";
		STmatrix[8][1] = "22";
		STmatrix[8][2] = "13";
		STmatrix[8][3] = "02";
		STmatrix[8][4] = "21";
		STmatrix[8][5] = "17";
		STmatrix[8][6] = "27";
		STmatrix[8][7] = "28";
		STmatrix[8][8] = "12";
		STmatrix[8][9] = "11";
		STmatrix[8][10] = "22";
		STmatrix[9][0] = "20";
		STmatrix[9][1] = "02";
		STmatrix[9][2] = "25";
		STmatrix[9][3] = "15";
		STmatrix[9][4] = "22";
		STmatrix[9][5] = "11";
		STmatrix[9][6] = "12";
		STmatrix[9][7] = "14";
		STmatrix[9][8] = "20";
		STmatrix[9][9] = "12";
		STmatrix[9][10] = "12";
		STmatrix[10][0] = "24";
		STmatrix[10][1] = "03";
		STmatrix[10][2] = "05";
		STmatrix[10][3] = "11";
		STmatrix[10][4] = "07";
		STmatrix[10][5] = "15";
		STmatrix[10][6] = "29";
		STmatrix[10][7] = "13";
		STmatrix[10][8] = "18";
		STmatrix[10][9] = "13";
		STmatrix[10][10] = "21";
		STmatrix[11][0] = "10";
		STmatrix[11][1] = "23";
		STmatrix[11][2] = "12";
		STmatrix[11][3] = "06";
		STmatrix[11][4] = "05";
		STmatrix[11][5] = "28";
		STmatrix[11][6] = "19";
		STmatrix[11][7] = "15";
		STmatrix[11][8] = "08";
		STmatrix[11][9] = "14";
		STmatrix[11][10] = "22";
		return STmatrix[ri][co];
	}
	private static String getPadaSyllable(double degree)
	{
		String[] padaSyllables={"ശി","ശു","ര","ച","കു","സ","ഗു","മ","ബു"};
		int[] padaLengths={7,20,6,10,7,18,16,19,17};
		int sct=1;
		if(degree>=360)
		{
			degree=degree-360;
		}
		// 6*degree/80 divides the degree into 13.333-degree segments: sct is the segment index and
		// carry scales the position inside that segment to 0..800. For 50 degrees, 3.75 gives sct
		// 3 and carry 600.
		sct=(int)(6*degree/80);
		double carry=(6*degree/80-sct)*800;
		// The sub-lord sequence starts at the lord of the nakshatra
		int lord=(sct+1)%9;
		if(lord==0)
		{
			lord=9;
		}
		// end starts at index lord-1, and the loop then walks the nine entries in a cycle from
		// there.
		int end=lord-1;
		if(end<0)
		{
			end=0;
		}
		int padaCount=0;
		double runningSum=0;
		// The nine lengths add up to 120, and each is scaled by 800/120, so one full cycle sums to
		// 800 and covers the whole carry range. Tracing 50 degrees from end 3, the sums run 66.7,
		// 113.3, 233.3, 340, 466.7, 580, 626.7. The loop stops after adding index 0, so index 0 is
		// returned.
		while (carry >= runningSum){
			runningSum = runningSum + padaLengths[end]*6.666666666666667;
			padaCount = end;
			// Wraps from index 8 back to 0 so the walk can continue past the end of the table.
			if (end + 1 > 8) { 
				end = 0 ; 
			} 
				else { 
					end = end+ 1 ; 
				}
		}
		return padaSyllables[padaCount];
	}
	private double normalizeDegrees(double degrees) {
		// Removes whole turns by truncating the turn count: 450 gives 1.25 turns, carry 1, and a
		// result of 90.
		int carry = (int)(degrees/360);
		return (degrees/360-carry)*360;
	}
	static String formatDegree (double degree){
		if(degree>=360){
			degree=degree- 360;
		}
		String result = "";
		// For 50 degrees both tables use index 3, and getPadaSyllable adds the entry inside the
		// segment.
		result = result + padaSyllable[(int) (6 * degree / 80)];
		result = result + " (" + padaAksharam[(int) (6 * degree / 80)] + "-" + getPadaSyllable(degree) + ")";
		return result;
	}
	void fillHouses(int m_vargha){
		// Cleared first so each call places planets afresh instead of adding to the slots from the
		// previous call.
		house1="";
		house2="";
		house3="";
		house4="";
		house5="";
		house6="";
		house7="";
		house8="";
		house9="";
		house10="";
		house11="";
		house12="";
		
		// Database planets are numbered 1 to 11, stored at index i-1.
		for(int i=1;i<=11;i++){
			Cursor c =myDb.getPlanet(i);
			String g = c.getString(3);
			// The column 6 value is multiplied before wrapping, so a multiplier of 9 turns 50
			// degrees into 450 and then 90. planetLongitudes is overwritten on every call, so the
			// table built in onCreate() uses the last fillHouses call.
			planetLongitudes[i-1] = normalizeDegrees(c.getDouble(6)*m_vargha);
			// Closed right after reading, so each of the eleven queries releases its cursor before
			// the next one opens.
			c.close();
			// The slot is the count of whole 30-degree steps: 95 degrees gives 3, which appends to
			// house4.
			int pos = (int)(planetLongitudes[i-1]/30);
			switch(pos) {
				case 0: house1=house1+" "+g;
				break;
				case 1: house2=house2+" "+g;
				break;
				case 2: house3=house3+" "+g;
				break;
				case 3: house4=house4+" "+g;
				break;
				case 4: house5=house5+" "+g;
				break;
				case 5: house6=house6+" "+g;
				break;
				case 6: house7=house7+" "+g;
				break;
				case 7: house8=house8+" "+g;
				break;
				case 8: house9=house9+" "+g;
				break;
				case 9: house10=house10+" "+g;
				break;
				case 10: house11=house11+" "+g;
				break;
				case 11: house12= house12+" "+g ;
				break;
				default: house12= "error" ;
				break;
				}
		}
		
	}
    private void loadFontSettings()
	{
		// Reads columns 15 and 19 at the cursor's current position and then closes it; both values
		// feed styleHeader in onCreateView.
		Cursor c =myDb.getSettings();
		fontSize = c.getInt(15);
		fontFileName = c.getString(19);
		c.close();
	}
	private String getChartSize(){
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Keeps 25 pixels clear and uses the smaller side so the square fits, then divides by
		// density. A 1080 by 1920 screen at density 3 gives 1055/3, about 351.67.
		int dpHeight = metrics.heightPixels-25;
		int dpWidth = metrics.widthPixels-25;
		if(dpHeight>dpWidth) dpHeight=dpWidth; //To fit in to the screen...
		return (dpHeight/getResources().getDisplayMetrics().density)+"px";
		
	}
	private void openDatabase()
	{
		// Uses the helper held in a static field of Horoscope instead of creating a new one.
		myDb = Horoscope.dbHelper;
		try {
			myDb.openDatabase();
		} catch(SQLException sqle){
			// Rethrown unchanged, so a failed open aborts onCreate before any data is read.
			throw sqle;
		 
		}
	}
	private void loadBirthData()
	{
		Cursor c = myDb.getHoroscopeData();
		birthYear = c.getInt(2);
		birthMonth = c.getInt(3);
		birthDay = c.getInt(4);
		birthHour = c.getInt(5);
		birthMinute = c.getInt(6);
		latitude = c.getDouble(8);
		longitude = c.getDouble(9);
		timeZoneOffset = c.getDouble(10);
		// Subtracts the zone offset from the decimal hour: 14:30 with offset 5.5 gives 14.5 - 5.5
		// = 9.0.
		localTime = birthHour + birthMinute/60 - timeZoneOffset;
		c.close();
		// this.c is the Calendar field; the c declared above is the Cursor.
		this.c.set(Calendar.DATE, birthDay);
		// Calendar months are 0-based, while the stored month is 1-based.
		this.c.set(Calendar.MONTH, birthMonth-1);
		this.c.set(Calendar.YEAR,birthYear);
		this.c.set(Calendar.HOUR_OF_DAY, (int)birthHour);
		this.c.set(Calendar.MINUTE, (int)birthMinute);
	}
	@Override
	public void onDestroyView(){
	    super.onDestroyView();
	    // Cleared so the fragment keeps no reference to the destroyed view.
	    webView=null;
	}
	@Override
	public void onPause(){
		super.onPause();
	    // Stops any page load still in progress when the fragment pauses.
	    webView.stopLoading();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // onCreate has already run at this point, so the three HTML strings and the font fields
        // are ready for use below.
        View view=inflater.inflate(R.layout.hfragment, container, false);
		webView = (WebView)view.findViewById(R.id.wv);
		okButton=(Button)view.findViewById(R.id.okbt);
		dateInput = (EditText)view.findViewById(R.id.et);
		// Puts a default of 1 in the input while initialized is false.
		if(initialized == false) dateInput.setText("1");
        // Reads fontSize and fontFileName set by loadFontSettings in onCreate().
        styleHeader="<style>@font-face {font-family: 'MyFont';src: url('file:///android_asset/"+fontFileName+"');}body{margin:0;padding:0;background-color:#fff;}table,body{font-family:'MyFont';font-size:"+fontSize+";}table.TBHarmonics{background-color:#fff;margin:10}.TBHarmonics td{width:25%;height:25%;table-layout:fixed;}.band{ background-color:#996600;color:#fff;width:100%;font-weight: bold;}</style>";
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		okButton.setOnClickListener(new ReportButtonListener(this));
		// Loaded with a null base and history URL; the font and the chart icon come from asset
		// URLs written into the HTML.
		webView.loadDataWithBaseURL(null,styleHeader+"ഗ്രഹസ്ഫുടങ്ങളെ വര്‍ഗ്ഗസൂചകമായ ഗുണിതം കൊണ്ട് ഗുണിക്കുമ്പോള്‍ വര്‍ഗ്ഗസ്ഫുടം ലഭിക്കും."+divisionalChartHtml+rashiChartHtml+planetTableHtml, "text/html", "UTF-8", null);
		KeyboardHideListener keyboardHideListener = new KeyboardHideListener();
		dateInput.setOnFocusChangeListener(keyboardHideListener);
		// Holds the same text that was just loaded, saved in the static field.
		chartHtml=styleHeader+"ഗ്രഹസ്ഫുടങ്ങളെ വര്‍ഗ്ഗസൂചകമായ ഗുണിതം കൊണ്ട് ഗുണിക്കുമ്പോള്‍ വര്‍ഗ്ഗസ്ഫുടം ലഭിക്കും."+divisionalChartHtml+rashiChartHtml+planetTableHtml;
        // Return the inflated layout for this fragment
        return view;
    }
	/**
	 * Hides the soft keyboard when the date field loses focus; the switch ignores focus changes on
	 * any other view.
	 */
	private class KeyboardHideListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch(v.getId()){
			case R.id.et:
				if(!hasFocus)
				{
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow (v.getWindowToken(), 0);
				}
				break;
			}
		}    

	}
	public String buildChartTable(String chartName){
		boolean isRashi=false;
		String chartTable;
		// Only this exact name, the one onCreate passes for the first chart, gets the tinted
		// background.
		if(chartName.equals("രാശി")) isRashi=true;
		if(isRashi){
			// getChartSize is called for both width and height, which keeps the table square.
			chartTable="<table class='TBHarmonics' style='background-color:#FFF8DC;' border='1' width='"+getChartSize()+"' height='"+getChartSize()+"' cellspacing='0'>";
		}else{
			chartTable="<table class='TBHarmonics' style='background-color:#fff;' border='1' width='"+getChartSize()+"' height='"+getChartSize()+"' cellspacing='0'>";
		}
		// Slots run clockwise around the 4x4 border: the top row holds 12, 1, 2, 3; the right side
		// holds 4 then 5; the bottom row holds 6 to 9 from right to left; and the left side holds
		// 10 then 11. The middle 2x2 cell holds the icon and the chart name.
		chartTable=chartTable+"<tr><td>"+house12+"</td><td>"+house1+"</td><td>"+house2+"</td><td>"+house3+"</td></tr>";
		chartTable=chartTable+"<tr><td>"+house11+"</td><td colspan='2' align='center' rowspan='2'><img src='file:///android_asset/charticon.png'><br/>"+chartName+"<br/>(പരിവൃത്തി)</td><td>"+house4+"</td></tr>";
		chartTable=chartTable+"<tr><td>"+house10+"</td><td>"+house5+"</td><tr>";
		chartTable=chartTable+"  <td>"+house9+"</td><td>"+house8+"</td><td>"+house7+"</td><td>"+house6+"</td></tr>";
		chartTable=chartTable+"</table>";	
		return chartTable;
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Order matters here: the database must be open before the two loaders read it, and each
		// fillHouses call must come before the buildChartTable call that reads the house strings.
		openDatabase();
		loadBirthData();
		loadFontSettings();
		ephem = Horoscope.ephemeris;
    	birthDate = new astrocalc.JulianDate(birthYear,birthMonth,birthDay,localTime);
        fillHouses(1);
    	rashiChartHtml=buildChartTable("രാശി");
    	fillHouses(1);
    	divisionalChartHtml=buildChartTable(getDivisionName(1));
    	// planetLongitudes now holds the values from the last fillHouses call, and those values
    	// fill every row below.
    	planetTableHtml="<table width='100%'><tr><td><b>വർഗ്ഗസ്ഫുടം</b></td><td><b>രാ. ഭാ. ക.</b></td><td><b>ന.</b></td></tr>";
        for(int i=0;i<11;i++){
            planetLongitude=0;
            degreeInSign=0;
            planetNumber=0;
            signNumber=0;
            signRemainder=0;

            planetLongitude=planetLongitudes[i];
            

            // The sign is the 1-based whole-sign count, and degreeInSign rounds the remainder up.
            // For 95.2 degrees, 3.173 gives sign 4, a remainder of 5.2, and degree 6.
            signRemainder=planetLongitude/30;
            signNumber=(int)(signRemainder)+1;

            signRemainder=signRemainder-(int)signRemainder;
            signRemainder=signRemainder*30;
            signRemainder=Math.ceil(signRemainder);
            degreeInSign=(int)signRemainder;
            planetNumber=i+1;
            // parseInt reads the zero-padded entries as decimal, so "08" gives 8.
            int nakshaDegree  = Integer.parseInt(getTableEntry(signNumber-1,planetNumber-1));
            // Mark the planet when its degree in the sign is the mrityu bhaga degree
            if(nakshaDegree == degreeInSign)
            {
            	planetTableHtml = planetTableHtml+"<tr><td>" + planetNames[i]+"(MB)</td><td>"+PlanetFragment.formatDegrees(planetLongitudes[i])+"</td><td>"+ formatDegree(planetLongitudes[i])+"</td></tr>";
            }else{
            	planetTableHtml = planetTableHtml+"<tr><td>" + planetNames[i]+"</td><td>"+PlanetFragment.formatDegrees(planetLongitudes[i])+"</td><td>"+ formatDegree(planetLongitudes[i])+"</td></tr>";            	
            }
        }
        planetTableHtml = planetTableHtml+"<tr><td colspan='3'></br>MB= ".toString()+"മൃത്യുഭാഗ"+"</br>".toString()+"ന. = ".toString()+"നക്ഷത്രം (നക്ഷത്രാധിപൻ - ഉപാധിപൻ)"+"</br></td></tr>";	
        planetTableHtml = planetTableHtml+"<tr><td colspan='3'><table border='1' width='100%' cellspacing='0'>";
        planetTableHtml = planetTableHtml+"<tr style='font-weight:bold'><td>"+"രാ."+"</td><td>"+"ല"+"</td><td>"+"ര"+"</td><td>"+"ച"+"</td><td>"+"കു"+"</td><td>"+"ബു"+"</td><td>"+"ഗു"+"</td><td>"+"ശു"+
        		"</td><td>"+"മ"+"</td><td>"+"സ"+"</td><td>"+"ശി"+"</td><td>"+"മാ"+"</td></tr>";
        // Legend grid with one row for each sign label and one column for each planet index, 12 by
        // 11 cells taken from getTableEntry.
        for (int i=0;i<12;i++){
        	planetTableHtml = planetTableHtml+"<tr><td>" + rashiNames[i]+"</td>";
            for(int ii=0;ii<11;ii++){
            	planetTableHtml = planetTableHtml+"<td>" + getTableEntry(i,ii)+"</td>";
            } 
            planetTableHtml = planetTableHtml+"</tr>";
        }
        planetTableHtml = planetTableHtml+"</table></td></tr></table>";
	}

	boolean isInRange(int n)
	{
		// Returns true for 1 through 1800 inclusive.
		if(n<1 || n>60*30) return false;
		return true;
	}
	String getDivisionName(int n){
		// Listed multipliers get a fixed label; any other value falls back to D- followed by the
		// number.
		switch(n){
		case 1: return "രാശി (D-1)";
		case 2: return "ഹോര (D-2)";
		case 3: return "ദ്രേക്കാണം (D-3)";
		case 4: return "ചതുര്‍ത്ഥാംശം (D-4)";
		case 5: return "പഞ്ചമാംശം (D-5)";
		case 6: return "ഷഷ്ഠാംശം (D-6)";
		case 7: return "സപ്താംശം (D-7)";
		case 8: return "അഷ്ടാംശം (D-8)";
		case 9: return "നവാംശം (D-9)";
		case 10: return "ദശാംശം (D-10)";
		case 11: return "ഏകാദശാംശം (D-11)";
		case 12: return "ദ്വാദശാംശം (D-12)";
		case 16: return "ഷോഡശാംശം (D-16)";
		case 20: return "വിംശാംശം (D-20)";
		case 24: return "സിദ്ധാംശം (D-24)";
		case 27: return "നക്ഷത്രാംശം (D-27)";
		case 30: return "ത്രിംശാംശം  (D-30)";
		case 40: return "ഖവേദാംശം  (D-40)";
		case 45: return "അക്ഷവേദാംശം  (D-45)";
		case 60: return "ഷഷ്ട്യംശം  (D-60) ";
		case 81: return "നവനവാംശം  (D-81)";
		case 108: return "അഷ്ടോത്തരാംശം (D-108)";
		case 144: return "ദ്വാദശദ്വാദശാംശം  (D-144)";
		default: return "D-"+n;
		}
	}
}
