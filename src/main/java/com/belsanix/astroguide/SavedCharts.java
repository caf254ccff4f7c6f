package com.belsanix.astroguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import astrocalc.Ephemeris;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Pattern;

public class SavedCharts extends Activity {
    Ephemeris ephemeris;
    double[] positionValues = new double[6];
    StringBuffer errorBuffer = new StringBuffer();
    /**
     * Shared across calls to buildChartListHtml, so it is cleared at the start of each build.
     */
    StringBuilder htmlBuilder = new StringBuilder();
    /**
     * Set by buildChartListHtml before listChartFiles runs, and this activity is handed to
     * ChartFileFilter.
     */
    String filePrefix = "AG+";
    /**
     * Sorted file names of the chart directory. A name of the form "AG+name+date+extra.txt" splits
     * on '+' into the four parts the list expects.
     */
    String[] chartFiles;
    /**
     * One entry per line of the last chart file read; showChartDialog resets it to null before
     * each read.
     */
    String[] chartDetails;
    Calendar currentDate = Calendar.getInstance();
    Calendar chartDate = Calendar.getInstance();
    AlertDialog.Builder dialogBuilder;
    AlertDialog.Builder corruptDialogBuilder;
    ImageButton homeButton;
    SearchView searchView;
    WebView webView;
    int fontSize;
    String chartFont;
    AstroDatabase dbHelper;

