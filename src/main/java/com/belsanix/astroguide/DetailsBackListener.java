/*
 * On click, starts MainActivity using the AstrologerDetails screen's application context. The
 * details activity is not finished here.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class DetailsBackListener implements View.OnClickListener {
    final AstrologerDetails details;

    DetailsBackListener(AstrologerDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        Intent mainIntent = new Intent(details.getApplicationContext(), MainActivity.class);
        details.startActivity(mainIntent);
    }
}
