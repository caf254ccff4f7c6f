package com.belsanix.astroguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Prasnam's Sphudangal tab: PlanetFragment's table for the prasna moment of the prasna row. Its
 * planets-table rows are the ones the later Prasnam tabs read. lastHtml is kept for the print tab.
 */
public class PlanetIconFragment extends PlanetFragment {
	static String lastHtml;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		lastHtml = html;
		return view;
	}
}
