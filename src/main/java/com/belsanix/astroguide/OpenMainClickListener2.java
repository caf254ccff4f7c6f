/*
 * Click handler that starts MainActivity, building the intent from the owning Poruthaminput's
 * application context and launching it through that activity.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class OpenMainClickListener2 implements View.OnClickListener {

    final Poruthaminput owner;

    OpenMainClickListener2(Poruthaminput poruthaminput) {
        this.owner = poruthaminput;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.owner.getApplicationContext(), MainActivity.class);
        this.owner.startActivity(intent);
    }
}
