/*
 * Handles the activation screen's submit button: it insists on the license checkbox, derives the
 * expected key from column 4 of the activity's cursor through licenseKeyValidator, and calls
 * saveKey on the activity only when the typed key matches.
 */
package com.belsanix.astroguide;

import android.view.View;
import android.widget.Toast;

class ActivationKeyClickListener implements View.OnClickListener {
    final Activationkey activity;

    ActivationKeyClickListener(Activationkey a) {
        activity = a;
    } // ActivationKeyClickListener

    @Override
    public void onClick(View v) {

        if (!activity.licenseCheckBox.isChecked()) {
            Toast.makeText(activity.getApplicationContext(), "Please accept the license agreement", Toast.LENGTH_LONG).show();
        } else {
            String keyString = activity.keyField.getText().toString().trim().toLowerCase();
            // Both sides are trimmed and lower-cased, so a typed " AB12 " matches a computed
            // "ab12"; single and double quotes are stripped from the cursor value before
            // computeKey sees it.
            String accessKey = activity.licenseKeyValidator.computeKey(activity.cursor.getString(4).trim().replaceAll("['\"]","")).trim().toLowerCase();

            if(keyString.equals(accessKey)) {
                Toast.makeText(activity.getApplicationContext(), "Thanks for buying Astro Guide Mobile", Toast.LENGTH_LONG).show();
                activity.saveKey();
            } else {
                Toast.makeText(activity.getApplicationContext(), "Please provide correct key", Toast.LENGTH_LONG).show();
            } // else
        } // else
    } // onClick
} // ActivationKeyClickListener
