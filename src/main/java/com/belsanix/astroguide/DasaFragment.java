/*
 * Builds and shows nine successive dasa periods from the chart database, each with start and end
 * dates and the age at its end. onCreate loads the birth date and the days-per-year factor.
 * onCreateView binds the views and the list adapter. buildDasaList fills the top-level rows and
 * balanceTable, and buildDasaTable then splits a chosen period through two further levels using
 * balanceTable2 and balanceTable3. Every builder uses calendarStart as a scratch calendar and
 * writes its rows into dasaRows, the list the adapter displays.
 */
package com.belsanix.astroguide;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatterBuilder;

public class DasaFragment extends androidx.fragment.app.Fragment {

    DashaListAdapter dasaAdapter;
    static AstroDatabase chartDb;
    static String chartKey = "Moon";

    TextView headText1, headText2;
    TextView headText;
    ListView dasaListView;
    TextView bandText;
    TextView dasaBalText;
    TextView etText, etLabel;
    Spinner dasaOptionSpinner;
    /**
     * Left at 1 here; when it is greater than 1, onCreateView rebuilds the top-level list from
     * planetIndex and resets it to 1.
     */
    int pendingMode = 1;
    /**
     * Planet number 1..9, written by computeBalanceFactor as a side effect and read by
     * onCreateView when pendingMode asks for a rebuild.
     */
    int planetIndex;
    /**
     * dasaFactor comes from settings column 9 and turns period lengths in years into days.
     */
    double dasaFactor, birthBalance;
    /**
     * Period lengths per level, indexed by planet number 1..9. buildDasaList fills balanceTable
     * with whole-period years, buildDasaTable mode 1 fills balanceTable2 and mode 2 fills
     * balanceTable3. Each mode copies the chosen planet's value into slot 0, which the next level
     * divides by, so the levels must be built in the order 1, 2, 3.
     */
    double []balanceTable =new double[10];
    double []balanceTable2 =new double[10];
    double []balanceTable3 =new double[10];
    TextView footerText;
    ViewGroup.MarginLayoutParams listMargins;
    int stateFlag=0;
    /**
     * dasaLabels collects every computed row, while dasaRows holds only the rows shown; the two
     * differ when rows before the birth date are dropped.
     */
    ArrayList<String> dasaLabels =new ArrayList<>();
    ArrayList<String> dasaRows =new ArrayList<>();
    /**
     * Choices offered by the dasa option spinner.
     */
    String []planetNames={"Moon","Lagna","Sun"};
    /**
     * calendarStart is scratch state that each builder resets; birthCalendar is a copy of the
     * birth date that is only read after loadBirthDate.
     */
    Calendar calendarStart=Calendar.getInstance(),birthCalendar=Calendar.getInstance();
    int startYear,startMonth,startDay,currentYear,currentMonth,currentDay,birthYear,birthMonth,birthDay;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    private void loadDb()
    {
        // The database comes from a static field of Horoscope, so it must be set there before
        // onCreate reads settings and birth data.
        chartDb = Horoscope.dbHelper;
    }
    private void loadBirthDate()
    {
        // Horoscope columns 2, 3 and 4 are year, 1-based month and day, and the month is shifted
        // to Calendar's 0-based form. Only the date fields change, so the time of day stays
        // whatever Calendar.getInstance gave.
        Cursor infoCursor = chartDb.getHoroscopeData();
        birthYear =infoCursor.getInt(2);
        birthMonth =infoCursor.getInt(3);
        birthDay =infoCursor.getInt(4);
        calendarStart.set(Calendar.DAY_OF_MONTH,birthDay);
        calendarStart.set(Calendar.MONTH,birthMonth-1);
        calendarStart.set(Calendar.YEAR,birthYear);
        // Cloned so that the builders' later writes to calendarStart leave the birth date intact.
        birthCalendar=(Calendar)calendarStart.clone();
        infoCursor.close();
    }
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // Safe before inflation because buildDasaList only fills the row lists; the adapter
        // created below wraps dasaRows and shows them.
        if(pendingMode >1)
        {
            buildDasaList(planetIndex);
            pendingMode =1;
        }
        View view = inflater.inflate( R.layout.fragment4, container, false);
        etLabel =view.findViewById(R.id.et);
        dasaListView=view.findViewById(R.id.dasalist);
        headText= view.findViewById(R.id.head);
        headText1= view.findViewById(R.id.head1);
        headText2= view.findViewById(R.id.head2);
        dasaOptionSpinner=view.findViewById(R.id.dasaOption);
        bandText=view.findViewById(R.id.band);
        dasaBalText=view.findViewById(R.id.dasaBal);
        etText =view.findViewById(R.id.et);
        // Column 6 of planet row 3 holds the value that formatDasaBalance turns into the birth
        // balance text.
        Cursor mCursor1 = chartDb.getPlanet(3);

