package com.belsanix.astroguide;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class ChartFragment5 extends androidx.fragment.app.Fragment {
    AstroDatabase database;
    String fontFile;
    int fontSize;
    StringBuilder html = new StringBuilder("");
    int nameColumn;
    Boolean needsRender = true;
    WebView webView;
    static String cachedHtml;

    private void loadFontSettings() {
        Cursor cursor = database.getSettings();
        // These values go into the page style when the html is built.
        this.fontSize = cursor.getInt(15);
        this.fontFile = cursor.getString(19);
        cursor.close();
    }

    private void openDatabase() {
        database = new AstroDatabase(getActivity());
        try {
            this.database.openDatabase();
        } catch (SQLException sQLException) {
            throw sQLException;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (database != null) {
            database.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.stopLoading();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // obtain a link to the fragment xml layout
        View view = layoutInflater.inflate(R.layout.fragment1, viewGroup, false);
        // obtain a link to the webview in the fragment xml layout
        webView = (WebView) view.findViewById(R.id.wv);
        // build the html for display in the webview if needed
        if (needsRender) {
            // add style and opening body tag to start html
            html.append("<style type='text/css'>" + "@font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFile + "');}" + "body{font-family:'MyFont';word-break: break-all;margin:0;padding:0;font-size:" + fontSize + "}" + ".band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}" + "</style>");
            html.append("<body>" + "<div class='band'>" + "ഭാവാശ്രയഫലം" + "</div>");
            Cursor cursor;
            cursor = database.getPlanet(1);
            int houseNum = 1;
            int startSign = cursor.getInt(4);
            cursor.close();
            // Rows 2 through 10 are placed relative to the sign in column 4 of row 1.
            for (int i = 2; i <= 10; i++) {
                cursor = database.getPlanet(i);
                int currentSign = cursor.getInt(4);
                cursor.close();
                // house counted from the sign of the first row, wrapping after 12
                int houseSign;
                // With start sign 5, sign 8 gives 8 - 5 + 1 = 4, and sign 3 gives 3 - 5 + 12 + 1 =
                // 11.
                if (currentSign > startSign) {
                    houseSign = currentSign - startSign + houseNum;
                } else {
                    houseSign = currentSign - startSign + 12 + houseNum;
                }
                // Only an equal sign reaches 13, through the branch above, and it folds to house
                // 1. For example, start 5 and current 5 give 5 - 5 + 12 + 1 = 13. Every other
                // result stays within 1..12.
                if (houseSign == 13) houseSign = 1;
                // The same row is fetched again to read its name from column 2.
                cursor = database.getPlanet(i);
                String houseName = cursor.getString(2);
                cursor.close();
                cursor = database.getHouseEffect(houseName, houseSign);
                // nameColumn is 3 or 4, chosen from the profile gender.
                houseName = cursor.getString(nameColumn);
                cursor.close();
                html.append(houseName + "<br/>");
            }
            // close the body tag and set flag so we don't do this again
            html.append("</body>");
            // The shared html builder is filled once per instance, and later view builds reload it
            // unchanged.
            needsRender = false;
        }
        // enable zoom controls for the webview
        webView.getSettings().setBuiltInZoomControls(true);
        // add some padding to the bottom of the html to allow for scrolling past
        // the built in zoom controls
        String pad = "<br/><br/><br/>";
        // load the html into the webview
        webView.loadDataWithBaseURL(null, html.toString() + pad, "text/html", "UTF-8", null);
        // This static copy leaves out the bottom padding and is overwritten by every view build.
        cachedHtml = html.toString();
        // return the view object
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The database must be open before the font settings and profile are read.
        openDatabase();
        loadFontSettings();
        // get settings that we need in this fragment
        Cursor cursor = database.getHoroscopeData();
        String gender = cursor.getString(11);
        // pick the result column based on the gender
        if (gender.equals("Male")) {
            // Only an exact, case-sensitive "Male" selects column 3.
            nameColumn = 3;
        } else {
            nameColumn = 4;
        }
        cursor.close();
    }
}
