/*
 * Opens MainActivity from the Panchangasudhi screen when the attached view is clicked, without
 * finishing the current activity.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class HomeButtonListener implements android.view.View.OnClickListener {
    final Panchangasudhi activity;

    HomeButtonListener(Panchangasudhi panchangasudhi) {
        activity = panchangasudhi;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(intent);
    }
}
