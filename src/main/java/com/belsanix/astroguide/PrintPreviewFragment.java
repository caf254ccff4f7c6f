/*
 * Assembles a printable HTML report from the last rendered HTML that each report fragment keeps in
 * a static field. Sections are separated by forced page breaks, and an astrologer address block
 * read from an XML file in private storage is added after them. onCreate opens the database and
 * loads the font. onCreateView, which depends on both, sizes the address views, fills them from
 * the XML and then builds the HTML from them. The result is loaded into a hidden WebView, which
 * printWebPage sends to the system print service as an A4 job.
 */
package com.belsanix.astroguide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.net.Uri;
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

public class PrintPreviewFragment extends androidx.fragment.app.Fragment {
	AstroDatabase m_Hlpr;
	public WebView wv;
	String pageBreak;
	int[] denSize = new int[12];
	TextView head_txt,address_txt,addressline2_txt,addresspn_txt,addressml_txt;
	ImageButton editbt;
	String HTML_PREFIX;
	Boolean header_flag = false;
	Calendar gd = Calendar.getInstance(), gdathi = Calendar.getInstance();
	/**
	 * Every job started by printWebPage is appended here, and nothing in this class removes one.
	 */
	ArrayList<PrintJob> currentPrintJobs = new ArrayList<PrintJob>();
	Typeface mFont;

	/**
	 * The print adapter comes from the WebView, so whatever page it currently holds is printed.
	 * Only the A4 media size is preset; other attributes are left to the print dialog.
	 */
	void printWebPage(WebView webView) {
		PrintManager printManager = (PrintManager) webView.getContext()
				.getSystemService(Context.PRINT_SERVICE);

		// The job name is a fixed prefix followed by SamayamFragment.currentDateText.
		String jobName = "AG-Prasna " + SamayamFragment.currentDateText;

		PrintDocumentAdapter printDocumentAdapter = webView.createPrintDocumentAdapter(jobName);

		PrintAttributes.Builder builder = new PrintAttributes.Builder();
		builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);

