/*
 * Click handler for the Panchinput screen that starts the Placeselect activity, adding an
 * "activity" extra of "Panch" that names the calling screen.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class PanchPlaceClickListener implements View.OnClickListener {
    final Panchinput panchInput;

    PanchPlaceClickListener(Panchinput panchinput) {
        this.panchInput = panchinput;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(panchInput.getApplicationContext(), Placeselect.class);
        intent.putExtra("activity", "Panch");
        panchInput.startActivity(intent);
    }
}