        dasaBalText.setText(" ജന്മശിഷ്ടം = "+formatDasaBalance(mCursor1.getDouble(6)));
        mCursor1.close();
        ArrayAdapter<String> dasaAdapter=new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,planetNames);
        dasaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dasaOptionSpinner.setAdapter(dasaAdapter);
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer=inflater1.inflate(R.layout.footer_dec, null, false);
        footerText=footer.findViewById(R.id.footer);
        // Added as not selectable, so the footer never fires the item click listener.
        dasaListView.addFooterView(footer,null,false);
        // Must come after the footer lookup, since applyTextSize also sizes footerText.
        applyTextSize();

        this.dasaAdapter= new DashaListAdapter(chartDb,getActivity(),dasaRows,0);
        dasaListView.setAdapter(this.dasaAdapter);
        listMargins =(ViewGroup.MarginLayoutParams) dasaListView.getLayoutParams();


        dasaOptionSpinner.setOnItemSelectedListener(new HoroscopeSpinnerListener(DasaFragment.this));
        dasaListView.setOnItemClickListener(new InputItemClickListener(DasaFragment.this));
        headText.setOnClickListener(new ModeClickListener(DasaFragment.this));
        headText1.setOnClickListener(new TabSelectClick2(DasaFragment.this));
        headText2.setOnClickListener(new TabSelectClick3(DasaFragment.this));
        return view;
    }


    /**
     * Turns a raw balance value into the years, months and days left in the current period,
     * followed by that period's name. The value is scaled by 6/80. Its whole part plus one, taken
     * mod 9 with 0 mapped to 9, picks the planet, and the unused fraction of that planet's period
     * gives the days left. For example, 100 scales to 7.5, which picks planet 8 with half
     * remaining. With 16 years in dasha column 2 and 360 days a year, that is 2880 days, or 8
     * years, 0 months and 0 days.
     */
    public String formatDasaBalance(double entry)
    {
        Calendar calendar=Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,0);
        calendar.set(Calendar.MONTH,0);
        calendar.set(Calendar.YEAR,0);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        entry=entry*6/80;
        Cursor infoCursor = chartDb.getSettings();
        double year_days = infoCursor.getDouble(9);
        infoCursor.close();
        // A whole part of 8 gives (8+1)%9 = 0, which is mapped to planet 9, so planet numbers stay
        // in 1..9.
        int cplanetIndex = ((int)entry+1)%9;
        if (cplanetIndex == 0)
            cplanetIndex =9;
        Cursor pCursor = chartDb.getDasha(cplanetIndex);
        double days_left = (1-(entry-((int)(entry))))*pCursor.getInt(2)
                * year_days;
        days_left = Math.round(days_left);
        double remDasa =  days_left/year_days;
        int year = (int)remDasa;
        calendar.add(Calendar.DAY_OF_MONTH,(int)days_left);

        // Months are the whole part of the fractional years times 12. Days are the leftover month
        // fraction times year_days/12, rounded. For example, 0.5 of a year gives 6 months and 0
        // days.
        String data=year+" വ"+
                " - " + (int)((remDasa-year) * 12) + " മാ"
                +" - "+(int) Math.round(((remDasa-year) * 12 - (int)((remDasa-year) * 12)) * year_days / 12) +
                " ദി "+pCursor.getString(3);
        pCursor.close();
        return  data;
    }

    /**
     * Prints the Joda period between the two instants as years and months, showing zero values,
     * then appends days. The default period type also splits out weeks, which this formatter does
     * not print, so they are folded back into the day count: 1 week and 3 days prints as 10 days.
     * Hours and smaller units are dropped.
     */
    public String formatPeriod(Calendar came,Calendar would_happen)
    {
        DateTime date1 =new DateTime(came);
        DateTime date2 =new DateTime(would_happen);
        Period datePeriod=new Period(date1,date2);
        PeriodFormatterBuilder monthDayFormatter = new PeriodFormatterBuilder();
        monthDayFormatter.printZeroAlways();
        monthDayFormatter.appendYears();
        monthDayFormatter.appendSuffix(" വ ");
        monthDayFormatter.appendMonths();
        monthDayFormatter.appendSuffix(" മാ ");
        monthDayFormatter.printZeroAlways();
        int days=datePeriod.getDays()+datePeriod.getWeeks()*7;
        return monthDayFormatter.toFormatter().print(datePeriod)+days+" ദി";

    }
    /**
     * Builds the nine sub-periods inside the period named pname, starting on date given as
     * dd-MM-yyyy. Mode 1 reads balanceTable and divides by 120. Mode 2 reads balanceTable2 and
     * divides by the slot-0 value that mode 1 stored, and any other mode does the same one level
     * down with balanceTable3. If the birth date falls after date, rows ending before birth are
     * dropped and the row spanning birth is relabelled to start at birth.
     */
    public void buildDasaTable(String date,String pname,int mode)
    {
        dasaLabels.clear();
        dasaRows.clear();
        String []date1=date.split("-");
        int year = Integer.parseInt(date1[2]);
        int month = Integer.parseInt(date1[1])- 1;
        int day = Integer.parseInt(date1[0]);

        boolean birthAfter=false;
        // Only the date fields are set, so the time of day left in calendarStart still takes part
        // in the comparison with birthCalendar.
        calendarStart.set(year,month,day);
        if(birthCalendar.after(calendarStart))
        {
            birthAfter=true;
        }

        Cursor mCursor1 = chartDb.getDasaRowByName(pname);
        int startPlanet = mCursor1.getInt(0);
        mCursor1.close();
        Calendar would_happen;



        double dayYear= 120.0;
        double divider=1.0;
        int temp_year1=year;
        int temp_month1=month;
        int temp_day1=day;

        // pick the period table for the requested level
        double[] table;
        if(mode==1)
        {
            table=balanceTable;
            table[0]=table[startPlanet];
            divider=dayYear;
        }
        else if(mode==2)
        {
            table=balanceTable2;
            // Relies on a mode 1 run, the only place balanceTable[0] is set.
            divider= balanceTable[0];
            table[0]=table[startPlanet];
        }
        else
        {
            table=balanceTable3;
            divider= balanceTable2[0];
            table[0]=table[startPlanet];
        }
        double dasaYears = table[startPlanet];
        double added_days=0;
        int odasaPlanet;
        int dasaFlag=0;
        // Visits nine planets starting at startPlanet and wraps past 9 back to 1; start 7 gives 7,
        // 8, 9, 1 .. 6.
        for (int i = startPlanet; i <= startPlanet + 8; i++) {
            if (i > 9)
                odasaPlanet = i - 9;
            else
                odasaPlanet = i;


            // Reset to the table's start date on each pass. The end date is the start plus the
            // running day total, so rounding is applied once to the total rather than piling up
            // row by row.
            calendarStart.set(temp_year1,temp_month1,temp_day1);
            Cursor dCursor = chartDb.getDasha(odasaPlanet);
            String dasaName = dCursor.getString(1);
            dCursor.close();
            // After the first pass, day, month and year hold the previous row's end date, which
            // becomes this row's start.
            String string = dasaName +" "+day + "-" + (month + 1) + "-" + year + " മു ";
            // A sub-period lasts table[p] × dasaYears / divider years. In mode 1, with 20 years
            // chosen and 6 for planet p, that is 6 × 20 / 120 = 1 year, stored as planet p's
            // length for the next level.
            if(mode==1)
                balanceTable2[odasaPlanet]=table[odasaPlanet]*dasaYears/divider;
            else if(mode==2)
                balanceTable3[odasaPlanet]=table[odasaPlanet]*dasaYears/divider;

            // The same length converted to days by dasaFactor and added to the running total.
            added_days += table[odasaPlanet]*dasaYears*dasaFactor/divider;

            // Because calendarStart was just reset, would_happen holds the table's start date
            // rather than this row's start.
            would_happen=(Calendar)calendarStart.clone();
            calendarStart.add(Calendar.DAY_OF_MONTH, (int)(Math.round(added_days)));
            year = calendarStart.get(Calendar.YEAR);
            month = calendarStart.get(Calendar.MONTH);
            day = calendarStart.get(Calendar.DAY_OF_MONTH);
            string = string + day + "-" + (month + 1) + "-" + year + " (" + formatPeriod(birthCalendar,calendarStart) + ")";
            if(birthAfter)
            {
                if(dasaFlag==1)
                    dasaRows.add(string);
                // With birthAfter true, would_happen never follows birth, so this test picks the
                // first row ending on or after the birth date. That row is shown from the birth
                // date and sets dasaFlag, so every later row is kept by the check above and this
                // row is not added twice.
                if(calendarStart.compareTo(birthCalendar)>=0&&would_happen.compareTo(birthCalendar)<=0&&dasaFlag!=1)
                {
                    String string1 = dasaName +" "+birthCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (birthCalendar.get(Calendar.MONTH)+1) +
                            "-" + birthCalendar.get(Calendar.YEAR) + " മു ";
                    Log.d("dob","dob="+birthCalendar.getTime());
                    string1 = string1 + day + "-" + (month + 1) + "-" + year + " (" + formatPeriod(birthCalendar,calendarStart) + ")";
                    dasaRows.add(string1);
                    dasaFlag=1;
                }

            }

            else {
                dasaRows.add(string);
            }
            dasaLabels.add(string);

        }
        // Level 1 rows use adapter mode 0 and deeper levels use mode 1; the new adapter replaces
        // the one set in onCreateView.
        if(mode<2)
            dasaAdapter= new DashaListAdapter(chartDb,getActivity(),dasaRows,0);

        else
            dasaAdapter= new DashaListAdapter(chartDb,getActivity(),dasaRows,1);
        dasaListView.setAdapter(dasaAdapter);
    }
    /**
     * Uses the same scaling and planet choice as formatDasaBalance and stores the planet in the
     * planetIndex field. It returns the elapsed part of that planet's period in days: 1-(1-f)
     * equals f, so 7.5 picks planet 8 and returns half its years times dasaFactor.
     */
    public double computeBalanceFactor(double remBalance)
    {
        remBalance=remBalance*6/80;
        int plindex =(int)(remBalance);

        planetIndex =(plindex+1)%9;
        if(planetIndex ==0)
            planetIndex =9;
        Cursor pCursor=chartDb.getDasha( planetIndex);
        int dasa_year =pCursor.getInt(2);
        pCursor.close();
        return  (1-(1-(remBalance -plindex)))*dasa_year *
                dasaFactor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
            {
        super.onCreate(savedInstanceState);
        loadDb();
        loadBirthDate();

        Cursor infoCursor = chartDb.getSettings();
        dasaFactor =infoCursor.getDouble(9);
        infoCursor.close();
        // calendarStart still holds the birth date that loadBirthDate set, so these fields receive
        // that date.
        currentYear =calendarStart.get(Calendar.YEAR);
        currentMonth =calendarStart.get(Calendar.MONTH);
        currentDay =calendarStart.get(Calendar.DAY_OF_MONTH);

    }
    /**
     * Builds the nine top-level periods, starting with the planet passed in and from startYear,
     * startMonth and startDay. The parameter shadows the planetIndex field. Each planet's full
     * period length is recorded in balanceTable for buildDasaTable mode 1. Each end date is the
     * start plus the running total of period years times dasaFactor. The first row is labelled
     * from the birth date instead of the start date.
     */
    public void buildDasaList( int planetIndex) {

        dasaLabels.clear();
        dasaRows.clear();
        double added_days = 0;
        int odasaPlanet;
        int counter = planetIndex;
        int year=startYear;
        int month=startMonth;
        int day=startDay;
        for (int i = counter; i <= counter + 8; i++) {
            if (i > 9)
                odasaPlanet = i - 9;
            else
                odasaPlanet = i;

            calendarStart.set(startYear,startMonth,startDay);
            Cursor pCursor = chartDb.getDasha(odasaPlanet);
            String string = pCursor.getString(1) +" "+day + "-" + (month + 1) + "-" + year + " മു ";
            balanceTable[odasaPlanet] = pCursor.getDouble(2);
            added_days += pCursor.getInt(2) * dasaFactor;

            calendarStart.add(Calendar.DAY_OF_MONTH, (int)(Math.round(added_days)));
            year = calendarStart.get(Calendar.YEAR);
            month = calendarStart.get(Calendar.MONTH);
            day = calendarStart.get(Calendar.DAY_OF_MONTH);
            string = string + day + "-" + (month + 1) + "-" + year + " (" + formatPeriod(birthCalendar,calendarStart) + ")";
            if(i==counter)
            {
                String string1 = pCursor.getString(1) +" "+birthCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (birthCalendar.get(Calendar.MONTH)+1) +
                        "-" + birthCalendar.get(Calendar.YEAR) + " മു ";
                string1 = string1 + day + "-" + (month + 1) + "-" + year + " (" + formatPeriod(birthCalendar,calendarStart) + ")";
                dasaRows.add(string1);


            }
            else {
                dasaRows.add(string);
            }
            pCursor.close();
            dasaLabels.add(string);

        }
    }
    /**
     * Settings column 15 is the base text size in dp; headings and labels use 3 less and the
     * footer 5 less. Every view, footerText included, must be bound first.
     */
    final void applyTextSize()
    {
        Cursor mCursor = chartDb.getSettings();
        int textSize = mCursor.getInt(15);
        mCursor.close();
        headText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize-3);
        headText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize-3);
        headText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize-3);
        dasaBalText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize-3);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize-5);
        bandText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize-3);
        etText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize-3);
        etLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize-3);
    }

}
