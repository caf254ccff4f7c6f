/*
 * Saves a date and time typed into a dialog for EditChart. After the five text fields pass
 * EditChart.requireText, the hour is checked and changed from 12-hour to 24-hour form using the
 * AM/PM spinner. The date text is then checked with EditChart.isValidDate. The resulting Calendar
 * goes to chart.setDateTime and then to the database helper before the dialog closes.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Calendar;

class EditChartSaveListener2 implements android.view.View.OnClickListener {

    final Dialog dialog;
    final EditText day;
    final EditText month;
    final EditText year;
    final EditText hour;
    final EditText minute;
    final Spinner ampmSpinner;

    final EditChart chart;

    EditChartSaveListener2(EditChart chart, EditText day2, EditText month2, EditText year2, EditText hour2, EditText minute2, Spinner ampmcinner,
                           Dialog dialog2) {
        super();
        this.chart = chart;
        this.day = day2;
        this.month = month2;
        this.year = year2;
        this.hour = hour2;
        this.minute = minute2;
        this.ampmSpinner = ampmcinner;
        this.dialog = dialog2;
    }


    /**
     * validate the fields, convert the AM/PM hour to 24-hour time,
     * check the date, store the date and time, dismiss dialog.
     */
    @Override
    public void onClick(View v) {
        // Continues only if requireText returns false for all five fields; the && chain stops at
        // the first field returning true.
        if (!EditChart.requireText(chart, day) && !EditChart.requireText(chart, month) && !EditChart.requireText(chart, year) && !EditChart.requireText(chart, hour) && !EditChart.requireText(chart, minute)) {
            int date = Integer.parseInt(day.getText().toString());
            int month = Integer.parseInt(this.month.getText().toString());
            int year = Integer.parseInt(this.year.getText().toString());

            int hourValue = Integer.parseInt(hour.getText().toString());
            int minuteValue = Integer.parseInt(minute.getText().toString());
            int ampm = ampmSpinner.getSelectedItemPosition();
            // Spinner position 1 is handled as PM and limits the hour to 12, while position 0 lets
            // any hour up to 23 pass. A failing time shows a toast and keeps the dialog open.
            if (hourValue < 0 || minuteValue < 0 || minuteValue > 59 || hourValue > 23 || (ampm == 1 && hourValue > 12)) {
                Toast.makeText(chart.getApplicationContext(), "Enter Correct Time", Toast.LENGTH_LONG).show();
                return;
            }

            Calendar cal = Calendar.getInstance();

            // Example: hour 3 with PM becomes 15, while 12 with PM stays 12.
            if (ampm == 1 && (hourValue != 12)) {
                hourValue += 12;
            }
            // Hour 12 with AM becomes 0, so 12:30 AM is stored as 00:30.
            if (ampm == 0 & hourValue == 12) {
                hourValue = 0;
            }
            String dateText = date + "-" + month + "-" + year;
            if (EditChart.isValidDate(dateText)) {
                // The month index is one less than the typed month; seconds and milliseconds keep
                // the values from Calendar.getInstance.
                cal.set(year, month - 1, date, hourValue, minuteValue);

                chart.setDateTime(cal);
                // The values are read back from the Calendar, so the month is shifted back into
                // the range 1 to 12 before it is saved.
                chart.dbHelper.saveHoroscopeDate(cal.get(Calendar.DATE), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                dialog.dismiss();
            } else {
                Toast.makeText(chart.getApplicationContext(), "Enter Correct Date", Toast.LENGTH_LONG).show();

            }
        }
    }

}
