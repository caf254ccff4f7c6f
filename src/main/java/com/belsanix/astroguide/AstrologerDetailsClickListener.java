package com.belsanix.astroguide;

import android.view.View;

import java.io.IOException;

// Delegate class implementing OnClickListener for AstrologerDetails
class AstrologerDetailsClickListener implements android.view.View.OnClickListener {

    final AstrologerDetails details;

    AstrologerDetailsClickListener(AstrologerDetails details) {
        super();
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        // Saves only when isNameEmpty and validateEmail both return true.
        if (details.isNameEmpty()) {
            if (details.validateEmail())
                try {

                    details.saveDetails();
                } catch (IOException e) {

                    // An IOException is only printed; the click then has no visible effect.
                    e.printStackTrace();
                }
        }


    }
}
