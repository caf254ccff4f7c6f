package com.belsanix.astroguide;

/**
 * Divasapanchangam's Sphudangal tab: PlanetFragment's table for the saved panchangam row. Its
 * planets-table rows are the ones the later Divasapanchangam tabs read.
 */
public class PlanetPositionsFragment extends PlanetFragment {
}
