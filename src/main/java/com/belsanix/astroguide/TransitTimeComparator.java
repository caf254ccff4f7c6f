/*
 * Orders String[] rows by their fourth element, compared lexicographically as text.
 */
package com.belsanix.astroguide;

import java.util.Comparator;

class TransitTimeComparator implements Comparator<String[]> {
final Transittime t;
TransitTimeComparator(Transittime a) {
	this.t=a;
}
@Override
public int compare(String[] lhs, String[] rhs) {
	return lhs[3].compareTo(rhs[3]);
}
}
