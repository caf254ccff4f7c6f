/*
 * Builds a printable report in a WebView by joining HTML that other fragments keep in static
 * fields, putting a page-break row between sections, and then adding an astrologer contact block
 * read from an XML file in app-private storage. onCreate opens the database and loads an optional
 * typeface named in the settings. onCreateView then inflates the views, applies the settings' text
 * size and typeface, fills the contact views from the XML, and builds and loads the HTML into a
 * WebView that starts hidden. printWebView sends that WebView to the system print service as an A4
 * job. The database opened in onCreate is closed in onDestroy.
 */
package com.belsanix.astroguide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AstrologerReportFragment extends androidx.fragment.app.Fragment {

    public WebView webView;
    String html;
    AstroDatabase database;
    Button okButton;
    Typeface customTypeface;
    /**
     * Each print job started by printWebView is kept here for the life of the fragment.
     */
    ArrayList<PrintJob> printJobs = new ArrayList<>();
    int[] monthCounts = new int[12];
    Boolean loaded = false;
    Calendar startCalendar = Calendar.getInstance();
    Calendar endCalendar = Calendar.getInstance();
    TextView headView;
    TextView nameView;
    TextView addressLine2View;
    TextView phoneView;
    TextView emailView;
    ImageButton editButton;
    String rowSeparator;

    /**
     * Stays true only when all eight cached report sections are non-empty; one empty section sets
     * it to false.
     */
    Boolean hasContent;

    void printWebView(WebView webView) {
        PrintManager printManager = (PrintManager) webView.getContext().getSystemService(Context.PRINT_SERVICE);
        // The job name is a fixed prefix followed by the header title that TimeFragment holds
        // statically, and the same name is passed to the adapter.
        String jobName = "AG-Matching" + " " + TimeFragment.headerTitle;
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        PrintJob printJob = printManager.print(jobName, printAdapter, builder.build());
        printJobs.add(printJob);
    }

    /**
     * Static bridge so other classes can reach printWebView.
     */
    static void access$000(AstrologerReportFragment fragment, WebView view) {
        fragment.printWebView(view);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        openDatabase();
        Cursor cursor = database.getSettings();
        // Settings column 19 holds an asset path for a font; when it is empty, customTypeface
        // stays null and the views later get null as their typeface.
        if (!cursor.getString(19).isEmpty()) {
            customTypeface = Typeface.createFromAsset(getActivity().getAssets(), cursor.getString(19));
        }
        cursor.close();
    }

    /**
     * A SQLException is rethrown unchanged, so a failed open propagates out of onCreate().
     */
    private void openDatabase() {
        database = new AstroDatabase(getActivity());
        try {
            database.openDatabase();
        } catch (SQLException sqle) {

            throw sqle;
        }
    }
    private void loadAstrologers()
    {

        getActivity().getAssets();
        try {
            ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());
            // The XML is read from AG-Astrologer/Astrologer.xml, inside an app-private directory
            // named after the files directory's name.
            File directory = cw.getDir(getActivity().getFilesDir().getName(), Context.MODE_PRIVATE);
            File folder = new File(directory, "AG-Astrologer");
            File htmlFile = new File(folder, "Astrologer.xml");
            InputStream inputStream = getActivity().getContentResolver().openInputStream(Uri.fromFile(htmlFile));
            try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser = factory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            AstrologerXmlHandler saxHandler = new AstrologerXmlHandler();
            xmlReader.setContentHandler(saxHandler);
            InputSource inStream = new InputSource(inputStream);
            xmlReader.parse(inStream);

            saxHandler.getTitle();
            saxHandler.getSubtitle();
            saxHandler.getFooter();
            saxHandler.getNote();
            ArrayList<TextValues> records = saxHandler.getRecords();

            // Every record writes to the same four views, so after the loop they show the last
            // record's values.
            for (TextValues entry : records) {
                Log.d(">>>>>>>>>iii",entry.first+" "+entry.second+" "+entry.third+" "+entry.fourth);
                nameView.setText(entry.first);
                // An empty field hides its view instead of setting text. Phone and e-mail get a
                // label prefix, and e-mail also gets a trailing newline.
                if(      entry.second.equals("") )
                     addressLine2View.setVisibility(View.GONE);
                else addressLine2View.setText(entry.second);


                if(      entry.third.equals("") )
                    phoneView.setVisibility(View.GONE);
                else phoneView.setText("Phone : " + entry.third);


                if(      entry.fourth.equals("") )
                    emailView.setVisibility(View.GONE);
                else emailView.setText("E-mail : " + entry.fourth+"\n");

            }
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            // A missing file, a parse error or a null field all end up here, and the whole contact
            // block, including the edit button, is hidden.
            headView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            addressLine2View.setVisibility(View.GONE);
            phoneView.setVisibility(View.GONE);
            emailView.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            e.printStackTrace();
        }


    }
    @SuppressLint("WrongConstant")
    private void applyTextSizes() {
        Cursor cursor = database.getSettings();
        int textSize = cursor.getInt(15);
        cursor.close();

        // The heading is two units larger than the rest; for example, a stored size of 14 gives a
        // 16dip heading and 14dip for the other lines.
        headView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (textSize + 2));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (textSize));
        addressLine2View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (textSize ));
        phoneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (textSize));
        emailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (textSize));


        headView.setTypeface(customTypeface, Typeface.BOLD);
        nameView.setTypeface(customTypeface);
        addressLine2View.setTypeface(customTypeface);
        phoneView.setTypeface(customTypeface);
        emailView.setTypeface(customTypeface);
    }

    @Override
    public void onDestroy() {
        database.close();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference once the view hierarchy is destroyed, so the fragment does not hold
        // the old WebView.
        webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any page load still running while the fragment is paused.
        webView.stopLoading();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.printreportsinglrbtn, container, false);
        okButton = view.findViewById(R.id.okbt);
        webView = view.findViewById(R.id.wv);
        headView = view.findViewById(R.id.head);
        nameView = view.findViewById(R.id.address);
        addressLine2View = view.findViewById(R.id.addressline2);
        phoneView = view.findViewById(R.id.addressph);
        emailView = view.findViewById(R.id.addressmail);
        editButton = view.findViewById(R.id.btedit);
        // Text size and typeface are applied before loadAstrologers fills the views, and both
        // steps must finish before the address check below reads their text.
        applyTextSizes();
        loadAstrologers();



        hasContent = true;
        html = "";
        // The separator is a table row with page-break paragraphs, so each section after the first
        // starts on a new printed page.
        rowSeparator="<tr><td>";
        rowSeparator+="<p style='page-break-after:always;'></p>";
        rowSeparator+="<p style='page-break-before:always;'></p>";
        rowSeparator+="</td></tr>";
        // All sections are rows of one centred table that is 95% wide and closed after the contact
        // block.
        html = "<table border='0' cellspacing='0' align='center' width='95%'>";




        // The first section has no separator before it. Each later non-empty section gets a
        // separator and then its own row. For example, if only the time and report sections are
        // set, the table holds time, separator, report, and hasContent is false.
        if (TimeFragment.adjLastTimeDetailHtml.equals("")) {
            hasContent = false;
        } else {
            html += "<tr><td>";
            html += TimeFragment.adjLastTimeDetailHtml;
            html += "</td></tr>";
        }
        if (PlanetFragment.notesHtml.equals("")) {
            hasContent = false;
        } else {
            html += rowSeparator;
            html += "<tr><td>";
            html += PlanetFragment.notesHtml;
            html += "</td></tr>";
        }
        if (PorthamChartFragment.chartHtml.equals("")) {
            hasContent = false;
        } else {
            html += rowSeparator;
            html += "<tr><td>";
            html += PorthamChartFragment.chartHtml;
            html += "</td></tr>";
        }
        if (PoruthanakFragment.cachedHtml.equals("")) {
            hasContent = false;
        } else {
            html += rowSeparator;
            html += "<tr><td>";
            html += PoruthanakFragment.cachedHtml;
            html += "</td></tr>";
        }
        if (PapasamyamFragment.htmlCache.equals("")) {
            hasContent = false;
        } else {
            html += rowSeparator;
            html += "<tr><td>";
            html += PapasamyamFragment.htmlCache;
            html += "</td></tr>";
        }
        if (DasasandhiFragment.lastHtml.equals("")) {
            hasContent = false;
        } else {
            html += rowSeparator;
            html += "<tr><td>";
            html += DasasandhiFragment.lastHtml;
            html += "</td></tr>";
        }
        if (KujaFragment.lastHtml.equals("")) {
            hasContent = false;
        } else {
            html += rowSeparator;
            html += "<tr><td>";
            html += KujaFragment.lastHtml;
            html += "</td></tr>";
        }
        if (ReportFragment.lastHtml.equals("")) {
            hasContent = false;
        } else {
            html += rowSeparator;
            html += "<tr><td>";
            html += ReportFragment.lastHtml;
            html += "</td></tr>";
        }
        // The astrologer's address block is added only when some contact detail is present
        if(nameView.getText().toString().equals("")&&addressLine2View.getText().toString().equals("")&&phoneView.getText().toString().equals("")&&emailView.getText().toString().equals(""))
        {
        }else {
            html += rowSeparator;
            html += "<tr><td>";
            // The contact block is a nested table half the page wide. Three line breaks come
            // before the bold heading taken from headView.
            html += "<table border='0' cellpadding='0' cellspacing='0' align='center' width='50%'>";


            html += "<tr><td><b><br><br><br>";

            html += headView.getText().toString();
            html += "</b></td></tr>";
            html += "<tr><td>";

            html += nameView.getText().toString();
            html += "</td></tr>";
            // Address and phone rows are added only when their views hold text, while the e-mail
            // row is appended whatever its text.
            if(!addressLine2View.getText().toString().equals("")) {
                html += "<tr><td>";

                 html += addressLine2View.getText().toString();
                 html += "</td></tr>";
                }
            if(!phoneView.getText().toString().equals("")) {

                html += "<tr><td>";
                html += phoneView.getText().toString();
                html += "</td></tr>";
            }
            html += "<tr><td>";

            html += emailView.getText().toString();
            html += "</td></tr>";
            html += "</table>";
            html += "</td></tr>";
        }
        html += "</table>";
        // Page events go to WebPageClient2, and long presses go to ReportLongClickListener, both
        // bound to this fragment.
        webView.setWebViewClient(new WebPageClient2(this));
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setOnLongClickListener(new ReportLongClickListener(this));
        webView.setLongClickable(false);
        // Software rendering is set for the WebView before the page is loaded.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // With a null base URL, the report is loaded straight from the assembled string.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        // Runs script that removes the element with id "footer" from the loaded document.
        webView.loadUrl("javascript:var footer = document.getElementById(\"footer\"); footer.parentNode.removeChild(footer); ");
        WebSettings ws = webView.getSettings();
        // setAllowUniversalAccessFromFileURLs exists only from API level 16, so the call is
        // guarded by the SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ws.setAllowUniversalAccessFromFileURLs(true);
        }
        ws.setJavaScriptEnabled(true);
        ws.setLoadWithOverviewMode(true);
        // The report WebView starts hidden, and the OK button gets a ReportPrintListener bound to
        // this fragment.
        webView.setVisibility(View.GONE);
        okButton.setOnClickListener(new ReportPrintListener(this));


        return view;
    }

}