		PrintJob printJob = printManager.print(jobName, printDocumentAdapter, builder.build());
		currentPrintJobs.add(printJob);
	}

	/**
	 * A static helper that forwards to printWebPage, for callers holding only the fragment and a
	 * WebView.
	 */
	static void access$000(PrintPreviewFragment fragment, WebView webView) {
		fragment.printWebPage(webView);
	}

	/**
	 * An SQLException is rethrown unchanged, so a database that cannot be opened aborts fragment
	 * creation.
	 */
	private void initDatabase() 
	{
		m_Hlpr = new AstroDatabase(getActivity());
		try 
		{
			m_Hlpr.openDatabase();
		} 
		catch  (SQLException sqle)
		{
			throw sqle;
		}

	}

	/**
	 * This becomes false as soon as any of the ten report sections below is empty. It stays true
	 * only when all ten have content.
	 */
	Boolean hasContent;
	Button okBtn;
	/**
	 * Reads Astrologer.xml from the AG-Astrologer folder in private storage into the address
	 * views. Empty fields hide their view, and the e-mail gets a trailing newline. Each record
	 * overwrites the previous one, so the last record wins. Any failure, such as a missing file,
	 * unparsable XML or no records element, hides the heading, all address views and the edit
	 * button instead.
	 */
	private void loadAddress()
	{
		AssetManager am = getActivity().getAssets();
		XMLReader xmlReader;
		AstrologerXmlHandler xmlHandler;
		InputStream ins = null;


		try {
			/************ Read from XML ******************/
			ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext()); 
			// getDir returns a private app directory named after the files directory, creating it
			// if absent.
			File diri = cw.getDir(getActivity().getFilesDir().getName(), Context.MODE_PRIVATE); 
			File aml = new File(diri, "AG-Astrologer"); 
			File fri = new File( aml, "Astrologer.xml");
			Uri fileUri = Uri.fromFile(fri);	
			ins = getActivity().getContentResolver().openInputStream(fileUri);

			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			SAXParser saxP = saxPF.newSAXParser();
			xmlReader = saxP.getXMLReader();
			xmlHandler = new AstrologerXmlHandler();
			xmlReader.setContentHandler(xmlHandler);

			xmlReader.parse(new InputSource(ins));

			String astroTitle = xmlHandler.getTitle();
			String astroSubtitle = xmlHandler.getSubtitle();
			String astroNote = xmlHandler.getFooter();
			String astroFooter = xmlHandler.getNote();
			ArrayList<TextValues> records = xmlHandler.getRecords();
			// With no records element the list stays null, so this loop throws and the catch below
			// treats it like any other failure.
			for(TextValues record : records)
			{
				Log.d(">>>>>>>>>iii",""+record.first+" "+record.second+" "+record.third+" "+record.fourth);
				address_txt.setText(record.first);
				if(record.second.equals("")){addressline2_txt.setVisibility(View.GONE);}
				else{addressline2_txt.setText(record.second);}
				if(record.third.equals("")){addresspn_txt.setVisibility(View.GONE);}
				else{addresspn_txt.setText("Phone : "+record.third);}
				if(record.fourth.equals("")){addressml_txt.setVisibility(View.GONE);}
				else{addressml_txt.setText("E-mail : "+record.fourth+"\n");}
			}
			ins.close();
			/*********** End read address ***************/
		} catch (Exception e) {
			head_txt.setVisibility(View.GONE);
			address_txt.setVisibility(View.GONE);
			addressline2_txt.setVisibility(View.GONE);
			addresspn_txt.setVisibility(View.GONE);
			addressml_txt.setVisibility(View.GONE);
			editbt.setVisibility(View.GONE);
			// The stream is closed here too, since the normal close above is skipped when an
			// exception occurs first.
			try { if (ins != null) ins.close(); } catch (Exception ce) { }
			e.printStackTrace();
		}


	}

	/**
	 * Column 15 of the settings row is the base text size in dip, and the heading is 2 larger: 14
	 * gives a 16 dip heading. When no font is configured, mFont is null and the default typeface
	 * is used.
	 */
	@SuppressLint("WrongConstant")
	private void applyTextSizes() {
		Cursor rs = m_Hlpr.getSettings();
		int denominationsSize = rs.getInt(15);
		rs.close();
		head_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, denominationsSize + 2); 
		address_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, denominationsSize);
		addressline2_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, denominationsSize);
		addresspn_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, denominationsSize); 
		addressml_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, denominationsSize);
		head_txt.setTypeface(mFont, Typeface.BOLD); 
		address_txt.setTypeface(mFont);
		addressline2_txt.setTypeface(mFont);
		addresspn_txt.setTypeface(mFont); 
		addressml_txt.setTypeface(mFont);	
	}

	@Override
	public void onDestroy() {
		// This closes the database that onCreate opened.
		m_Hlpr.close();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The reference is dropped with the view so the fragment does not keep a destroyed
		// WebView.
		wv = null;
	}


	@Override
	public void onPause()
	{
		super.onPause();
		// Stops any load still running in the hidden WebView when the fragment pauses.
		wv.stopLoading();

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.printreportsinglrbtn, container, false);
		
		okBtn = (Button) v.findViewById(R.id.okbt);
		wv = (WebView) v.findViewById(R.id.wv);
		head_txt = (TextView) v.findViewById(R.id.head);
		address_txt = (TextView) v.findViewById(R.id.address);
		addressline2_txt = (TextView) v.findViewById(R.id.addressline2);
		addresspn_txt = (TextView) v.findViewById(R.id.addressph);
		addressml_txt = (TextView) v.findViewById(R.id.addressmail);
		editbt = (ImageButton) v.findViewById(R.id.btedit);
		
		okBtn.setOnClickListener(new PrintReportListener(this));
		// This needs m_Hlpr, which onCreate opens before onCreateView runs.
		applyTextSizes(); 
		// The address must be loaded before the HTML is built, because the address block below
		// reads these views' text.
		loadAddress();
		
		hasContent = true;
		//  Set style.. 
		HTML_PREFIX = ""; 
		 
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		String style = sp.getString("style", "North Indian");
		// Forces a page break between the report sections when printing
		pageBreak = "<tr><td>";
		pageBreak += "<p style='page-break-after:always;'></p>";
		pageBreak += "<p style='page-break-before:always;'></p>";
		pageBreak += "</td></tr>";
		
		// The outer table is centred at 95% width, and each report section becomes one row of it.
		HTML_PREFIX = "<table border='"+0+"' cellspacing='"+0+"' align='center' width='95%'>";

		// An empty section is left out along with its page break. Every section after the first
		// adds its own leading break when it has content.
		if(SamayamFragment.lastHtml.equals("")){hasContent = false;}
		else{
		HTML_PREFIX = HTML_PREFIX+"<tr><td>";
		HTML_PREFIX = HTML_PREFIX + SamayamFragment.lastHtml ;
		HTML_PREFIX = HTML_PREFIX+"</td></tr>";
		}
	 
		
		if(PlanetIconFragment.lastHtml.equals("")){hasContent = false;}
		else{
			HTML_PREFIX = HTML_PREFIX+pageBreak;
			HTML_PREFIX = HTML_PREFIX+"<tr><td>";
			HTML_PREFIX = HTML_PREFIX+PlanetIconFragment.lastHtml;
			HTML_PREFIX = HTML_PREFIX+"</td></tr>";
		}
		 
		if(ThirdIconFragment.lastHtml.equals("")){hasContent = false;}
		else{
			HTML_PREFIX = HTML_PREFIX+pageBreak;
			HTML_PREFIX = HTML_PREFIX+"<tr><td>";
			HTML_PREFIX = HTML_PREFIX + ThirdIconFragment.lastHtml ;
			HTML_PREFIX = HTML_PREFIX+"</td></tr>";
		}
		
		if(PrasnaSphudamFragment.lastHtml.equals("")){hasContent = false;}
		else{
			HTML_PREFIX = HTML_PREFIX+pageBreak;
			HTML_PREFIX = HTML_PREFIX+"<tr><td>";
			HTML_PREFIX = HTML_PREFIX+PrasnaSphudamFragment.lastHtml;
			HTML_PREFIX = HTML_PREFIX+"</td></tr>";
		}
		
		if(PrasnaDetailsFragment.lastHtml.equals("")){hasContent = false;}
		else{
			HTML_PREFIX = HTML_PREFIX+pageBreak;
			HTML_PREFIX = HTML_PREFIX+"<tr><td>";
			HTML_PREFIX = HTML_PREFIX+PrasnaDetailsFragment.lastHtml;
			HTML_PREFIX = HTML_PREFIX+"</td></tr>";
		}
		 
		if(BavaResultFragment.lastHtml.equals("")){hasContent = false;}
		else{
			HTML_PREFIX = HTML_PREFIX+pageBreak;
			HTML_PREFIX = HTML_PREFIX+"<tr><td>";
			HTML_PREFIX = HTML_PREFIX + BavaResultFragment.lastHtml ;
			HTML_PREFIX = HTML_PREFIX+"</td></tr>";
		}
		
		

		if(AstroTableFragment.lastHtml.equals("")){hasContent = false;}
		else{
			HTML_PREFIX = HTML_PREFIX+pageBreak;
			HTML_PREFIX = HTML_PREFIX+"<tr><td>";
			HTML_PREFIX = HTML_PREFIX+AstroTableFragment.lastHtml;
			HTML_PREFIX = HTML_PREFIX+"</td></tr>";
		}
		
		if(SapthaFragment.lastHtml.equals("")){hasContent = false;}
		else{
			HTML_PREFIX = HTML_PREFIX+pageBreak;
			HTML_PREFIX = HTML_PREFIX+"<tr><td>";
			HTML_PREFIX = HTML_PREFIX+SapthaFragment.lastHtml;
			HTML_PREFIX = HTML_PREFIX+"</td></tr>";
		}
		 
		// Unlike the other sections, this one reads renderedHtml, and the chart section below
		// reads lastChartHtml.
		if(AshtamangalamFragment.renderedHtml.equals("")){hasContent = false;}
		else{
			HTML_PREFIX = HTML_PREFIX+pageBreak;
			HTML_PREFIX = HTML_PREFIX+"<tr><td>";
			HTML_PREFIX = HTML_PREFIX+AshtamangalamFragment.renderedHtml;
			HTML_PREFIX = HTML_PREFIX+"</td></tr>";
		}
		 
		if(PrasnaChartFragment.lastChartHtml.equals("")){hasContent = false;}
		else{
			HTML_PREFIX = HTML_PREFIX+pageBreak;
			HTML_PREFIX = HTML_PREFIX+"<tr><td>";
			HTML_PREFIX = HTML_PREFIX+PrasnaChartFragment.lastChartHtml;
			HTML_PREFIX = HTML_PREFIX+"</td></tr>";
		}
		
		// The address block is added when any of the four address views has text. Its heading is
		// pushed down by three line breaks. The second line and the phone are added only when
		// present, while the e-mail row is always added, even when empty.
		if(!address_txt.getText().toString().equals("") || !addressline2_txt.getText().toString().equals("") || !addresspn_txt.getText().toString().equals("") || !addressml_txt.getText().toString().equals("")){
			HTML_PREFIX = HTML_PREFIX+pageBreak;
			HTML_PREFIX = HTML_PREFIX+"<tr><td>";
			HTML_PREFIX = HTML_PREFIX+"<table border='"+0+"' cellpadding='"+0+"' cellspacing='"+0+"' align='center' width='50%'>";
			HTML_PREFIX = HTML_PREFIX+"<tr><td><b><br><br><br>";
			HTML_PREFIX = HTML_PREFIX+head_txt.getText().toString();
			HTML_PREFIX = HTML_PREFIX+"</b></td></tr>";
			HTML_PREFIX = HTML_PREFIX+"<tr><td>";
			HTML_PREFIX = HTML_PREFIX+address_txt.getText().toString();
			HTML_PREFIX = HTML_PREFIX+"</td></tr>";
			
			
			if(!addressline2_txt.getText().toString().equals("")){
				HTML_PREFIX = HTML_PREFIX+"<tr><td>";
				HTML_PREFIX = HTML_PREFIX+addressline2_txt.getText().toString();
				HTML_PREFIX = HTML_PREFIX+"</td></tr>";
			}
			
			if(!addresspn_txt.getText().toString().equals("")){
				HTML_PREFIX = HTML_PREFIX+"<tr><td>";
				HTML_PREFIX = HTML_PREFIX+addresspn_txt.getText().toString();
				HTML_PREFIX = HTML_PREFIX+"</td></tr>";
			} 
			HTML_PREFIX = HTML_PREFIX+"<tr><td>";
			HTML_PREFIX = HTML_PREFIX+addressml_txt.getText().toString();
			HTML_PREFIX = HTML_PREFIX+"</td></tr>";
			HTML_PREFIX = HTML_PREFIX+"</table>";
			HTML_PREFIX = HTML_PREFIX+"</td></tr>";
		}
		
		// This closes the outer table opened above.
		HTML_PREFIX = HTML_PREFIX+"</table>";
		
		
		wv.setWebViewClient(new WebPageClient(this));
		wv.getSettings().setBuiltInZoomControls(true);
		
		// Long presses are both consumed by the listener and disabled on the view.
		wv.setOnLongClickListener(new ConsumingLongClickListener(this));
		wv.setLongClickable(false);
		// The WebView is switched to software rendering.
		wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
		wv.loadDataWithBaseURL(null, HTML_PREFIX, "text/html","UTF-8", null);
		// A script is issued to remove the element with id "footer" from the loaded report.
		wv.loadUrl("javascript:var footer = document.getElementById(\"footer\"); footer.parentNode.removeChild(footer); ");
		 
		WebSettings webSettings = wv.getSettings();  
		webSettings.setAllowUniversalAccessFromFileURLs(true); 
		webSettings.setJavaScriptEnabled(true);   
		webSettings.setLoadWithOverviewMode(true);
		// The WebView is never shown; it exists only as the source for printing.
		wv.setVisibility(View.GONE); 
		return v;	
	}
	
	/**
	 * The database is opened here so it is ready before onCreateView. Column 19 of the settings
	 * row names a font asset, and when it is empty mFont stays null.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);	
        initDatabase();
        // font set
        Cursor cc = m_Hlpr.getSettings();
		if(!cc.getString(19).isEmpty()){ mFont = Typeface.createFromAsset(getActivity().getAssets(), cc.getString(19)); } 
		cc.close();
    }
}
