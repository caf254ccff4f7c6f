/*
 * Handles the save button of the Horoinput form. When requireText returns false for the name and
 * validateInputs succeeds, it stores the name. It then asks for storage permission if that is
 * missing; otherwise it saves the chart once and opens EditChart on the result.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

class ChartSaveListener implements android.view.View.OnClickListener {
    final Horoinput activity;

    ChartSaveListener(Horoinput horoinput) {
        activity = horoinput;
    }

    @Override
    public void onClick(View view) {
        // Fetched before validation so saveChart can receive it. Every exit path closes it,
        // including the early return after a failed save.
        Cursor birth = activity.db.getHoroscopeData();
        if (!activity.requireText(activity.nameInput) && activity.validateInputs()) {
            activity.db.saveName(activity.nameInput.getText().toString());
            if (!activity.hasStoragePermission()) {
                // Only the request is made here, with request code 101. The save waits for another
                // tap once permission is granted.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
            } else if (!activity.chartExists()) {
                if (!activity.saveChart(activity.nameInput.getText().toString() + "+" + activity.dateInput.getText().toString(), activity.getApplicationContext(), birth)) {
                    birth.close();
                    return;
                }
                String gender = activity.genderSpinner.getSelectedItem().toString().equals("Male") ? "M" : "F";
                Intent intent = new Intent(activity.getApplicationContext(), EditChart.class);
                // Example: name X and date 1-2-2000 with Male selected give AG+X+1-2-2000+M.txt.
                // Any other spinner text yields F, and each %20 sequence becomes a space.
                intent.putExtra("name", "AG+" + activity.nameInput.getText().toString().replace("%20", " ") + "+" + activity.dateInput.getText().toString().replace("%20", " ") + "+" + gender + ".txt");
                intent.putExtra("from", "horo");
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity.getApplicationContext(), "Already exists", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "Please fill all necessary fields", Toast.LENGTH_SHORT).show();
        }
        birth.close();
    }
}
