/*
 * Maps the main menu's row positions to screens: positions 0–6 and 8–10 each start a fixed
 * activity, 7 opens a web page in whatever app handles ACTION_VIEW, and 11 calls goHome on
 * MainActivity. The cases follow the menu's row order, so reordering the menu needs the same
 * change here.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class MainMenuItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    MainMenuItemClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent intent = null;

        switch(position) {
            case 0:
                intent = new Intent(activity.getApplicationContext(), Horoinput.class);
                break;
            case 1:
                intent = new Intent(activity.getApplicationContext(), Poruthaminput.class);
                break;
            case 2:
                intent = new Intent(activity.getApplicationContext(), Prasinput.class);
                break;
            case 3:
                intent = new Intent(activity.getApplicationContext(), Goch.class);
                break;
            case 4:
                intent = new Intent(activity.getApplicationContext(), Muhur.class);
                break;
            case 5:
                intent = new Intent(activity.getApplicationContext(), Tools.class);
                break;
            case 6:
                intent = new Intent(activity.getApplicationContext(), Settings.class);
                break;
            case 7:
                // This case starts its own intent and returns, skipping the shared start below.
                String url = "https://www.community-site.example/group/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                activity.startActivity(i);
                return;
            case 8:
                intent = new Intent(activity.getApplicationContext(), AstrologerDetails.class);
                break;
            case 9:
                intent = new Intent(activity.getApplicationContext(), Activationwindow.class);
                break;
            case 10:
                intent = new Intent(activity.getApplicationContext(), About.class);
                break;
            case 11:
                // Returns without starting anything; goHome handles this row.
                activity.goHome();
                return;
        } // switch

        // A position above 11 leaves intent null, so tapping it does nothing.
        if (intent != null) {
            activity.startActivity(intent);
        }
    } // onItemClick
} // MainMenuItemClickListener
