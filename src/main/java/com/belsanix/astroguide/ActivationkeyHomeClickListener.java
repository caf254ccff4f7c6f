/*
 * Returns from the activation-key screen to MainActivity by starting it with an intent built on
 * the application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class ActivationkeyHomeClickListener implements View.OnClickListener {
    final Activationkey activity;

    ActivationkeyHomeClickListener(Activationkey a) {
        activity = a;
    } // ActivationkeyHomeClickListener

    @Override
    public void onClick(View arg0) {
        Intent i = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(i);
    } // onClick
} // ActivationkeyHomeClickListener
