/*
 * Closes the Dialog given to its constructor when the bound view is clicked; the EditChart passed
 * with it is held in a field.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;

class ChartDismissListener implements android.view.View.OnClickListener {

    final Dialog dialog;

    final EditChart chart;

    ChartDismissListener(EditChart chart2, Dialog dialog2) {
        super();
        this.chart = chart2;
        this.dialog = dialog2;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }


}
