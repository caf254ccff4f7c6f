/*
 * Opens MainActivity from the Divasapanchangam activity on click, building the intent with the
 * application context; the calling activity is not finished.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class OpenMainListener2 implements View.OnClickListener {
    final Divasapanchangam activity;

    OpenMainListener2(Divasapanchangam a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent svedam = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(svedam);
    }
}
