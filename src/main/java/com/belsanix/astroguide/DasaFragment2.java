/*
 * Shows a spinner, a balance line and a WebView listing nine dasa periods from birth, each with a
 * nested table of nine sub-periods. onCreate loads the shared database, the birth date and the
 * display settings. onCreateView wires the spinner to DasaSpinnerListener, which sets balance and
 * the start-date fields and then calls buildDasaRows. buildDasaRows calls buildDasaTable once per
 * row. Both reuse the currentCalendar field as a scratch calendar, so each resets it before use,
 * while birthCalendar stays fixed at the birth date.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

public class DasaFragment2 extends Fragment {
    /**
     * Birth date copied from currentCalendar in onCreate. DasaSpinnerListener resets
     * currentCalendar to it before each recalculation.
     */
    int baseYear;
    int baseMonth;
    int baseDay;
    Double balance;
    TextView balanceText;
    Spinner dasaSpinner;
    TextView titleText;
    WebView webView;
    int birthYear;
    Calendar currentCalendar = Calendar.getInstance();

    Calendar birthCalendar = Calendar.getInstance();
    /**
     * Start of the period running at birth, written by DasaSpinnerListener before buildDasaRows
     * reads it. It is never later than the birth date, because the listener only moves back.
     */
    int currentYear;
    int currentMonth;
    int currentDay;
    int birthMonth;
    int birthDay;
    Double ratio;
    int genderCode;
    /**
     * Row number passed to getDasha, set by DasaSpinnerListener. It lies in 1 to 9 for a
     * non-negative balance.
     */
    int dasaIndex;
    String fontFile;
    int fontSize;
    String[] dasaOptions = {"Moon", "Lagna", "Sun"};
    /**
     * Static, so it is shared with DasaSpinnerListener and every instance. It is set from
     * Horoscope.dbHelper in onCreate().
     */
    static AstroDatabase db;
    static String selectedDasa = "Moon";

    private void loadDisplaySettings() {
        Cursor settings = db.getSettings();
        ratio = settings.getDouble(9);
        fontFile = settings.getString(19);
        fontSize = settings.getInt(15);
        settings.close();
    }

    private void initDatabase() {
        db = Horoscope.dbHelper;
    }

    private void loadBirthDate() {
        Cursor birth = db.getHoroscopeData();
        birthYear = birth.getInt(2);
        birthMonth = birth.getInt(3);
        birthDay = birth.getInt(4);

        // Calendar fields 5, 2 and 1 are DATE, MONTH and YEAR. MONTH is zero-based, hence the
        // minus one. The time of day keeps the current clock values.
        currentCalendar.set(5, birthDay);
        currentCalendar.set(2, birthMonth - 1);
        currentCalendar.set(1, birthYear);

        // Cloned so that later scratch use of currentCalendar leaves the birth date untouched.
        birthCalendar = (Calendar) currentCalendar.clone();
        birth.close();
    }

    private void applyTextSize() {
        Cursor settings = db.getSettings();
        int size = settings.getInt(15);
        settings.close();

        // Unit 1 is dip, so a stored size of 18 gives 15 dp text.
        titleText.setTextSize(1, (size - 3));
        balanceText.setTextSize(1, (size - 3));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the fragment's reference to the destroyed view.
        webView = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment2, container, false);
        webView = (WebView) root.findViewById(R.id.wv);
        dasaSpinner = (Spinner) root.findViewById(R.id.dasaOption);
        titleText = (TextView) root.findViewById(R.id.et);
        balanceText = (TextView) root.findViewById(R.id.dasaBal);
        applyTextSize();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, dasaOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dasaSpinner.setAdapter(adapter);
        dasaSpinner.setOnItemSelectedListener(new DasaSpinnerListener(this));
        return root;
    }

    public String formatBalance(double balance) {
        Calendar balanceDate = Calendar.getInstance();
        // The date and time fields are zeroed to give a fixed base. After the day count is added,
        // get(DATE) supplies the days figure of the result.
        balanceDate.set(5, 0);
        balanceDate.set(2, 0);
        balanceDate.set(1, 0);
        balanceDate.set(11, 0);
        balanceDate.set(12, 0);

        // Example: balance 100 gives exact 7.5, base 7 and offset 8. A base of 8 would give 0,
        // which is mapped to 9, so the offset stays in 1 to 9 for non-negative balances.
        double exact = balance * 6 / 80;
        int base = (int) exact;
        int offset = (base + 1) % 9;
        if (offset == 0) {
            offset += 9;
        }

        Cursor dasa = db.getDasha(offset);
        // The unused fraction (here 0.5) of the row's column 2 value is scaled by ratio and
        // rounded to days. With a column 2 value of 10 and a ratio of 360, this gives 1800 days,
        // 5.0 years, 0 months.
        double days = Math.round((1 - (exact - base)) * dasa.getInt(2) * ratio);
        double years = days / ratio;
        int wholeYears = (int) years;

        balanceDate.add(5, (int) days);
        String result = wholeYears + " Yr.- " + ((int) ((years - wholeYears) * 12)) + " Mo.- " + balanceDate.get(5) + " Days " + dasa.getString(3);
        dasa.close();
        return result;
    }

    /**
     * Builds the sub-period table of the row named dasaName. startDate must be day-month-year
     * joined by dashes, as buildDasaRows writes it; a malformed value throws from the array index
     * or parseInt.
     */
    public String buildDasaTable(String startDate, String dasaName) {
        String[] parts = startDate.split("-");
        StringBuilder table = new StringBuilder("<table border=1  width='70%' align='right'>");
        int parentYear = Integer.parseInt(parts[2]);
        int month = Integer.parseInt(parts[1]) - 1;
        int day = Integer.parseInt(parts[0]);
        currentCalendar.set(parentYear, month, day);
        // When birth falls after the period start, rows ending before birth are dropped, and the
        // row containing birth is shown from the birth date.
        boolean birthLater = birthCalendar.after(currentCalendar);

        Cursor dasa = db.getDasaRowByName(dasaName);
        int rowIndex = dasa.getInt(0);
        double totalDays = (double) dasa.getInt(2);
        // Running total of sub-period lengths in days. Each end date is the parent start plus this
        // total, rounded, so rounding does not build up from row to row.
        double accumulated = 0.0;
        String birthRow = "";
        boolean insertedBirthRow = false;

        int year = parentYear;
        int rowMonth = month;
        int rowDay = day;
        for (int i = rowIndex; i <= rowIndex + 8; i++) {
            // Indices past 9 wrap around. Starting at 7, the rows run 7, 8, 9, 1 and on to 6.
            int itemIndex = i > 9 ? i - 9 : i;
            currentCalendar.set(parentYear, month, day);
            Calendar rowStart = (Calendar) currentCalendar.clone();
            Cursor item = db.getDasha(itemIndex);
            String row = "<tr><td>" + item.getString(1) + "</td><td>";
            row = row + rowDay + "-" + (rowMonth + 1) + "-" + year + "</td><td> - </td><td>";
            // Each sub-period length is the item's column 2 value times the parent's column 2
            // value, times ratio, divided by 120.
            accumulated += ((double) item.getInt(2)) * totalDays * ratio / 120;

            currentCalendar.add(5, (int) Math.round(accumulated));
            year = currentCalendar.get(1);
            rowMonth = currentCalendar.get(2);
            rowDay = currentCalendar.get(5);

            row = row + rowDay + "-" + (rowMonth + 1) + "-" + year + "</td></tr>";
            if (birthLater) {
                // Appended before the birth check below, so the row that gets the birth-date start
                // is not also added in full.
                if (insertedBirthRow) {
                    table.append(row);
                }
                // Matches the first row whose span includes the birth date. After that, every
                // later row passes the check above instead.
                if (currentCalendar.compareTo(birthCalendar) >= 0 && rowStart.compareTo(birthCalendar) <= 0 && !insertedBirthRow) {
                    birthRow = "<tr><td>" + item.getString(1) + "</td><td>" + birthCalendar.get(5) + "-" + (birthCalendar.get(2) + 1) + "-" + birthCalendar.get(1) + "</td><td> - </td><td>";
                    table.append(birthRow + rowDay + "-" + (rowMonth + 1) + "-" + year + "</td></tr>");
                    insertedBirthRow = true;
                }
            } else {
                table.append(row);
            }
            item.close();
        }
        dasa.close();
        return table + "</table>";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because every later step reads the static db.
        initDatabase();
        loadBirthDate();
        loadDisplaySettings();
        // The initial balance comes from planet row 3, the row DasaSpinnerListener also uses for
        // the first option.
        Cursor balances = db.getPlanet(3);
        balance = balances.getDouble(6);
        balances.close();
        // At this point currentCalendar still holds the birth date set by loadBirthDate.
        baseYear = currentCalendar.get(1);
        baseMonth = currentCalendar.get(2);
        baseDay = currentCalendar.get(5);
    }

    public String buildDasaRows(int dasaIndex) {
        StringBuilder rows = new StringBuilder();
        int year = currentYear;
        int month = currentMonth;
        int day = currentDay;
        double daysAccumulated = 0.0;

        for (int i = dasaIndex; i <= dasaIndex + 8; i++) {
            int row = i > 9 ? i - 9 : i;
            // Reset on every pass because buildDasaTable, called below, moves currentCalendar.
            currentCalendar.set(currentYear, currentMonth, currentDay);
            Cursor dasa = db.getDasha(row);
            String label = "<tr><td><b>" + dasa.getString(1) + "</b></td>";
            String startDate = day + "-" + (month + 1) + "-" + year;
            label = label + "<td><b>" + day + "-" + (month + 1) + "-" + year + "</b></td><td><b>മു.</b></td>";

            // Running total of column 2 times ratio, so each end date counts from the start of the
            // period running at birth.
            daysAccumulated += dasa.getInt(2) * ratio;
            currentCalendar.add(5, (int) Math.round(daysAccumulated));

            year = currentCalendar.get(1);
            month = currentCalendar.get(2);
            day = currentCalendar.get(5);

            String endRow = "<td><b>" + day + "-" + (month + 1) + "-" + year + "</b></td><td><b>വരെ</b></td></tr>";
            label = label + endRow;

            // The first period is shown from the birth date rather than its computed start. Its
            // nested table still gets the computed start, so buildDasaTable can trim the
            // sub-periods before birth.
            if (i == dasaIndex) {
                String birthRow = "<tr><td><b>" + dasa.getString(1) + "</b></td><td><b>" + birthCalendar.get(5) + "-" + (birthCalendar.get(2) + 1) + "-" + birthCalendar.get(1) + "</b></td><td><b>മു.</b></td>";
                rows.append(birthRow + "<td><b>" + day + "-" + (month + 1) + "-" + year + "</b></td><td><b>വരെ</b></td></tr>");
            } else {
                rows.append(label);
            }
            rows.append("<tr><td colspan=5>" + buildDasaTable(startDate, dasa.getString(3)) + "</td></tr>");
            dasa.close();
        }
        return rows.toString();
    }
}
