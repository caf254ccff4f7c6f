/*
 * Sends the user from Prasnam to MainActivity on click, with the intent built on the application
 * context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class PrasnamHomeClickListener implements View.OnClickListener {
    final Prasnam activity;

    PrasnamHomeClickListener(Prasnam prasnam) {
        activity = prasnam;
    }

    @Override
    public void onClick(View arg0) {
        Intent i = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(i);
    } // onClick(View)
} // PrasnamHomeClickListener
