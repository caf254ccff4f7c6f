/*
 * Saves the converter form to the default SharedPreferences, then opens Placeselect to choose a
 * place. It passes "activity"="Convert" and forwards the caller's "MLActivity" extra so the next
 * screens know where the flow started.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class DateconverterSaveListener2 implements View.OnClickListener {
	final Dateconverter dateconverter;
	DateconverterSaveListener2(Dateconverter dateconverter){
		this.dateconverter=dateconverter;
	}
	
	@Override
	public void onClick(View v) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(dateconverter.getApplicationContext());
		SharedPreferences.Editor ed = sp.edit();
		
		ed.putString("mdd", dateconverter.dayField.getText().toString());
		// Spinners are stored as item positions, not labels, so restoring them depends on the same
		// item order.
		ed.putInt("mmm", dateconverter.monthSpinner.getSelectedItemPosition());
		ed.putString("myy", dateconverter.yearField.getText().toString());
		ed.putString("mnz", dateconverter.nazhikaField.getText().toString());

		ed.putString("mvn", dateconverter.vinazhikaField.getText().toString());
		ed.putInt("nntype", dateconverter.typeSpinner.getSelectedItemPosition());
		ed.putInt("cctype", dateconverter.calendarTypeSpinner.getSelectedItemPosition());

		// apply() writes asynchronously, so the values are in memory before Placeselect starts
		// even if the disk write is still pending.
		ed.apply();

		
		String  text = dateconverter.getIntent().getExtras().getString("MLActivity");
		
		
		Intent intent = new Intent(dateconverter.getApplicationContext(), Placeselect.class);
		intent.putExtra("activity","Convert");
		intent.putExtra("MLActivity",text);
		dateconverter.startActivity(intent);
		
	}

}
