/*
 * Returns from the Panchinput screen to MainActivity by starting it with an explicit Intent built
 * on the application context, with no flags set.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class HomeClickListener2 implements View.OnClickListener {
    final Panchinput owner;

    HomeClickListener2(Panchinput owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getApplicationContext(), MainActivity.class);
        owner.startActivity(intent);
    }
}
