/*
 * Opens the Prasinput activity when clicked, starting it from the Prasnam activity passed to the
 * constructor.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class PrasnamOpenInputListener implements View.OnClickListener{
    final Prasnam prasnam;

    PrasnamOpenInputListener(Prasnam prasnam) {
        this.prasnam = prasnam;
    }

    @Override
    public void onClick(View v){
        Intent startIntent = new Intent(prasnam.getApplicationContext(), Prasinput.class);
        prasnam.startActivity(startIntent);
    }
}
