package com.belsanix.astroguide;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import java.util.Calendar;

import b.b.c_2;
import b.b.e;
import b.b.o;

/**
 * Dialog built in code with day, month, year, hour, minute and AM/PM wheels plus OK and Cancel;
 * OK reports the chosen date and time to the DateSetListener and Cancel reports a cancel.
 */
public class DateTimePickerDialog extends Dialog {
	private Context context;
	/**
	 * The year wheel covers this many years either side of the current year, so index 115 is the
	 * current year.
	 */
	private int yearRange=115;

	public DateTimePickerDialog(Context context, Calendar date, DateSetListener onSet) {
		super(context);
		this.context = context;
		LinearLayout layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final LinearLayout dtlayout = new LinearLayout(this.context);
		final LinearLayout tmlayout = new LinearLayout(this.context);
		final LinearLayout bnlayout = new LinearLayout(this.context);
		final Button btOK = new Button(this.context);
		final Button btCancel = new Button(this.context);
		btOK.setTextSize(18);
		btCancel.setTextSize(18);
		btOK.setText("OK");
		btCancel.setText("Cancel");
		final o dtWheel = new o(this.context);
		final o mnWheel = new o(this.context);
		final o yrWheel = new o(this.context);
		final o hrWheel = new o(this.context);
		final o minWheel = new o(this.context);
		final o ampmWheel = new o(this.context);
		dtlayout.addView(dtWheel, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		dtlayout.addView(mnWheel, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, .95f));
		dtlayout.addView(yrWheel, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, .95f));
		tmlayout.addView(hrWheel, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		tmlayout.addView(minWheel, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		tmlayout.addView(ampmWheel, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		// This must run before setContentView; Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		bnlayout.addView(btOK, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		bnlayout.addView(btCancel, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		bnlayout.setPadding(5, 5, 5, 5);
		layout.addView(dtlayout);
		layout.addView(tmlayout);
		layout.addView(bnlayout);
		setContentView(layout);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ChartUpdater updater = new ChartUpdater(this, dtWheel, mnWheel, yrWheel, hrWheel, minWheel, ampmWheel);
		int curyear = Calendar.getInstance().get(Calendar.YEAR);
		// Month index is the zero-based Calendar.MONTH value.
		mnWheel.setViewAdapter(new c_2<String>(context, new String[] {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"}));
		mnWheel.setCurrentItem(date.get(Calendar.MONTH));
		mnWheel.a(updater);
		yrWheel.setViewAdapter(new e(context, curyear - yearRange, curyear + yearRange));
		yrWheel.setCurrentItem(date.get(Calendar.YEAR) - (curyear - yearRange));
		yrWheel.a(updater);
		// Hour index 0 is 1 o'clock and index 11 is 12 o'clock.
		hrWheel.setViewAdapter(new e(context, 1, 12));
		hrWheel.setCurrentItem((date.get(Calendar.HOUR) + 11) % 12);
		minWheel.setViewAdapter(new e(context, 0, 59));
		minWheel.setCurrentItem(date.get(Calendar.MINUTE));
		ampmWheel.setViewAdapter(new c_2<String>(context, new String[] {"AM", "PM"}));
		ampmWheel.setCurrentItem(date.get(Calendar.AM_PM));
		// The day wheel gets its adapter here, once year and month are set, so its length fits
		// that month; it must run before the day index below is set.
		buildCalendar(dtWheel, mnWheel, yrWheel, hrWheel, minWheel, ampmWheel);
		dtWheel.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
		btOK.setOnClickListener(new CalendarClickListener(this, dtWheel, mnWheel, yrWheel, hrWheel, minWheel, ampmWheel, onSet));
		btCancel.setOnClickListener(new ChartClickListener(this, onSet));
	}

	/**
	 * Rebuilds the day wheel for the chosen year and month and returns the chosen date and time,
	 * seconds taken from now.
	 */
	Calendar buildCalendar(o day, o month, o year, o hour, o minute, o ampm) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + (year.getCurrentItem() - yearRange));
		cal.set(Calendar.MONTH, month.getCurrentItem());
		// Day 1 is set before reading the month length so a day such as 31 cannot roll the chosen
		// month into the next one.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new e(context, 1, maxDays));
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.a(curDay - 1, true);
		cal.set(Calendar.DAY_OF_MONTH, curDay);
		cal.set(Calendar.HOUR, (hour.getCurrentItem() + 1) % 12);
		cal.set(Calendar.MINUTE, minute.getCurrentItem());
		cal.set(Calendar.AM_PM, ampm.getCurrentItem());
		return cal;
	}

	public interface DateSetListener {
		void onDateSet(Dialog dialog, Calendar calendar);
		void onCancel(Dialog dialog);
	}
}
