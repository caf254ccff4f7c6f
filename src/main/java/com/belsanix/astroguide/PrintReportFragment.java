/*
 * Builds two printable HTML reports from section HTML that other screens cache in static fields,
 * and prints them through the Android print framework. onCreate opens the shared database and
 * loads the birth date, report settings, Moon longitude and typeface. onCreateView then fills the
 * astrologer address block from an XML file and computes the dasa schedule with buildDasaTable and
 * buildSubPeriodTable. It joins every non-empty cached section into reportHtml with page breaks,
 * builds the shorter thalakuriHtml, and loads both into hidden WebViews. workCalendar is shared
 * scratch state that each of these methods resets and moves, and printReport sends a given WebView
 * to an A4 print job.
 */
package com.belsanix.astroguide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class PrintReportFragment extends androidx.fragment.app.Fragment {
    public WebView webView;
    public WebView thalakuriWebView;
    /**
     * Scratch calendar that most methods here reset before use; set(year, month, day) keeps its
     * time of day, and birthDate is a clone of it, so date comparisons between the two come down
     * to whole days.
     */
    Calendar workCalendar = Calendar.getInstance();
    Calendar birthDate = Calendar.getInstance();
    String reportHtml;
    String thalakuriHtml;
    /**
     * Set to true in onCreateView and cleared as soon as any cached section is empty; the report
     * is still built from the remaining sections.
     */
    Boolean hasContent;
    AstroDatabase db;
    /**
     * printReport appends each job it starts.
     */
    ArrayList<PrintJob> printJobs = new ArrayList<PrintJob>();

    /**
     * yearFactor turns dasa lengths into calendar days, since every addition to DAY_OF_MONTH below
     * multiplies by it.
     */
    Double moonLongitude, yearFactor;
    /**
     * start* hold the date the first dasa began, with the month 0-based like Calendar.MONTH.
     */
    int startMonth, startYear, startDay, currentMonth, currentDay, currentYear, fontSize, genderOffset, dasaIndex, birthYear, birthMonth, birthDay;
    int[] dasaTable = new int[12];
    String fontFile;
    /**
     * Cell with page-break paragraphs placed before each section except the first, so each section
     * prints on a new page.
     */
    String rowSeparator;

    Button okButton;
    Button thalakuriButton;
    Typeface typeface;
    TextView headView, addressView, addressLine2View, phoneView, emailView;
    ImageButton editButton;
    Boolean isReady = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView assigns a new WebView if the view is created again.
        webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // In the fragment lifecycle onPause runs before onDestroyView, so webView is still
        // assigned here.
        webView.stopLoading();
    }

    /**
     * Prints whichever WebView is passed, so one path serves both the full and the short report.
     * Column 1 of the horoscope row completes the job name, giving "AG-Horoscope " plus that name;
     * the page size is fixed to ISO A4.
     */
    void printReport(WebView webView) {
        String clientName;
        Cursor birthRecord = db.getHoroscopeData();
        clientName = birthRecord.getString(1);
        birthRecord.close();
        PrintManager printManager = (PrintManager) webView.getContext().getSystemService(Context.PRINT_SERVICE);
        String jobName = "AG-Horoscope " + clientName;
        // The adapter prints the content the WebView holds at the time of this call.
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        PrintJob printJob = printManager.print(jobName, printAdapter,
                builder.build());
        printJobs.add(printJob);
    }

    /**
     * Settings columns: 19 is the font asset file, 15 the font size and 9 the factor from dasa
     * lengths to days; onCreate calls this before onCreateView uses them.
     */
    private void loadReportSettings() {
        Cursor chartRecord = db.getSettings();
        fontFile = chartRecord.getString(19);
        fontSize = chartRecord.getInt(15);
        yearFactor = chartRecord.getDouble(9);
        chartRecord.close();
    }

    private void openDatabase() {
        // Reuses the single helper held by Horoscope; an SQLException from opening propagates out
        // to onCreate.
        db = Horoscope.dbHelper;
        try {
            db.openDatabase();
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Fills the address views from Astrologer.xml in the AG-Astrologer folder of private app
     * storage. Any failure, such as a missing file or malformed XML, instead hides the heading,
     * all four address views and the edit button.
     */
    private void loadAstrologers() {
        getActivity().getAssets();

        InputStream fis = null;
        try {
            ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());
            // getDir creates this private directory if it does not exist yet.
            File directory = cw.getDir(getActivity().getFilesDir().getName(), Context.MODE_PRIVATE);
            File path = new File(directory, "AG-Astrologer");

            File file = new File(path, "Astrologer.xml");

            // A missing file makes openInputStream throw, which lands in the catch below.
            fis = getActivity().getContentResolver().openInputStream(Uri.fromFile(file));

            // Get a SAXParser from the SAXParserFactory
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();

            // Get the XMLReader of the SAXParser we created
            XMLReader xr = sp.getXMLReader();
            // Create a new ContentHandler and apply it to the XML-Reader
            AstrologerXmlHandler myXMLHandler = new AstrologerXmlHandler();
            xr.setContentHandler(myXMLHandler);

            // Parse the astrologer file
            xr.parse(new InputSource(fis));

            myXMLHandler.getTitle();
            myXMLHandler.getSubtitle();
            myXMLHandler.getFooter();
            myXMLHandler.getNote();
            ArrayList<TextValues> parsedExampleDataSet = myXMLHandler.getRecords();

            // Set the result to be displayed in our GUI
            for (TextValues values : parsedExampleDataSet) {
                Log.d(">>>>>>>>>iii", values.first + " " + values.second + " " + values.third + " " + values.fourth);
                addressView.setText(values.first);
                // An empty field hides its view; non-empty phone and e-mail fields also get a
                // label in front.
                if (values.second.equals("")) {
                    addressLine2View.setVisibility(View.GONE);
                } else {
                    addressLine2View.setText(values.second);
                }
                if (values.third.equals("")) {
                    phoneView.setVisibility(View.GONE);
                } else {
                    phoneView.setText("Phone : " + values.third);
                }
                if (values.fourth.equals("")) {
                    emailView.setVisibility(View.GONE);
                } else {
                    emailView.setText("E-mail : " + values.fourth + "\n");
                }
            }
            fis.close();
        } catch (Exception e) {
            headView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
            addressLine2View.setVisibility(View.GONE);
            phoneView.setVisibility(View.GONE);
            emailView.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void loadBirthDate() {
        Cursor cursor = db.getHoroscopeData();
        birthYear = cursor.getInt(2);
        birthMonth = cursor.getInt(3);
        birthDay = cursor.getInt(4);
        workCalendar.set(Calendar.DAY_OF_MONTH, birthDay);
        // The database stores a 1-based month, while Calendar.MONTH is 0-based.
        workCalendar.set(Calendar.MONTH, birthMonth - 1);
        workCalendar.set(Calendar.YEAR, birthYear);
        // A clone, so later moves of workCalendar leave the birth date unchanged.
        birthDate = (Calendar) workCalendar.clone();
        cursor.close();
    }

    @SuppressLint("WrongConstant")
    private void applyTextStyle() {
        Cursor chartRecord = db.getSettings();
        int fontSize = chartRecord.getInt(15);
        chartRecord.close();
        // The heading is 2 dip larger than the setting, e.g. 16 for a size of 14.
        headView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize + 2);
        addressView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        addressLine2View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        phoneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        emailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

        // typeface is set only in onCreate(), and only when the chart record names a font; otherwise it
        // stays null.
        headView.setTypeface(typeface, Typeface.BOLD);
        addressView.setTypeface(typeface);
        addressLine2View.setTypeface(typeface);
        phoneView.setTypeface(typeface);
        emailView.setTypeface(typeface);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The views must be found before applyTextStyle and loadAstrologers, which style and fill
        // them.
        View inflate = layoutInflater.inflate(R.layout.printreport, viewGroup, false);
        okButton = inflate.findViewById(R.id.okbt);
        thalakuriButton = inflate.findViewById(R.id.thalakuribt);
        webView = inflate.findViewById(R.id.wv);
        thalakuriWebView = inflate.findViewById(R.id.wvthalakuri);
        headView = inflate.findViewById(R.id.head);
        addressView = inflate.findViewById(R.id.address);
        addressLine2View = inflate.findViewById(R.id.addressline2);
        phoneView = inflate.findViewById(R.id.addressph);
        emailView = inflate.findViewById(R.id.addressmail);
        editButton = inflate.findViewById(R.id.btedit);
        applyTextStyle();
        loadAstrologers();
        hasContent = true;
        String selectedDasa;
        // A "dasa" preference of 0, which is also the value when unset, takes the basis from
        // DasaFragment.chartKey; any other value takes it from DasaFragment2.selectedDasa. The
        // name also appears in the dasa heading.
        if (PreferenceManager.getDefaultSharedPreferences(getContext())
                .getInt("dasa", 0) == 0) {
            selectedDasa = DasaFragment.chartKey;
        } else {
            selectedDasa = DasaFragment2.selectedDasa;
        }
        Cursor planetRecord;
        // "Moon" reads planet record 3, "Lagna" record 1 and any other value record 2. Its column
        // 6 replaces the longitude loaded in onCreate().
        if (selectedDasa.equals("Moon")) {
            planetRecord = db.getPlanet(3);
        } else if (selectedDasa.equals("Lagna")) {
            planetRecord = db.getPlanet(1);
        } else {
            planetRecord = db.getPlanet(2);
        }
        moonLongitude = planetRecord.getDouble(6);
        planetRecord.close();
        // The backward step below starts from the birth date held in current* since onCreate.
        this.workCalendar.set(this.currentYear, this.currentMonth, this.currentDay);
        this.reportHtml = "";
        // Multiplying by 6/80 counts spans of 13 1/3 degrees, 27 in a full circle: the whole part
        // picks the first dasa, cycling 1 to 9, and the fraction is how far into it birth fell.
        // E.g. 100 degrees gives 7.5, so dasaIndex is (7 + 1) % 9 = 8 with fraction 0.5; 350
        // degrees gives 26.25, and (26 + 1) % 9 = 0 is remapped to 9.
        double dasaPosition = this.moonLongitude * 6.0d / 80.0d;
        int completed = (int) dasaPosition;
        this.dasaIndex = (completed + 1) % 9;
        if (this.dasaIndex == 0) {
            this.dasaIndex = 9;
        }
        // Column 2 of the dasha row is that dasa's length, turned into days by yearFactor.
        Cursor dasaRecord = this.db.getDasha(this.dasaIndex);
        int dasaYears = dasaRecord.getInt(2);
        dasaRecord.close();
        // Step back from the birth date by the part of the first dasa already elapsed
        double elapsed = (1.0d - (1.0d - (dasaPosition - completed))) * dasaYears * this.yearFactor;
        // The double subtraction leaves only the fraction: with fraction 0.5, a length of 16 and a
        // factor of 365, elapsed is 2920 days, rounded to the nearest day.
        long lastDay = Math.round(elapsed);
        this.workCalendar.add(Calendar.DAY_OF_MONTH, -((int) lastDay));
        // start* now hold a date on or before birth, and buildDasaTable counts forward from it.
        this.startYear = this.workCalendar.get(Calendar.YEAR);
        this.startMonth = this.workCalendar.get(Calendar.MONTH);
        this.startDay = this.workCalendar.get(Calendar.DATE);
        Cursor birthRecord = this.db.getHoroscopeData();
        // Column 11 exactly equal to "Male" gives 3; any other text gives 4.
        this.genderOffset = !birthRecord.getString(11).equals("Male") ? 4 : 3;
        birthRecord.close();
        // Loads the configured asset font at the configured size and alternates row backgrounds;
        // selectedDasa names the basis under the heading band.
        String dasaHtml = "<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/" + this.fontFile + "');}" +
                "body,table.TBdasa{margin:0;padding:0;font-family:'MyFont';word-break: break-all;font-size:" + this.fontSize + "}" +
                "table.TBdasa{width:100%;}" +
                ".band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}" +
                ".TBdasa tr:nth-child(even) {background: #EBECED}.TBdasa tr:nth-child(odd) {background: #FFF}</style><body>" +
                "<div class='band'>\u0d26\u0d36\u0d3e\u0d2a\u0d39\u0d3e\u0d30\u0d02</div><div>Dasa calculation based on " + selectedDasa + " </div><table class='TBdasa' " + "border='0' cellspacing=0>";
        // buildDasaTable leaves workCalendar moved, and nothing after this point in onCreateView
        // reads it.
        dasaHtml = dasaHtml + buildDasaTable(this.dasaIndex);
        dasaHtml = dasaHtml + "</table></body>";

        this.rowSeparator = "<tr><td>";
        this.rowSeparator += "<p style='page-break-after:always;'></p>";
        this.rowSeparator += "<p style='page-break-before:always;'></p>";
        this.rowSeparator += "</td></tr>";
        this.reportHtml = "<table border='0' cellspacing='0' align='center' width='95%'>";
        // Every cached section follows one pattern: an empty string clears hasContent and skips
        // the section, otherwise the section is wrapped in a row, preceded by rowSeparator for
        // every section except this first one. The order of these blocks is the printed order.
        if (AstroFragment.lastHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += "<tr><td>";
            this.reportHtml += AstroFragment.lastHtml;
            this.reportHtml += "</td></tr>";
        }
        if (PlanetFragment.cachedHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += PlanetFragment.cachedHtml;
            this.reportHtml += "</td></tr>";
        }
        if (Chart.printableHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += Chart.printableHtml;
            this.reportHtml += "</td></tr>";
        }
        // The dasa section has no empty check and always appears, right after the first three
        // cached sections.
        this.reportHtml += this.rowSeparator;
        this.reportHtml += "<tr><td>";
        this.reportHtml += dasaHtml;
        this.reportHtml += "</td></tr>";
        if (BhavaTableFragment.lastHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += BhavaTableFragment.lastHtml;
            this.reportHtml += "</td></tr>";
        }
        if (DetailSection.lastHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += DetailSection.lastHtml;
            this.reportHtml += "</td></tr>";
        }
        if (AstroChartFragment2.cachedHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            // Some sections get a coloured heading row in front of their content; these headings
            // are fixed strings here, not part of the cached HTML.
            this.reportHtml += "<tr><td colspan=12 style='background-color:#996600;color:#fff;padding:2'><b>" + "\u0d05\u0d37\u0d4d\u0d1f\u0d35\u0d30\u0d4d\u200d\u0d17\u0d02" + "</b></td></tr>";
            this.reportHtml += "<tr><td>";
            this.reportHtml += AstroChartFragment2.cachedHtml;
            this.reportHtml += "</td></tr>";
        }
        if (ChartFragment3.sharedHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += ChartFragment3.sharedHtml;
            this.reportHtml += "</td></tr>";
        }
        if (NatalSummaryFragment.lastHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += NatalSummaryFragment.lastHtml;
            this.reportHtml += "</td></tr>";
        }
        if (ChartTextFragment.lastHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += ChartTextFragment.lastHtml;
            this.reportHtml += "</td></tr>";
        }
        if (BhavaphalamFragment.lastHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += BhavaphalamFragment.lastHtml;
            this.reportHtml += "</td></tr>";
        }
        if (ChartFragment5.cachedHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += ChartFragment5.cachedHtml;
            this.reportHtml += "</td></tr>";
        }
        if (HoroscopeFragment2.s3.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += HoroscopeFragment2.s3;
            this.reportHtml += "</td></tr>";
        }
        if (YogaFragment.lastHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += YogaFragment.lastHtml;
            this.reportHtml += "</td></tr>";
        }
        if (NakshatraFragment.lastHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += NakshatraFragment.lastHtml;
            this.reportHtml += "</td></tr>";
        }
        if (TransitFragment.lastHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += TransitFragment.lastHtml;
            this.reportHtml += "</td></tr>";
        }
        if (RemedyFragment.lastHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += RemedyFragment.lastHtml;
            this.reportHtml += "</td></tr>";
        }
        if (KalachakraFragment.chartHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td colspan=12 style='background-color:#996600;color:#fff;padding:2'><b>" + "\u0d15\u0d3e\u0d32\u0d1a\u0d15\u0d4d\u0d30 \u0d26\u0d36" + "</b></td></tr>";
            this.reportHtml += "<tr><td>";
            this.reportHtml += KalachakraFragment.chartHtml;
            this.reportHtml += "</td></tr>";
        }
        if (ParashariFragment.label.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td colspan=12 style='background-color:#996600;color:#fff;padding:2'><b>" + "\u0d2a\u0d30\u0d3e\u0d36\u0d30\u0d3f" + "</b></td></tr>";
            this.reportHtml += "<tr><td>";
            this.reportHtml += ParashariFragment.label;
            this.reportHtml += "</td></tr>";
            Log.d("sh>>>>>>>>>>>ff", ParashariFragment.label);
        }
        if (AstroChartFragment.chartHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td colspan=12 style='background-color:#996600;color:#fff;padding:2'><b>" + "\u0d35\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d1a\u0d15\u0d4d\u0d30\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d" + "</b></td></tr>";
            this.reportHtml += "<tr><td>";
            this.reportHtml += AstroChartFragment.chartHtml;
            this.reportHtml += "</td></tr>";
        }
        if (BirthChartFragment.lastChartHtml.equals("")) {
            hasContent = false;
        } else {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += BirthChartFragment.lastChartHtml;
            this.reportHtml += "</td></tr>";
        }
        // The closing address block appears when any of the four address views holds text. Its
        // address and e-mail rows are written even when empty; the second address line and the
        // phone row only when non-empty.
        if (!addressView.getText().toString().equals("") || !addressLine2View.getText().toString().equals("") || !phoneView.getText().toString().equals("") || !emailView.getText().toString().equals("")) {
            this.reportHtml += this.rowSeparator;
            this.reportHtml += "<tr><td>";
            this.reportHtml += "<table border='0' cellpadding='0' cellspacing='0' align='center' width='50%'>";
            this.reportHtml += "<tr><td><b><br><br><br>";
            this.reportHtml += headView.getText().toString();
            this.reportHtml += "</b></td></tr>";
            this.reportHtml += "<tr><td>";
            this.reportHtml += addressView.getText().toString();
            this.reportHtml += "</td></tr>";
            if (!addressLine2View.getText().toString().equals("")) {
                this.reportHtml += "<tr><td>";
                this.reportHtml += addressLine2View.getText().toString();
                this.reportHtml += "</td></tr>";
            }
            if (!phoneView.getText().toString().equals("")) {
                this.reportHtml += "<tr><td>";
                this.reportHtml += phoneView.getText().toString();
                this.reportHtml += "</td></tr>";
            }
            this.reportHtml += "<tr><td>";
            this.reportHtml += emailView.getText().toString();
            this.reportHtml += "</td></tr>";
            this.reportHtml += "</table>";
            this.reportHtml += "</td></tr>";
        }
        this.reportHtml += "</table>";
        // setOnLongClickListener makes the view long-clickable, so setLongClickable(false) must
        // come after it to turn long clicks off again.
        this.webView.setWebViewClient(new ReportPageClient(this));
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.setOnLongClickListener(new ReportLongClickListener(this));
        this.webView.setLongClickable(false);
        this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.webView.loadDataWithBaseURL(null, this.reportHtml, "text/html", "UTF-8", null);
        // Queued right after the page load; the script removes an element with id "footer" from
        // the page.
        this.webView.loadUrl("javascript:var footer = document.getElementById(\"footer\"); footer.parentNode.removeChild(footer); ");
        WebSettings settings = this.webView.getSettings();
        // setAllowUniversalAccessFromFileURLs exists only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(true);
        }
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // Both WebViews are left hidden by this method.
        this.webView.setVisibility(View.GONE);

        // The short report always holds the AstroFragment and Chart sections, even when they are
        // empty, plus the same address block in a table 30% wide; hasContent is not consulted.
        this.thalakuriHtml = "<table border='0' cellspacing='0' align='center' width='95%'>";
        this.thalakuriHtml += "<tr><td>";
        this.thalakuriHtml += AstroFragment.lastHtml;
        this.thalakuriHtml += "</td></tr>";

        this.thalakuriHtml += this.rowSeparator;
        this.thalakuriHtml += "<tr><td>";
        this.thalakuriHtml += Chart.printableHtml;
        this.thalakuriHtml += "</td></tr>";

        if (!addressView.getText().toString().equals("") || !addressLine2View.getText().toString().equals("") || !phoneView.getText().toString().equals("") || !emailView.getText().toString().equals("")) {
            this.thalakuriHtml += this.rowSeparator;
            this.thalakuriHtml += "<tr><td>";
            this.thalakuriHtml += "<table border='0' cellpadding='0' cellspacing='0' align='center' width='30%'>";
            this.thalakuriHtml += "<tr><td><b><br><br><br>";
            this.thalakuriHtml += headView.getText().toString();
            this.thalakuriHtml += "</b></td></tr>";
            this.thalakuriHtml += "<tr><td>";
            this.thalakuriHtml += addressView.getText().toString();
            this.thalakuriHtml += "</td></tr>";
            if (!addressLine2View.getText().toString().equals("")) {
                this.thalakuriHtml += "<tr><td>";
                this.thalakuriHtml += addressLine2View.getText().toString();
                this.thalakuriHtml += "</td></tr>";
            }
            if (!phoneView.getText().toString().equals("")) {
                this.thalakuriHtml += "<tr><td>";
                this.thalakuriHtml += phoneView.getText().toString();
                this.thalakuriHtml += "</td></tr>";
            }
            this.thalakuriHtml += "<tr><td>";
            this.thalakuriHtml += emailView.getText().toString();
            this.thalakuriHtml += "</td></tr>";
            this.thalakuriHtml += "</table>";
            this.thalakuriHtml += "</td></tr>";

        }
        this.thalakuriHtml += "</table>";
        // Same setup as the full report, with its own client and long-click classes and without
        // the universal file access setting.
        this.thalakuriWebView.setWebViewClient(new ReportPageTracker(this));
        this.thalakuriWebView.getSettings().setBuiltInZoomControls(true);
        this.thalakuriWebView.setOnLongClickListener(new ReportTouchListener(this));
        this.thalakuriWebView.setLongClickable(false);
        this.thalakuriWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings thalakuriSettings = this.thalakuriWebView.getSettings();
        thalakuriSettings.setJavaScriptEnabled(true);
        thalakuriSettings.setLoadWithOverviewMode(true);
        this.thalakuriWebView.loadDataWithBaseURL(null, this.thalakuriHtml, "text/html", "UTF-8", null);
        this.thalakuriWebView.loadUrl("javascript:var footer = document.getElementById(\"footer\"); footer.parentNode.removeChild(footer); ");
        this.thalakuriWebView.setVisibility(View.GONE);

        // Listeners are attached last, after both WebViews have been given their pages.
        editButton.setOnClickListener(new OpenAstrologerDetailsListener(this));
        this.okButton.setOnClickListener(new PrintReportClickListener(this));
        this.thalakuriButton.setOnClickListener(new RefreshClickListener(this));
        return inflate;
    }

    /**
     * Builds the nested table of nine sub-periods for one dasa. key is a "day-month-year" string
     * with a 1-based month, as built in buildDasaTable, e.g. "5-3-1990" for 5 March 1990; dasaId
     * is passed to getDasaRowByName. It leaves workCalendar at the last sub-period's end, so
     * callers must reset it before reuse.
     */
    public String buildSubPeriodTable(String key, String dasaId) {
        int startYear = Integer.parseInt(key.split("-")[2]);
        int startMonth = Integer.parseInt(key.split("-")[1]) - 1;
        int startDay = Integer.parseInt(key.split("-")[0]);
        workCalendar.set(startYear, startMonth, startDay);
        // after() is strict, so a dasa starting on the birth day itself lists every sub-period.
        Boolean isFromBirthDate = birthDate.after(workCalendar);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<table border=1  width='95%' align='right'>");
        int currentPeriodFound = 0;
        int workYear = startYear;
        int workMonth = startMonth;
        int workDay = startDay;
        double totalDays = 0;

        // Column 0 is the index the sub-period cycle starts at; column 2 is the dasa length that
        // scales every sub-period below.
        Cursor mudraRecord=db.getDasaRowByName(dasaId);
        int TalunaNaval = mudraRecord.getInt(0);
        double presentMudra = mudraRecord.getInt(2);
        mudraRecord.close();

        int idd=0;
            // Nine passes cycle through the indices starting at TalunaNaval, e.g. 7 gives 7, 8, 9,
            // 1, ..., 6, since values above 9 wrap by subtracting 9.
            for (int index = TalunaNaval; index <= TalunaNaval + 8; index++) {
            if (index > 9) {
                idd = index - 9;
            } else {
                idd = index ;
            }
            // Each pass restarts from the dasa start and adds the running total, so rounding
            // errors do not pile up across sub-periods.
            workCalendar.set(startYear, startMonth, startDay);

            // d1 is copied right after the reset, so it holds the dasa's start on every pass, not
            // the sub-period's start.
            Calendar d1 = (Calendar) workCalendar.clone();
            Cursor dr = db.getDasha(idd);
            // The row starts at the previous pass's end date, or at the dasa start on the first
            // pass.
            String periodRow = "<tr><td>" + dr.getString(1) + "</td><td>" + workDay + "-" + (workMonth + 1) + "-" + workYear + "</td><td> - </td><td>";
            // Each sub-period adds dasa length × sub length / 120 times yearFactor days; e.g.
            // lengths 20 and 6 give 1.0 × yearFactor.
            totalDays += presentMudra * (double) dr.getInt(2) * yearFactor / 120;
            workCalendar.add(Calendar.DAY_OF_MONTH, (int) Math.round(totalDays));
            workYear = workCalendar.get(Calendar.YEAR);
            workMonth = workCalendar.get(Calendar.MONTH);
            workDay = workCalendar.get(Calendar.DATE);
            periodRow += workDay + "-" + (workMonth + 1) + "-" + workYear + "</td></tr>";
            // Born after this period began: list only from the sub-period running at birth
            if (isFromBirthDate) {
                // On the pass that finds birth, currentPeriodFound is still 0, so only the
                // birth-dated row below is written and the plain row is not duplicated; each later
                // pass writes its plain row.
                if (currentPeriodFound == 1) {
                    stringBuilder.append(periodRow);
                }
                // d2 is the same object as workCalendar, not a copy. With d1 at the dasa start,
                // which lies before birth in this branch, the test picks the first sub-period
                // ending on or after birth.
                Calendar d2 = workCalendar;
                if (d2.compareTo(birthDate) >= 0 && d1.compareTo(birthDate) <= 0 && currentPeriodFound != 1) {
                    stringBuilder.append("<tr><td>" + dr.getString(1) + "</td><td>" + birthDate.get(Calendar.DAY_OF_MONTH) + "-" + (birthDate.get(Calendar.MONTH) + 1) + "-" + birthDate.get(Calendar.YEAR) + "</td><td> - </td><td>");
                    stringBuilder.append(workDay + "-" + (workMonth + 1) + "-" + workYear + "</td></tr>");
                    currentPeriodFound = 1;
                }
            }else{
                stringBuilder.append(periodRow);
            }
            dr.close();
        }

        stringBuilder.append("</table>");

        return stringBuilder.toString();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Order matters: loadBirthDate needs the open database, and the date fields below read
        // workCalendar as loadBirthDate left it.
        openDatabase();
        loadBirthDate();
        loadReportSettings();
        // Record 3 is the same record onCreateView reads for the "Moon" basis.
        Cursor planetPosition = db.getPlanet(3);
        moonLongitude = planetPosition.getDouble(6);
        planetPosition.close();
        Cursor dbChart = db.getSettings();
        if (!dbChart.getString(19).isEmpty())
            typeface = Typeface.createFromAsset(getActivity().getAssets(), dbChart.getString(19));
        dbChart.close();
        // These run after loadBirthDate, so current* hold the birth date, not today.
        // Calendar.get(1), (2) and (5) are YEAR, 0-based MONTH and DAY_OF_MONTH, and onCreateView() later
        // resets workCalendar to them.
        this.currentYear = this.workCalendar.get(1);
        this.currentMonth = this.workCalendar.get(2);
        this.currentDay = this.workCalendar.get(5);
    }

    /**
     * Builds the nine main dasa rows, each followed by its sub-period table, starting at whichDasa
     * and wrapping past 9 as in buildSubPeriodTable. Needs start* and yearFactor, which
     * onCreateView and onCreate set first.
     */
    public String buildDasaTable(int whichDasa) {
        StringBuilder stringBuilder = new StringBuilder();
        int workYear = this.startYear;
        int workMonth = this.startMonth;
        int workDay = this.startDay;
        // Running total of days from start*; each pass resets workCalendar and adds the rounded
        // total, which also undoes what buildSubPeriodTable did to workCalendar on the previous
        // pass.
        double d = 0.0d;
        for (int index = whichDasa; index <= whichDasa + 8; index++) {
            int dx = 0;
            if (index > 9) {
                dx = index - 9;
            } else {
                dx = index;
            }
            this.workCalendar.set(this.startYear, this.startMonth, this.startDay);
            Cursor dr = db.getDasha(dx);
            String dasaRow = "<tr><td><b>" + dr.getString(1) + "</b></td>";
            dasaRow += "<td><b>" + workDay + "-" + (workMonth + 1) + "-" + workYear + "</b></td><td><b>To.</b></td>";
            // The row's computed start as "day-month-year" with a 1-based month, the format
            // buildSubPeriodTable parses back.
            String psd = workDay + "-" + (workMonth + 1) + "-" + workYear;
            // E.g. lengths 16 then 19 with a factor of 365 end the first dasa 5840 days after the
            // start and the second 12775 days after it.
            d += (double) dr.getInt(2) * this.yearFactor;
            this.workCalendar.add(Calendar.DAY_OF_MONTH, (int) Math.round(d));
            workYear = this.workCalendar.get(Calendar.YEAR);
            workMonth = this.workCalendar.get(Calendar.MONTH);
            workDay = this.workCalendar.get(Calendar.DATE);
            // The first dasa is shown from the birth date
            if (index == whichDasa) {
                stringBuilder.append("<tr><td><b>" + dr.getString(1) + "</b></td><td><b>" + birthDate.get(Calendar.DAY_OF_MONTH) + "-" + (birthDate.get(Calendar.MONTH) + 1) + "-" + birthDate.get(Calendar.YEAR) + "</b></td><td><b>To.</b></td>");
                stringBuilder.append("<td><b>" + workDay + "-" + (workMonth + 1) + "-" + workYear + "</b></td><td><b>&nbsp;</b></td></tr>");
            }else{
                stringBuilder.append(dasaRow + "<td><b>" + workDay + "-" + (workMonth + 1) + "-" + workYear + "</b></td><td><b>&nbsp;</b></td></tr>");
            }
            // Called only after this pass has read workCalendar, since it moves it. It gets the
            // computed start psd even for the first dasa, whose row shows the birth date, and its
            // own birth check trims that first table; column 3 of the dasha row is the name it
            // looks up.
            stringBuilder.append("<tr><td colspan=5>" + buildSubPeriodTable(psd, dr.getString(3)) + "</td></tr>");
            dr.close();
        }
        return stringBuilder.toString();
    }
}
