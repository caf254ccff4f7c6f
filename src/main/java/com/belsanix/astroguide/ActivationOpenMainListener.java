/*
 * Opens MainActivity when the view this listener is attached to is clicked, starting it from the
 * Activationwindow passed to the constructor.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class ActivationOpenMainListener implements View.OnClickListener{
    final Activationwindow activationwindow;

    ActivationOpenMainListener(Activationwindow activationwindow) {
        this.activationwindow = activationwindow;
    }

    @Override
    public void onClick(View v){
        Intent startIntent = new Intent(activationwindow.getApplicationContext(), MainActivity.class);
        activationwindow.startActivity(startIntent);
    }
}
