/*
 * Date picker dialog built in code: a row of three b.b.o views for day, month and year sits above
 * an OK and Cancel row. Month and year start from the given Calendar, and computeSelectedDate
 * rebuilds the day adapter to fit the chosen month and year. TdateCallbackAdapter is passed to the
 * month and year views through a. The buttons hand the caller's DatePickerListener to
 * DateClickListener or ActionClickListener.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Calendar;

public class WheelDatePickerDialog extends Dialog {
	private Context context;
	/**
	 * Years run yearRange either side of the current year, and a year's item index is its offset
	 * from the lowest: with current year Y, year Y-115 is item 0 and Y-30 is item 85.
	 */
	private int yearRange=115;

	public WheelDatePickerDialog(Context context,Calendar date,DatePickerListener onSet) {
		super(context);
		this.context = context;
		LinearLayout layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout whlayout = new LinearLayout(this.context);
        final LinearLayout bnlayout = new LinearLayout(this.context);
        final Button btOK =  new Button(this.context);
		final Button btCancel =  new Button(this.context);
		btOK.setTextSize(18);
        btCancel.setTextSize(18);
        btOK.setText("OK");
		btCancel.setText("Cancel");
        final b.b.o mnWheel= new b.b.o(this.context);
		final b.b.o yrWheel= new b.b.o(this.context);
		final b.b.o dtWheel= new b.b.o(this.context);
		whlayout.addView(dtWheel,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
				1));
		whlayout.addView(mnWheel,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
				.95f));
		whlayout.addView(yrWheel,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
				.95f));
		// requestWindowFeature has to precede setContentView, which runs only after the layout is
		// built.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        bnlayout.addView(btOK,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
        		1));
        bnlayout.addView(btCancel,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
        		1));
        bnlayout.setPadding(5, 5, 5, 5);
        layout.addView(whlayout);
		layout.addView(bnlayout);
		setContentView(layout);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TdateCallbackAdapter tdateListner = new TdateCallbackAdapter(this, yrWheel, mnWheel, dtWheel);
        Calendar today=Calendar.getInstance();
		int month = date.get(Calendar.MONTH);
		String months[] = new String[] {"Jan", "Feb", "Mar", "Apr", "May", "Jun","Jul", "Aug", "Sep","Oct", "Nov", "Dec"};
		// The months array follows Calendar.MONTH order, so the zero-based month serves directly
		// as the item index.
		mnWheel.setViewAdapter(new MonthWheelAdapter(context, months,month));
		mnWheel.setCurrentItem(month);
		mnWheel.a(tdateListner);
		int year= date.get(Calendar.YEAR);
		int curyear=today.get(Calendar.YEAR);
		yrWheel.setViewAdapter(new NumericWheelAdapter(context, curyear - yearRange, curyear + yearRange,yearRange));
		yrWheel.setCurrentItem(year- (curyear- yearRange));
		yrWheel.a(tdateListner);
		// Runs before the day item is set, so the day adapter already exists and covers every day
		// of the starting month.
		computeSelectedDate(yrWheel, mnWheel, dtWheel);
		dtWheel.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
		btOK.setOnClickListener(new DateClickListener(this, yrWheel, mnWheel, dtWheel, onSet));
		btCancel.setOnClickListener(new ActionClickListener(this, onSet));
	}
	/**
	 * Turns the current items back into a date: today's year plus the year item minus yearRange,
	 * and the month item as the zero-based month. The day is set to 1 before the month length is
	 * read, so a late current day cannot roll the month over. The day adapter is rebuilt for 1 to
	 * maxDays and the day is clamped: day 31 followed by a switch to a 30-day month gives min(30,
	 * 31) = 30. Time fields keep the current time.
	 */
	Calendar computeSelectedDate(b.b.o year,
			b.b.o month, b.b.o day){
		Calendar cal= Calendar.getInstance();
		cal.set(Calendar.YEAR,cal.get(Calendar.YEAR) + (year.getCurrentItem() - yearRange));
		cal.set(Calendar.MONTH, month.getCurrentItem());
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new NumericWheelAdapter(context, 1,
				maxDays, cal.get(Calendar.DAY_OF_MONTH) - 1));
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		 day.a(curDay - 1, true);
		cal.set(Calendar.DAY_OF_MONTH, curDay);
		return cal;
	}
	/**
	 * onDateSet receives the dialog and the chosen date; onCancelled receives only the dialog.
	 */
	public interface DatePickerListener{
		void onDateSet(Dialog dialog,Calendar calendar);
		void onCancelled(Dialog dialog);
	}
	/**
	 * Records the last index passed to a in position, keeps the constructor's elementvalue, calls
	 * b with 21, and sets item text to bold.
	 */
	private class NumericWheelAdapter extends b.b.e	{
		int position, elementvalue;

		public NumericWheelAdapter(Context context, int start, int end,int elementvalue) {
			super(context, start, end);
			this.elementvalue=elementvalue;
			int txtsiz=21;
			b(txtsiz);
		}
		@Override
		public View a(int index, View cachedView, ViewGroup parent) {
			this.position= index;
			return super.a(index, cachedView,parent);
		}
		@Override
		protected void a(TextView view) {
			super.a(view);
			view.setTypeface(null, Typeface.BOLD);
		}
	}
	/**
	 * Same pattern as NumericWheelAdapter, but over the month name array.
	 */
	private class MonthWheelAdapter extends b.b.c_2<String>	{
		int position, elementvalue;
		public MonthWheelAdapter(Context context, String[] items,int elementvalue) {
			super(context,items);
			this.elementvalue=elementvalue;
			int txtsiz=21;
			b(txtsiz);
		}
		@Override
		public View a(int index, View cachedView, ViewGroup parent) {
			this.position= index;
			return super.a(index, cachedView, parent);
		}
		@Override
		protected void a(TextView view) {
			super.a(view);
			view.setTypeface(null, Typeface.BOLD);
		}
	}
}
