package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tool of the tapped row: 0 Dateconverter, 1 Nakinput, 2 Locationdata, 3 RasiPramana,
 * 4 SavedCharts. Dateconverter reads the "MLActivity" extra; "Tools" names no input screen, so
 * its revert button stays hidden.
 */
class ToolsItemClickListener implements AdapterView.OnItemClickListener
{
	final Tools activity;

	ToolsItemClickListener(Tools activity) {
		this.activity = activity;
	}

	@Override public void onItemClick(AdapterView<?> parent, View v,int index,long row_id)
	{
		Intent k;
		switch (index) {
		case 0:
			k=new Intent(activity.getApplicationContext(),Dateconverter.class);
			k.putExtra("MLActivity", "Tools"); break;
		case 1:
			k=new Intent(activity.getApplicationContext(),Nakinput.class); break;
		case 2:
			k=new Intent(activity.getApplicationContext(),Locationdata.class); break;
		case 3:
			k=new Intent(activity.getApplicationContext(),RasiPramana.class); break;
		case 4:
			k=new Intent(activity.getApplicationContext(),SavedCharts.class); break;
		default:
			return;
		}
		activity.startActivity(k);
	}
}
