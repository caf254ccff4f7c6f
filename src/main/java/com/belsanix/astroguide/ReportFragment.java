/*
 * Builds a match report as an HTML page and shows it in a WebView. onCreate binds the database and
 * reads the text size and font file from the settings row; onCreateView uses those values in the
 * page style, so they must be read first. onCreateView then reads the match-result row and turns
 * its flags into a list of favorable checks, a list of unfavorable checks and a closing paragraph,
 * then loads the page. The buffer and the firstLoad flag stay on the instance, so the report text
 * is built only once. The current WebView and the last loaded page are held in static fields.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class ReportFragment extends Fragment {

    /**
     * Kept across view recreation, so a rebuilt view reloads the report text already gathered;
     * each onCreateView call appends another style block to it.
     */
    StringBuffer html = new StringBuffer();
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null between view destruction and
     * the next onCreateView.
     */
    static WebView webView;
    /**
     * Copy of the most recently loaded page; being static, it outlives the fragment instance that
     * built it.
     */
    static String lastHtml;


    double zoomLevel=0;
    /**
     * Guards the report body, so it is appended to html only on the first onCreateView of this
     * instance.
     */
    boolean firstLoad = true;

    int textSize;
    String fontFile;

    AstroDatabase dao;

    /**
     * Reads column 15 as the text size and column 19 as the asset font file name, using the cursor
     * on the row getSettings leaves it at; dao must be bound first.
     */
    private void loadChartRow(){
        Cursor chartCursor = dao.getSettings();
        textSize = chartCursor.getInt(15);
        fontFile = chartCursor.getString(19);
        chartCursor.close();
    }

    private void bindDao() {
        dao = Porutham.database;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }

    @Override
    public void onPause(){
        super.onPause();
        // Stops any page still loading; this relies on a view existing, which holds between
        // onCreateView and onDestroyView.
        webView.stopLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment1, container, false);
        webView = (WebView) view.findViewById(R.id.wv);

        html.append("<style type='text/css'> @font-face {font-family: 'MyFont';src: url('file:///android_asset/"+fontFile+"');}.band{ background-color:#996600;color:#fff;width:100%;padding:1;font-weight: bold;}body{font-family: 'MyFont';margin:0;padding:0;font-size:"+textSize+";}</style>");
        if (firstLoad) {
            html.append("<div class='band'>"+ "അഭിപ്രായം"+"</div>");


            // Columns 2 to 4 hold 1 for favorable and 0 for unfavorable; the cursor is read as
            // returned, without being moved.
            Cursor reportCursor = dao.getMatchResult();

            int papasamyam = reportCursor.getInt(2);
            int dasanthi = reportCursor.getInt(3);
            int kujadosham = reportCursor.getInt(4);

            // Column 1 holds three result digits, one per check
            int s = Character.getNumericValue(reportCursor.getString(1).charAt(0));
            int m = Character.getNumericValue(reportCursor.getString(1).charAt(1));
            int o = Character.getNumericValue(reportCursor.getString(1).charAt(2));

            reportCursor.close();

            // Favorable names come first, followed by one closing phrase if any name is listed.
            // Example: s=1, papasamyam=1, dasanthi=0, kujadosham=1 lists three names here and puts
            // dasanthi in the unfavorable group below.
            if (s == 1) {
                html.append("നക്ഷത്രപൊരുത്തം ");
            }
            if (papasamyam == 1) {
                html.append("പാപസാമ്യം ");
            }
            if (dasanthi == 1) {

                html.append("ദശാസന്ധി ");
            }
            if (kujadosham == 1) {

                html.append("കുജദോഷം ");
            }


            if (s == 1 || papasamyam == 1 || kujadosham == 1||dasanthi ==1) {
                html.append("എന്നിവ അനുകൂലമാണ്.");
            }

            // The star check uses 2, not 0, for unfavorable. A digit that is neither 1 nor 2, or
            // -1 from getNumericValue on a non-digit, leaves it out of both lists.
            if (s == 2) {
                html.append("നക്ഷത്രപൊരുത്തം ");
            }
            if (papasamyam == 0) {
                html.append("പാപസാമ്യം ");
            }
            if (dasanthi == 0) {
                html.append("ദശാസന്ധി ");
            }
            if (kujadosham == 0) {
                html.append("കുജദോഷം ");
            }

            if (s == 2 || papasamyam == 0 || kujadosham == 0 || dasanthi ==0) {
                html.append("വേണ്ടത്ര അനുകൂലമല്ല.");
            }

            // A 0 digit marks the fault; when both faults are present, one combined sentence
            // replaces the two separate ones.
            if (o == 0 && m==0) {
                html.append("മധ്യമരജ്ജുദോഷവും നക്ഷത്രവേധവുമുണ്ട്.");
            } else {
                if (o == 0) {
                    html.append("മധ്യമരജ്ജുദോഷമുണ്ട്.");
                }
                if (m==0) {
                    html.append("നക്ഷത്രവേധമുണ്ട്.");
                }
            }

            // The closing verdict ignores dasanthi: if any of the other three checks is
            // unfavorable, this paragraph is chosen.
            if (s == 2 || papasamyam == 0  || kujadosham == 0) {
                html.append("\u0d08 \u0d1c\u0d3e\u0d24\u0d15\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d2f\u0d4b\u0d1c\u0d3f\u0d2a\u0d4d\u0d2a\u0d3f\u0d1a\u0d4d\u0d1a\u0d3e\u0d32\u0d4d\u200d \u0d15\u0d41\u0d1f\u0d41\u0d02\u0d2c\u0d15\u0d32\u0d39\u0d02, \u0d26\u0d41\u0d03\u0d16\u0d02, \u0d26\u0d3e\u0d30\u0d3f\u0d26\u0d4d\u0d30\u0d4d\u0d2f\u0d15\u0d4d\u0d32\u0d47\u0d36\u0d02, \u0d38\u0d28\u0d4d\u0d24\u0d3e\u0d28\u0d39\u0d3e\u0d28\u0d3f \u0d0e\u0d28\u0d4d\u0d28\u0d3f\u0d24\u0d4d\u0d2f\u0d3e\u0d26\u0d3f \u0d2a\u0d32\u0d35\u0d3f\u0d27\u0d2e\u0d3e\u0d2f \u0d26\u0d41\u0d30\u0d3f\u0d24\u0d3e\u0d28\u0d41\u0d2d\u0d35\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d4d" +
                        " \u0d38\u0d3e\u0d27\u0d4d\u0d2f\u0d24\u0d2f\u0d41\u0d23\u0d4d\u0d1f\u0d4d. \u0d06\u0d15\u0d2f\u0d3e\u0d32\u0d4d\u200d \u0d08 \u0d1c\u0d3e\u0d24\u0d15\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d2f\u0d4b\u0d1c\u0d3f\u0d2a\u0d4d\u0d2a\u0d3f\u0d15\u0d4d\u0d15\u0d30\u0d41\u0d24\u0d4d. ");
            }

            else if (s == 1 && papasamyam == 1 && kujadosham == 1) {
                // Reached only when the star check, papasamyam and kujadosham are all favorable;
                // dasanthi then picks between two paragraphs. Other combinations, such as s=0 with
                // the rest favorable, get no closing paragraph.
                if(dasanthi==0){
                    html.append("\u0d26\u0d36\u0d3e\u0d38\u0d28\u0d4d\u0d27\u0d3f\u0d15\u0d3e\u0d32\u0d24\u0d4d\u0d24\u0d4d \u0d26\u0d4b\u0d37\u0d28\u0d3f\u0d35\u0d43\u0d24\u0d4d\u0d24\u0d3f\u0d15\u0d4d\u0d15\u0d3e\u0d2f\u0d3f \u0d36\u0d3f\u0d35\u0d28\u0d46 \u0d09\u0d26\u0d4d\u0d26\u0d47\u0d36\u0d3f\u0d1a\u0d4d\u0d1a\u0d4d \u0d2e\u0d28\u0d4d\u0d24\u0d4d\u0d30\u0d1c\u0d2a\u0d02, \u0d39\u0d4b\u0d2e\u0d02, \u0d2d\u0d1c\u0d28\u0d02, \u0d2a\u0d4d\u0d30\u0d26\u0d4b\u0d37\u0d35\u0d4d\u0d30\u0d24\u0d3e\u0d28\u0d41\u0d37\u0d4d\u0d20\u0d3e\u0d28\u0d02 \u0d2e\u0d41\u0d24\u0d32\u0d3e\u0d2f\u0d35 \u0d06 \u0d26\u0d36 \u0d05\u0d35\u0d38\u0d3e\u0d28\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d41\u0d35\u0d30\u0d46 \u0d05\u0d28\u0d41\u0d37\u0d4d\u0d20\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d15\u0d2f\u0d41\u0d02, \u0d2a\u0d4d\u0d30\u0d26\u0d4b\u0d37 \u0d35\u0d4d\u0d30\u0d24\u0d3e\u0d28\u0d41\u0d37\u0d4d\u0d20\u0d3e\u0d28 \u0d26\u0d3f\u0d35\u0d38\u0d19\u0d4d\u0d19\u0d33\u0d3f\u0d32\u0d4d\u200d \u0d08\u0d36\u0d4d\u0d35\u0d30\u0d2a\u0d4d\u0d30\u0d40\u0d24\u0d3f\u0d2f\u0d41\u0d02, \u0d38\u0d1c\u0d4d\u0d1c\u0d28\u0d2a\u0d4d\u0d30\u0d40\u0d24\u0d3f\u0d2f\u0d41\u0d02 \u0d35\u0d30\u0d41\u0d24\u0d4d\u0d24\u0d41\u0d15\u0d2f\u0d41\u0d02 \u0d35\u0d47\u0d23\u0d02. \u0d08 \u0d1c\u0d3e\u0d24\u0d15\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d2e\u0d27\u0d4d\u0d2f\u0d2e\u0d47\u0d28 \u0d2f\u0d4b\u0d1c\u0d3f\u0d2a\u0d4d\u0d2a\u0d3f\u0d15\u0d4d\u0d15\u0d3e\u0d35\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d3e\u0d23\u0d4d. ");
                }
                else {
                    html.append("\u0d10\u0d36\u0d4d\u0d35\u0d30\u0d4d\u0d2f\u0d24\u0d4d\u0d24\u0d46\u0d2f\u0d41\u0d02 \u0d38\u0d2e\u0d43\u0d26\u0d4d\u0d27\u0d3f\u0d2f\u0d47\u0d2f\u0d41\u0d02 \u0d26\u0d40\u0d30\u0d4d\u200d\u0d18\u0d2e\u0d02\u0d17\u0d32\u0d4d\u0d2f\u0d24\u0d4d\u0d24\u0d46\u0d2f\u0d41\u0d02 \u0d38\u0d42\u0d1a\u0d3f\u0d2a\u0d4d\u0d2a\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28 \u0d1c\u0d3e\u0d24\u0d15\u0d19\u0d4d\u0d19\u0d33\u0d3e\u0d23\u0d4d. \u0d05\u0d28\u0d41\u0d15\u0d42\u0d32\u0d35\u0d41\u0d02 \u0d38\u0d4d\u0d28\u0d47\u0d39\u0d38\u0d2e\u0d4d\u0d2a\u0d28\u0d4d\u0d28\u0d35\u0d41\u0d2e\u0d3e\u0d2f \u0d26\u0d3e\u0d2e\u0d4d\u0d2a\u0d24\u0d4d\u0d2f\u0d1c\u0d40\u0d35\u0d3f\u0d24\u0d02 \u0d2a\u0d4d\u0d30\u0d24\u0d40\u0d15\u0d4d\u0d37\u0d3f\u0d15\u0d4d\u0d15\u0d3e\u0d02 . \u0d08 \u0d1c\u0d3e\u0d24\u0d15\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d09\u0d24\u0d4d\u0d24\u0d2e\u0d2e\u0d3e\u0d2f\u0d3f \u0d2f\u0d4b\u0d1c\u0d3f\u0d2a\u0d4d\u0d2a\u0d3f\u0d15\u0d4d\u0d15\u0d3e\u0d35\u0d41\u0d28\u0d4d\u0d28\u0d35\u0d2f\u0d3e\u0d23\u0d4d");
                }

            }

            firstLoad = false;
        }
        webView.getSettings().setBuiltInZoomControls(true);
        // The base URL is null, which the font still works with because the CSS URL is absolute.
        // The whole accumulated buffer is loaded each time.
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
        lastHtml = html.toString();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Order matters: loadChartRow calls dao, and onCreate runs before onCreateView, so
        // textSize and fontFile are set before the style is built.
        bindDao();
        loadChartRow();
    }


}
