/*
 * On click, starts MainActivity from the Mdate screen's application context. Mdate is not finished
 * here.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class OpenMainListener3 implements View.OnClickListener {
    final Mdate mdate;

    OpenMainListener3(Mdate mdate) {
        this.mdate = mdate;
    }

    @Override
    public void onClick(View view) {
        Intent mainIntent = new Intent(mdate.getApplicationContext(), MainActivity.class);
        mdate.startActivity(mainIntent);
    }
}
