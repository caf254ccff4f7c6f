/*
 * Callback that ignores its own arguments and hands the three objects captured at construction to
 * the dialog's computeSelectedDate, so each call recomputes from those same three.
 */
package com.belsanix.astroguide;

class TdateCallbackAdapter implements b.b.f{
    final WheelDatePickerDialog activity;
    final b.b.o cday;
    final b.b.o cmonth;
    final b.b.o cyear;
    TdateCallbackAdapter(WheelDatePickerDialog wheelDatePickerDialog,
                         b.b.o day,
                         b.b.o month,
                         b.b.o year){
        this.activity=wheelDatePickerDialog;
        this.cday=day;
        this.cmonth=month;
        this.cyear=year;
    }
    @Override
    public void a(b.b.o chartData, int i, int i1) {
        activity.computeSelectedDate(cday,cmonth,cyear);
    }
}
