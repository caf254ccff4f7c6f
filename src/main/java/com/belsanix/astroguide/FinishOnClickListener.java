/*
 * Finishes the Permissioncheck activity it holds when the attached view is clicked.
 */
package com.belsanix.astroguide;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    FinishOnClickListener(Permissioncheck a){
        this.activity=a;
    }
    final Permissioncheck activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
