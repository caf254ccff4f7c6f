/*
 * Item-click handler for the Goch list that opens Tdate for position 0 and Gdate for position 1,
 * and ignores any other position.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GochItemClickListener implements AdapterView.OnItemClickListener
{
	final Goch owner;

	GochItemClickListener(Goch owner) {
		this.owner = owner;
	}
	 
	@Override public void onItemClick(AdapterView<?> parent, View v,int index,long row_id)
	{
		Intent k;
		switch (index) {
		case 0:
			k=new Intent(owner.getApplicationContext(),Tdate.class); break;
		case 1:
			k=new Intent(owner.getApplicationContext(),Gdate.class); break;
		default:
			return;
		}		
		owner.startActivity(k);
	}
}
