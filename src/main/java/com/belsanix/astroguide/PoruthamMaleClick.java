/*
 * Click handler for the male partner. It checks name, date and city, saves the name and requires
 * storage permission. It then writes his chart file and opens EditChart on it, or shows a toast
 * when the chart exists. The cursor fetched first is handed to writeChartFile and closed on every
 * path.
 */
package com.belsanix.astroguide;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

class PoruthamMaleClick implements View.OnClickListener{
    final Poruthaminput activity;
    PoruthamMaleClick(Poruthaminput poruthaminput){
        this.activity=poruthaminput;
    }
    @Override
    public void onClick(View views){
        Cursor cursor=activity.database.getPoruthamData();
        // A field flagged by requireText ends the click with a toast.
        if(activity.requireText(activity.maleName)||activity.requireText(activity.maleDate)||activity.requireText(activity.maleCity)){
            Toast.makeText(activity.getApplicationContext(), "Please fill all necessary fields", Toast.LENGTH_LONG).show();
            cursor.close();
        }else{
            activity.database.saveMaleName(activity.maleName.getText().toString());
            // The name is saved before this check; without permission the request uses code 101
            // and nothing is written until the next tap.
            if(!activity.hasStoragePermission()){
                ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},101);
                cursor.close();
                return;
            }
            if(!activity.maleChartExists()){
                activity.writeChartFile(activity.maleName.getText().toString()+"+"+activity.maleDate.getText().toString(),activity.getApplicationContext(),cursor,"male");
                // Closed only after writeChartFile, which reads from it.
                cursor.close();
                Intent chart=new Intent(activity.getApplicationContext(),EditChart.class);
                // Yields AG+name+date+M.txt, with %20 replaced by spaces.
                chart.putExtra("name","AG+"+ activity.maleName.getText().toString().replace("%20" ," ")+"+"+activity.maleDate.getText().toString().replace("%20"," ")+"+M.txt");
                chart.putExtra("from","porutham");
                chart.putExtra("gender","male");
                activity.startActivity(chart);
            }
            else{ cursor.close(); Toast.makeText(activity.getApplicationContext(),"Already exists",Toast.LENGTH_SHORT).show(); }
        }
    }
}
