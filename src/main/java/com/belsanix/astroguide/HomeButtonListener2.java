/*
 * Click handler that opens MainActivity whenever the view it is attached to is tapped.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class HomeButtonListener2 implements View.OnClickListener {
    final Muhur activity;

    HomeButtonListener2(Muhur muhur) {

        this.activity = muhur;
    }

    @Override
    public void onClick(View view) {

        // launch the main activity
        Intent firstActivityIntent = new Intent(this.activity.getApplicationContext(), MainActivity.class);
        // Started through the held activity rather than the application context, so no new-task
        // flag is needed.
        this.activity.startActivity(firstActivityIntent);

    }
}
