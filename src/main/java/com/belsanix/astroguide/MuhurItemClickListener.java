/*
 * Item-click handler for the Muhur list that opens Mdate for position 0 and Panchinput for
 * position 1, and does nothing for any other position.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MuhurItemClickListener implements AdapterView.OnItemClickListener
{
	final Muhur activity;

	MuhurItemClickListener(Muhur activity) {
		this.activity = activity;
	}
	 
	@Override public void onItemClick(AdapterView<?> parent, View v,int index,long row_id)
	{
		Intent k;
		switch (index) {
		case 0:
			k=new Intent(activity.getApplicationContext(),Mdate.class); break;
		case 1:		
			k=new Intent(activity.getApplicationContext(),Panchinput.class); break;
		default:
			return;
		}
		activity.startActivity(k);
	}
}
