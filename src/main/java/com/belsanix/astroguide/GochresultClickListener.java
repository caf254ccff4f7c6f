/*
 * Opens the Gochresult screen from Gdate and passes the selected position of femaleSpinner as the
 * integer extra "rasi".
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

// Delegate class implementing OnClickListener for Gdate
class GochresultClickListener implements View.OnClickListener {

    final Gdate gdate;

    GochresultClickListener(Gdate gdate) {
        super();
        this.gdate = gdate;
    }

    @Override
    public void onClick(View v) {

        Intent gochres = new Intent(gdate.getApplicationContext(), Gochresult.class);
        // getSelectedItemPosition counts from zero and returns -1 when nothing is selected.
        gochres.putExtra("rasi", gdate.femaleSpinner.getSelectedItemPosition());
        gdate.startActivity(gochres);

    }

}
