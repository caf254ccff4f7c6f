package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

// Delegate class implementing OnClickListener for Mdate
class MuhurthamClickListener implements android.view.View.OnClickListener {

    /**
     * The click opens Placeselect from this Mdate; nothing on the Mdate screen is read or changed.
     */
    final Mdate mdate;

    MuhurthamClickListener(Mdate mdate) {
        super();
        this.mdate = mdate;
    }

    /**
     * Opens the place selection screen for the Muhurtham activity.
     */
    @Override
    public void onClick(View v) {
        Intent muhurtham = new Intent(mdate.getApplicationContext(), Placeselect.class);
        // The key and value are plain strings, so any reader of this extra must use the same
        // spelling.
        muhurtham.putExtra("activity","Muhurtham");
        mdate.startActivity(muhurtham);
    }

}
