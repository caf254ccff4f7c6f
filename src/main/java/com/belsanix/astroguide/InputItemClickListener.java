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
	
			// The list shows the last set1.size() of ten entries, so position is offset to end at
			// index 9. The entry must hold at least two space-separated tokens.
			String InputName = activity.dasaEntries.get(9-activity.set1.size()+position);
			String delims = "[ ]";
			
			String original = InputName.toString();
			String[] tokens = original.split(delims);
			
			if(activity.pendingMode==1)
			{
			activity.txt1.setVisibility(View.VISIBLE);
			activity.txt1.setTag(InputName);
			
			
			activity.txt1.setText(activity.set1.get(position));
			
			activity.params.setMargins(20, 0, 0, 0);
			}
			else if(activity.pendingMode==2)
			{
			activity.txt2.setVisibility(View.VISIBLE);
			activity.txt2.setTag(InputName);
			
			
			activity.txt2.setText(activity.set1.get(position));
			
			activity.params.setMargins(30, 0, 0, 0);
			}
			
			// Once pendingMode passes 2, clicks change nothing.
			if(activity.pendingMode<=2)
			{
			
			activity.showDasaTable(tokens[1],tokens[0],activity.pendingMode);
			
			activity.pendingMode++;
			}
			
			
			
			 }
	 
	
	}
