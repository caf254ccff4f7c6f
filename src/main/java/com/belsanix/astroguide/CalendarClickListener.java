/*
 * On a click, asks the owning DateTimePickerDialog to build a Calendar from the six o objects it
 * was given, then passes the dialog and that Calendar to the DateSetListener's onDateSet. The six
 * go to buildCalendar in the order first to sixth, the same order ChartUpdater uses, so the
 * constructor arguments must follow the order buildCalendar expects.
 */
package com.belsanix.astroguide;

import android.view.View;

import b.b.o;

import java.util.Calendar;

class CalendarClickListener implements View.OnClickListener {
    final DateTimePickerDialog owner;
    final o first;
    final o second;
    final o third;
    final o fourth;
    final o fifth;
    final o sixth;
    final DateTimePickerDialog.DateSetListener callback;

    CalendarClickListener(DateTimePickerDialog owner,
                          o first,
                          o second,
                          o third,
                          o fourth,
                          o fifth,
                          o sixth,
                          DateTimePickerDialog.DateSetListener callback) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        Calendar date = owner.buildCalendar(first, second, third, fourth, fifth, sixth);
        callback.onDateSet(owner, date);
    }
}
