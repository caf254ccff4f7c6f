/*
 * Asks for confirmation before a chart is deleted: a click reuses the SavedCharts activity's
 * shared dialogBuilder and wires Yes and No to listeners given this object, through which they can
 * reach file, names and dialog.
 */
package com.belsanix.astroguide;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import java.io.File;

class DeleteChartListener2 implements View.OnClickListener {
    final SavedCharts chartsActivity;
    final File file;
    final String[] names;
    final Dialog dialog;

    DeleteChartListener2(SavedCharts a, File i, String[] n, Dialog d) {
        this.chartsActivity = a;
        this.file = i;
        this.names = n;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Not cancelable, so the prompt closes only through Yes or No.
        chartsActivity.dialogBuilder.setMessage("Do you want to delete?").setCancelable(false)
                .setPositiveButton("Yes", new DeleteChartListener(this)
                )
                .setNegativeButton("No", new CancelClickListener(this));
        AlertDialog alert = chartsActivity.dialogBuilder.create();
        alert.setTitle("Delete");
        alert.show();
    }
}
