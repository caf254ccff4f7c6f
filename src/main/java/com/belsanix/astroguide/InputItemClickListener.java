/*
 * Handles taps on a DasaFragment list: the tapped row's label is split on spaces, and while
 * pendingMode is at most 2 its first two tokens drive buildDasaTable and pendingMode steps up by
 * one. Taps therefore stop building tables once pendingMode passes 2.
 */
package com.belsanix.astroguide;

import android.view.View;
import android.widget.AdapterView;

class InputItemClickListener implements AdapterView.OnItemClickListener {
  final DasaFragment activity;
	
	 InputItemClickListener(DasaFragment fragment)
	 {
	  activity=fragment;
	 
	 }
	
	@Override
	public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
	
			// The list shows the last dasaRows.size() of nine entries, so position is offset to end at
			// index 8. The entry must hold at least two space-separated tokens.
			String InputName = activity.dasaLabels.get(9-activity.dasaRows.size()+position);
			String delims = "[ ]";
			
			String original = InputName.toString();
			String[] tokens = original.split(delims);
			
			// Modes 1 and 2 each show the tapped row text in their own header, keep the full label
			// as its tag and widen the list's left margin.
			if(activity.pendingMode==1)
			{
			activity.headText.setVisibility(View.VISIBLE);
			activity.headText.setTag(InputName);
			
			
			activity.headText.setText(activity.dasaRows.get(position));
			
			activity.listMargins.setMargins(20, 0, 0, 0);
			}
			else if(activity.pendingMode==2)
			{
			activity.headText1.setVisibility(View.VISIBLE);
			activity.headText1.setTag(InputName);
			
			
			activity.headText1.setText(activity.dasaRows.get(position));
			
			activity.listMargins.setMargins(30, 0, 0, 0);
			}
			
			if(activity.pendingMode<=2)
			{
			
			// Passes the second token before the first, with the mode in force before the
			// increment.
			activity.buildDasaTable(tokens[1],tokens[0],activity.pendingMode);
			
			activity.pendingMode++;
			}
			
			
			
			 }
	 
	
	}
