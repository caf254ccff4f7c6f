/*
 * On a long press, asks the system for READ_PHONE_STATE on behalf of the Permissioncheck activity
 * with request code 0; returning true consumes the long click.
 */
package com.belsanix.astroguide;

import android.Manifest;
import android.view.View;

class RequestPhoneStateListener implements View.OnLongClickListener {

    final Permissioncheck activity;

    RequestPhoneStateListener(Permissioncheck a){
        activity=a;
    }

    @Override
    public boolean onLongClick(View v) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        return true;
    }
}