    private boolean hasStoragePermission() {
        // The value 0 is PackageManager.PERMISSION_GRANTED, so this is true only when
        // WRITE_EXTERNAL_STORAGE is granted to this app or its caller.
        return this.getApplicationContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Reads column 15 as the list font size and column 19 as the chart font from the settings
     * cursor; dbHelper must already exist, so openDatabase runs first.
     */
    private void loadChartHeader() {
        Cursor cursor;
        cursor = this.dbHelper.getSettings();
        fontSize = cursor.getInt(15);
        chartFont = cursor.getString(19);
        cursor.close();
    }

    private void openDatabase() {
        // The helper is created before opening, so dbHelper is non-null for loadChartHeader and
        // onDestroy even when openDatabase throws.
        dbHelper = new AstroDatabase(this);
        try {
            this.dbHelper.openDatabase();
        } catch (SQLException sQLException) {
        }
    }

    /**
     * Returns the full HTML page (style block plus table) for the saved charts, or an empty string
     * after requesting the permission. Mode 1 lists with the bare prefix.
     */
    public String buildChartListHtml(int mode, String suffix) {
        int nameStartIndex;
        File dir = new ContextWrapper(this.getApplicationContext()).getDir(this.getFilesDir().getName(), 0);
        File file = new File(dir + "/AstroGuideCharts");
        if (this.hasStoragePermission()) {
            if (mode == 1) {
                this.filePrefix = "AG+";
            } else {
                // Any mode other than 1 appends suffix, e.g. suffix "ab" gives "AG+ab".
                this.filePrefix = "AG+" + suffix;
            }
            this.htmlBuilder.setLength(0);
            // The table font size comes from fontSize, so loadChartHeader must run before this
            // method.
            this.htmlBuilder.append("<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/" + "Meera" + ".ttf');}body{" + "margin: 0; padding: 0}" + "table{" + "width:100%;" + "font-family:'MyFont';" + "font-size:" + this.fontSize + ";}" + "tr:nth-child(even) {background: #EBECED}" + "tr:nth-child(odd) {background: #FFF}" + "td{padding:3}" + "a { text-decoration: none;" + "color:#000}" + "</style>");
            // Header row with three column labels: row number, name and date.
            this.htmlBuilder.append("<table><tr style='font-weight:bold'><td>\u0d28\u0d02.</td>");
            this.htmlBuilder.append("<td>\u0d2a\u0d47\u0d30\u0d4d</td>");
            this.htmlBuilder.append("<td>\u0d24\u0d40\u0d2f\u0d24\u0d3f</td></tr>");
            this.listChartFiles();
            for (nameStartIndex = 0; nameStartIndex < this.chartFiles.length; ++nameStartIndex) {
                String chartFile = this.chartFiles[nameStartIndex];
                // For "AG+Ravi+12-5-1990+Male.txt" this gives ["AG", "Ravi", "12-5-1990",
                // "Male.txt"].
                String[] nameParts = this.chartFiles[nameStartIndex].split("\\+");
                // Rename the chart when its name matches the pattern, dropping special characters
                if (nameParts.length >= 4 && Pattern.compile("[^A-Za-z0-9],[()]").matcher(nameParts[1]).find()) {
                    File f = new File(file, chartFile);
                    File to = new File(file, "AG+" + nameParts[1].replaceAll("[+./:,?!@#$%^&]", "") + "+" + nameParts[2] + "+" + nameParts[3]);
                    // If the rename fails, chartFile and nameParts keep the old name, and the row
                    // is built from it.
                    if (f.renameTo(to)) {
                        chartFile = to.getName();
                        nameParts = chartFile.split("\\+");
                    }
                }
                // Only names with exactly four parts become rows. Any other count, including more
                // parts after an extra '+', falls through to the delete prompt below.
                if (nameParts.length == 4) {
                    nameParts[3] = nameParts[3].replace(".txt", "");
                    // The link carries name, date and the last part without ".txt", joined by '&',
                    // which is the order showChartDialog splits back.
                    String chartLink = "http://yes/" + nameParts[1] + "&" + nameParts[2] + "&" + nameParts[3];
                    // Row numbers are the position in the sorted array plus one, so they count
                    // skipped corrupt files too.
                    this.htmlBuilder.append("<tr><td width='5%'><a href='" + chartLink + "'>" + (nameStartIndex + 1) + "</a></td>");
                    this.htmlBuilder.append("<td width='40%'><a href='" + chartLink + "'>" + nameParts[1] + " (" + nameParts[3] + ")" + "</a></td>");
                    this.htmlBuilder.append("<td><a href='" + chartLink + "'>" + nameParts[2] + "</a></td></tr>");
                    continue;
                }
                // Each badly named file opens its own delete prompt, while the loop goes on
                // building rows for the remaining files.
                this.corruptDialogBuilder = new AlertDialog.Builder(this);
                this.corruptDialogBuilder.setMessage("Corrupted file founded, Do you want to delete?").setCancelable(false).setPositiveButton("Yes", new DeleteChartClickListener(this, file, chartFile)).setNegativeButton("No", new CancelDialogListener(this));
                AlertDialog dialog = this.corruptDialogBuilder.create();
                dialog.setTitle("Delete");
                dialog.show();
            }
            this.htmlBuilder.append("</table>");
            return this.htmlBuilder.toString();
        }
        // Request code 101 is the one onRequestPermissionsResult checks before restarting the
        // activity.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
        return "";
    }

    /**
     * Fills chartFiles from the chart directory through ChartFileFilter, creating the directory
     * first so a fresh install lists nothing instead of failing.
     */
    void listChartFiles() {
        File dir = new ContextWrapper(this.getApplicationContext()).getDir(this.getFilesDir().getName(), 0);
        File chartDir = new File(dir + "/AstroGuideCharts");
        try {
            chartDir.mkdirs();
        } catch (SecurityException securityException) {
            // A SecurityException is only logged; the exists() check below then decides whether to
            // list.
            Log.e("h", "unable to write on the sd card " + securityException.toString());
        }
        if (chartDir.exists()) {
            this.chartFiles = chartDir.list(new ChartFileFilter(this));
        } else {
            this.chartFiles = new String[]{};
        }
        // File.list returns null on an I/O error, so sorting is skipped in that case.
        if (this.chartFiles != null) {
            Arrays.sort(this.chartFiles, String.CASE_INSENSITIVE_ORDER);
        }
    }

    /**
     * Reads the named file from the chart directory and stores its lines in chartDetails. On a
     * missing directory or an IOException, chartDetails is left as it was.
     */
    void readChartFile(String fileName) {
        File file = new ContextWrapper(this.getApplicationContext()).getDir(this.getFilesDir().getName(), 0);
        File file1 = new File(file + "/AstroGuideCharts");
        try {
            file1.mkdirs();
        } catch (SecurityException securityException) {
            Log.e("h", "unable to write on the sd card " + securityException.toString());
        }
        if (file1.exists()) {
            File file2 = new File(file1, fileName);
            StringBuilder stringBuilder = new StringBuilder();
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file2));
                // The fileName parameter is reused as the line variable once the file object has
                // been built.
                while ((fileName = bufferedReader.readLine()) != null) {
                    stringBuilder.append(fileName);
                    stringBuilder.append('\n');
                }
                bufferedReader.close();
                // Appending '\n' and then splitting on it gives one array entry per line; trailing
                // empty lines are dropped by split.
                this.chartDetails = stringBuilder.toString().split("\n");
            } catch (IOException iOException) {
                return;
            }
        }
    }

    /**
     * Shows the detail dialog for a link of the form "name&date&extra" as built by
     * buildChartListHtml, with buttons for horoscope, match, edit and delete.
     */
    void showChartDialog(String chartLink) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.savedialog);
        File dir = new ContextWrapper(this.getApplicationContext()).getDir(this.getFilesDir().getName(), 0);
        File chartDir = new File(dir + "/AstroGuideCharts");
        String[] linkParts = chartLink.split("&");
        Uri.parse(linkParts[0]);
        // The name is URI-decoded, and %20 is also replaced below, so names with spaces map back
        // to the file on disk.
        linkParts[0] = Uri.decode(linkParts[0]);
        View view = LayoutInflater.from(this).inflate(R.layout.savedialog, null);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.horobt);
        ImageButton imageButton2 = (ImageButton) view.findViewById(R.id.matchbt);
        ImageButton imageButton3 = (ImageButton) view.findViewById(R.id.editbt);
        ImageButton imageButton4 = (ImageButton) view.findViewById(R.id.deletebt);
        // Listeners go on buttons of the freshly inflated view, not on the layout set above; the
        // view only becomes live through setContentView(view) at the end.
        imageButton.setOnClickListener(new SavedChartClickListener(this));
        imageButton2.setOnClickListener(new SavedChartsSubmitListener(this));
        imageButton3.setOnClickListener(new SavedChartClickListener2(this, linkParts));
        this.dialogBuilder = new AlertDialog.Builder(this);
        imageButton4.setOnClickListener(new DeleteChartListener2(this, chartDir, linkParts, dialog));
        // Cleared so that a failed read leaves null and the dialog is not shown with details from
        // an earlier chart.
        this.chartDetails = null;
        // Rebuilds "AG+name+date+extra.txt", the same file name the list was built from.
        this.readChartFile("AG+" + linkParts[0].replace("%20", " ") + "+" + linkParts[1].replace("%20", " ") + "+" + linkParts[2] + ".txt");
        if (this.chartDetails == null) {
            return;
        }
        WebView remarkView = (WebView) view.findViewById(R.id.webViewRemark);
        String html = "<table border='0' width='100%' cellspacing='0'><tr><td><table><tr><td>" + "\u0d2a\u0d47\u0d30\u0d4d" + "</td><td><b>" + this.chartDetails[0] + "</b></td></tr>";
        html = html + "<tr><td>" + "\u0d32\u0d3f\u0d02\u0d17\u0d02" + "</td><td><b>" + this.chartDetails[3] + "</b></td></tr>";
        html = html + "<tr><td>" + "\u0d24\u0d40\u0d2f\u0d24\u0d3f" + "</td><td><b>" + this.chartDetails[1] + "</b></td></tr>";
        html = html + "<tr><td>" + "\u0d38\u0d4d\u0d25\u0d32\u0d02" + "</td><td>" + this.chartDetails[2] + "</td></tr>";
        html = html + "</table></td></tr>";
        html = html + "<tr><td><br>" + this.chartDetails[12].replace("|n", "\n") + "</td></tr>";
        html = html + "</table>";
        WebSettings remarkSettings = remarkView.getSettings();
        remarkSettings.setBuiltInZoomControls(true);
        remarkView.setLongClickable(false);
        remarkView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        remarkView.setWebViewClient(new SavedChartsWebClient(this));
        dialog.setTitle("Details");
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Closes the database that openDatabase opened in onCreate.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.savedchart);
        // Order matters: the database must be open before the header settings are read, and
        // fontSize must be set before the list HTML is built.
        this.openDatabase();
        loadChartHeader();
        ((TextView) this.findViewById(R.id.head)).setText("\u0d38\u0d42\u0d15\u0d4d\u0d37\u0d3f\u0d1a\u0d4d\u0d1a \u0d1c\u0d3e\u0d24\u0d15\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d");
        this.homeButton = (ImageButton) this.findViewById(R.id.homebt);
        this.searchView = (SearchView) this.findViewById(R.id.searchView);
        this.homeButton.setOnClickListener(new SavedChartsHomeListener(this));
        this.webView = (WebView) this.findViewById(R.id.webView1);
        this.ephemeris = new Ephemeris(this.getFilesDir() + File.separator + "/ephe");
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        // The long-click listener is set, but setLongClickable(false) right after it turns long
        // clicks off on the list.
        this.webView.setOnLongClickListener(new SavedChartLongClickListener(this));
        this.webView.setLongClickable(false);
        // Mode 1 lists with the plain "AG+" prefix; the suffix is ignored in that mode.
        String chartListHtml = this.buildChartListHtml(1, "create");
        this.webView.loadDataWithBaseURL(null, chartListHtml, "text/html", "UTF-8", null);
        this.webView.setWebViewClient(new SavedChartsWebClient(this));
        this.searchView.setOnQueryTextListener(new SavedChartsSearchListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant for request 101, the activity is finished and started again with the same
        // intent, so onCreate rebuilds the list now that access is allowed.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.finish();
            this.startActivity(this.getIntent());
        }
    }
}
