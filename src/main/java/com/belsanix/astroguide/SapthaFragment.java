package com.belsanix.astroguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Prasna shadvargam: DetailSection's six-varga table of the planets-table rows that
 * PlanetIconFragment wrote for the prasna moment. lastHtml is kept for Prasnam's print tab.
 */
public class SapthaFragment extends DetailSection {
	static String lastHtml;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		lastHtml = html;
		return view;
	}
}
