/*
 * On click, stores the text typed into the Horoinput name field through its database helper, then
 * opens Placeselect with "Horoscope" passed under the "activity" extra.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class HoroinputNextClickListener implements View.OnClickListener {
    final Horoinput horoinput;

    HoroinputNextClickListener(Horoinput horoinput2) {
        this.horoinput = horoinput2;
    }

    @Override
    public void onClick(View v) {
        this.horoinput.db.saveName(this.horoinput.nameInput.getText().toString());
        Intent navigateIntent = new Intent(this.horoinput.getApplicationContext(), Placeselect.class);
        navigateIntent.putExtra("activity", "Horoscope");
        this.horoinput.startActivity(navigateIntent);
    }
}
