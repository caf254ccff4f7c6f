/*
 * Click handler for AstrologerDetails that runs the save only when its two checks pass.
 */
package com.belsanix.astroguide;

import android.view.View;

// Delegate class implementing OnClickListener for AstrologerDetails
class AstrologerDetailsClickListener implements android.view.View.OnClickListener {

    final AstrologerDetails details;

    AstrologerDetailsClickListener(AstrologerDetails details) {
        super();
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        // saveDetails runs only when isNameEmpty and then validateEmail both return true; if
        // isNameEmpty is false, validateEmail is never called.
        if (details.isNameEmpty()) {
            if (details.validateEmail())
                details.saveDetails();
        }


    }
}
