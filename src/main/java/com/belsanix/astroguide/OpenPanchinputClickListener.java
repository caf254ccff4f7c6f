/*
 * Starts the Panchinput activity from Divasapanchangam when the bound view is clicked, with the
 * intent built on the application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class OpenPanchinputClickListener implements View.OnClickListener {
    final Divasapanchangam activity;

    OpenPanchinputClickListener(Divasapanchangam cs) {
        activity = cs;
    }

    @Override
    public void onClick(View arg0) {
        Intent i = new Intent(activity.getApplicationContext(), Panchinput.class);
        activity.startActivity(i);
    } // onClick(View)
} // OpenPanchinputClickListener
