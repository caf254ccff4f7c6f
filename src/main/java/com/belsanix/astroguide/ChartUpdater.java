/*
 * Implements f so that each call to a asks the owning DateTimePickerDialog to rebuild its Calendar
 * from the same six o objects. The three arguments of a are not read, and the returned Calendar is
 * not kept here.
 */
package com.belsanix.astroguide;

import b.b.f;
import b.b.o;

class ChartUpdater implements f {
    final DateTimePickerDialog owner;
    final o first;
    final o second;
    final o third;
    final o fourth;
    final o fifth;
    final o sixth;

    ChartUpdater(DateTimePickerDialog owner, o first, o second, o third, o fourth, o fifth, o sixth) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public void a(o chart, int type, int count) {
        owner.buildCalendar(first, second, third, fourth, fifth, sixth);
    }
}
