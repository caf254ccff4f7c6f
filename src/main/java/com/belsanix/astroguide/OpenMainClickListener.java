/*
 * Opens MainActivity from the Activate screen when the bound view is clicked, with the intent
 * built on the application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class OpenMainClickListener implements View.OnClickListener {
    final Activate activity;

    OpenMainClickListener(Activate liveClient) {
        activity = liveClient;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(i);
    } // onClick(View)
} // OpenMainClickListener
