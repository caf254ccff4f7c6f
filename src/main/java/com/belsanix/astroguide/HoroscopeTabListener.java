/*
 * Click handler that opens the navigation drawer of the Horoscope screen it was built with.
 */
package com.belsanix.astroguide;

import android.view.View;

class HoroscopeTabListener implements View.OnClickListener
{
	final Horoscope horoscope;

	HoroscopeTabListener(Horoscope h)
	{
		horoscope = h;
	}

	@Override
	public void onClick(View view)
	{
		horoscope.drawerLayout.openDrawer(3);
	}
}
