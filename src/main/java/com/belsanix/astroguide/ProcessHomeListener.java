/*
 * Starts MainActivity when its view is clicked, building the intent from the Process activity's
 * application context with no flags or extras.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class ProcessHomeListener implements View.OnClickListener {
    final Process activity;
    ProcessHomeListener(Process process) {activity=process;}


    @Override
    public void onClick(View v) {
        Intent intent = new Intent( activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(intent);
    }
}
