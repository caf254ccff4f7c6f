/*
 * Click handler for the female partner. It checks that name, date and city are filled, saves the
 * name and makes sure storage permission is held. It then writes her chart file and opens
 * EditChart on it, unless a chart already exists. The porutham data cursor fetched up front feeds
 * writeChartFile and is closed on every exit path.
 */
package com.belsanix.astroguide;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

class PoruthamFemaleClick implements View.OnClickListener{
    final Poruthaminput activity;
    PoruthamFemaleClick(Poruthaminput poruthaminput){
        this.activity=poruthaminput;
    }
    @Override
    public void onClick(View views) {
        Cursor cursor = activity.database.getPoruthamData();
        // A field flagged by requireText stops the flow with a toast.
        if (activity.requireText(activity.femaleName) || activity.requireText(activity.femaleDate) || activity.requireText(activity.femaleCity)) {
            Toast.makeText(activity.getApplicationContext(), "Please fill all necessary fields", Toast.LENGTH_LONG).show();
            cursor.close();
        } else {
            activity.database.saveFemaleName(activity.femaleName.getText().toString());
            // The name is already saved when permission is missing; the request uses code 101 and
            // the click ends, so the user taps again after granting.
            if(!activity.hasStoragePermission()){
                ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},101);
                cursor.close();
                return;
            }
            if (!activity.femaleChartExists()) {
                activity.writeChartFile(activity.femaleName.getText().toString()+"+"+ activity.femaleDate.getText().toString(),activity.getApplicationContext(),cursor,"female");
                cursor.close();
                Intent chart = new Intent(activity.getApplicationContext(), EditChart.class);
                // File name is AG+name+date+F.txt, with %20 turned back into spaces.
                chart.putExtra("name", "AG+" + activity.femaleName.getText().toString().replace("%20"," ") + "+" + activity.femaleDate.getText().toString().replace("%20"," ") + "+F.txt");
                chart.putExtra("from", "porutham");
                chart.putExtra("gender", "female");
                activity.startActivity(chart);
            } else { Toast.makeText(activity.getApplicationContext(), "Already exists", Toast.LENGTH_SHORT).show(); cursor.close(); }
        }
    }
}
