/*
 * Shows a settings list of 21 labelled rows, taking current values partly from one database
 * settings row and partly from SharedPreferences, with a footer holding OK and restore buttons.
 * Each show...Dialog method opens a single-choice dialog with the stored value preselected by
 * exact string match, and passes the choices to a listener built with this activity. BackupTask
 * zips the .txt chart files from a private app directory into AstroGuideBackup.zip in the public
 * Downloads folder, using compressCharts, and RestoreTask unpacks that archive back into the same
 * directory, both off the UI thread. The database and settingsCursor opened in onCreate stay open
 * until onDestroy. compressFailed is how compressCharts reports back to BackupTask.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import astrocalc.Ephemeris;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Settings extends Activity{
	ListView listView;
	Cursor settingsCursor;
	ImageButton homeButton;
	TwoLineAdapter settingsAdapter;
	Button okButton , restoreButton;
	/**
	 * Holds whichever preference-backed choice dialog was opened last. Each show method overwrites
	 * it, so only the latest such dialog is reachable through this field.
	 */
	AlertDialog currentDialog;
	String[] backupFileNames;
	AlertDialog confirmDialog,sunriseDialog,yearLengthDialog,papasamyaDialog,nodeTypeDialog;
    AlertDialog ayanamsaDialog,sakaEraDialog,houseSystemDialog,kollamEraDialog,prasnaDialog,fontSizeDialog,fontDialog;
    /**
     * Loaded once in onCreate. Each default given there is one of the strings its dialog offers,
     * so with no saved preference the dialog opens with that entry checked.
     */
    String dasaMode,datePickerMode,sakaEra,rithuMode,ashtavargaMode,rahuKetuAshtavarga,kalachakraRule,dasasandhiMode,veedhiMethod;
	SharedPreferences preferences;
	Ephemeris chartState=new Ephemeris();
	String backupLabel,restoreLabel,keyPrefix="AG+";
	/**
	 * Reset and set by compressCharts and read by BackupTask right after the call, both on the
	 * task's background thread.
	 */
	private boolean compressFailed;
	/**
	 * Row captions, paired by index with itemValues in onCreate. There are 21 entries, and the
	 * last two are the Backup and Restore rows.
	 */
	static final String[] itemLabels = {"\u0d05\u0d2f\u0d28\u0d3e\u0d02\u0d36\u0d02",
		"\u0d30\u0d3e\u0d39\u0d41-\u0d15\u0d47\u0d24\u0d41",
		"\u0d38\u0d02\u0d15\u0d4d\u0d30\u0d2e\u0d17\u0d23\u0d3f\u0d24\u0d02",
		"\u0d36\u0d15\u0d35\u0d30\u0d4d\u200d\u0d37\u0d02","\u0d2d\u0d3e\u0d35\u0d02",
		"\u0d35\u0d30\u0d4d\u200d\u0d37\u0d26\u0d48\u0d30\u0d4d\u200d\u0d18\u0d4d\u0d2f\u0d02",
		"\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d4b\u0d26\u0d2f\u0d02","\u0d2a\u0d3e\u0d2a\u0d38\u0d3e\u0d2e\u0d4d\u0d2f\u0d02",
		"\u0d2a\u0d4d\u0d30\u0d36\u0d4d\u0d28\u0d24\u0d4d\u0d24\u0d3f\u0d7d \u0d24\u0d4d\u0d30\u0d3f\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d3e\u0d26\u0d3f\u0d15\u0d33\u0d3f\u0d7d \u0d2a\u0d30\u0d3f\u0d17\u0d23\u0d3f\u0d15\u0d47\u0d23\u0d4d\u0d1f \u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02",
		"\u0d05\u0d15\u0d4d\u0d37\u0d30\u0d35\u0d32\u0d3f\u0d2a\u0d4d\u0d2a\u0d02",
		"\u0d05\u0d15\u0d4d\u0d37\u0d30\u0d02","\u0d26\u0d36\u0d3e\u0d2a\u0d39\u0d3e\u0d30\u0d02",
		"\u0d24\u0d40\u0d2f\u0d24\u0d3f \u0d24\u0d46\u0d30\u0d1e\u0d4d\u0d1e\u0d46\u0d1f\u0d41\u0d15\u0d4d\u0d15\u0d47\u0d23\u0d4d\u0d1f \u0d30\u0d40\u0d24\u0d3f",
		"\u0d0b\u0d24\u0d41","\u0d05\u0d37\u0d4d\u0d1f\u0d35\u0d30\u0d4d\u200d\u0d17\u0d02",
		"\u0d05\u0d37\u0d4d\u0d1f\u0d35\u0d30\u0d4d\u200d\u0d17\u0d02 (\u0d30\u0d3e\u0d39\u0d41 & \u0d15\u0d47\u0d24\u0d41)",
		"\u0d15\u0d3e\u0d32\u0d1a\u0d15\u0d4d\u0d30\u0d26\u0d36","\u0d26\u0d36\u0d38\u0d28\u0d4d\u0d27\u0d3f",
		"\u0d35\u0d40\u0d25\u0d3f & \u0d1b\u0d24\u0d4d\u0d30\u0d02", "Backup","Restore"};
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.settings);
		// The returned settingsCursor is kept open, not read once. The database-backed dialogs
		// below read their current values from it until onDestroy closes it.
		openChartDatabase();
		settingsCursor = chartDatabase.getSettings();
		// Each getString default applies only when the key has never been saved.
		preferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		dasaMode=preferences.getString("dasamode","List View");
		datePickerMode=preferences.getString("datep","Scroll");
		sakaEra=preferences.getString("saka","Indian Govt. Saka");
		rithuMode=preferences.getString("rithu","Nirayana");
		ashtavargaMode=preferences.getString("ashta","Chart");
		rahuKetuAshtavarga=preferences.getString("ashtarahukethu","Don't Show");
		kalachakraRule=preferences.getString("kala","Parasari (Irregular)");
		dasasandhiMode=preferences.getString("dasasandhi","From Current Date");
		veedhiMethod=preferences.getString("veedhichathram","Method 1");
		backupLabel="Backup Saved Charts";
		restoreLabel="Restore Saved Charts";
		// Values in the same order as itemLabels. Database columns are read at even indexes, but
		// rows 8 and 9 take columns 18 and then 16, matching the Prasna dialog (column 18) and the
		// font-size dialog (column 16). Row 3 and rows 11 to 18 come from preferences, and the
		// last two are fixed captions.
		String[] itemValues=new String[]{settingsCursor.getString(2),settingsCursor.getString(4),
		settingsCursor.getString(6),sakaEra,settingsCursor.getString(8),settingsCursor.getString(10),
		settingsCursor.getString(12),settingsCursor.getString(14),settingsCursor.getString(18),
		settingsCursor.getString(16),settingsCursor.getString(20),dasaMode,datePickerMode,rithuMode,
		ashtavargaMode,rahuKetuAshtavarga,kalachakraRule,dasasandhiMode,veedhiMethod,backupLabel,restoreLabel};
		settingsAdapter=new TwoLineAdapter(this, itemLabels, itemValues,chartDatabase);
		listView=(ListView) findViewById(R.id.list);
		LayoutInflater li=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated without a parent, and the OK and restore buttons live in it, so
		// they are looked up on this view rather than on the activity layout.
		View many= li.inflate(R.layout.footer_layout, null, false);
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to appear.
		listView.addFooterView(many);
		listView.setAdapter(settingsAdapter);
		restoreButton=(Button)many.findViewById(R.id.restore);
		okButton=(Button)many.findViewById(R.id.ok);
		homeButton=(ImageButton)findViewById(R.id.homebt);
		okButton.setOnClickListener(new SettingsHomeClickListener(this));
		homeButton.setOnClickListener(new HomeClickListener(this));
		listView.setOnItemClickListener(new SettingsItemClickListener(this));
		restoreButton.setOnClickListener(new SettingsClickListener(this));
	}
	@Override
	protected void onDestroy(){
		// The cursor is closed before the database it came from. It is null only if onCreate
		// stopped before getSettings returned.
		if(settingsCursor!=null)
			settingsCursor.close();
		chartDatabase.close();
		super.onDestroy();
	}
	/**
	 * Same pattern for every preference-backed dialog. indexOf compares the stored value with the
	 * choices by exact equality and gives -1, meaning nothing is checked, when none match. For
	 * example, ashtavargaMode "Table" checks index 1. The dialog replaces any earlier reference in
	 * currentDialog.
	 */
	final void showAshtavargaDialog(){
		final String choiceStrings[] = {"Chart","Table"};
		AlertDialog.Builder selectDialog=new AlertDialog.Builder(this);
		selectDialog.setTitle("Ashtavarga");
		int checkedChoice=Arrays.asList(choiceStrings).indexOf(ashtavargaMode);
		selectDialog.setSingleChoiceItems(choiceStrings,checkedChoice,new AshtaClickListener(this, choiceStrings));
		currentDialog=selectDialog.create();
		currentDialog.show();	
	}
	final void showDasasandhiDialog(){
		final String choiceStrings[] = {"From Birth Date","From Current Date"};
		AlertDialog.Builder selectDialog=new AlertDialog.Builder(this);
		selectDialog.setTitle("Dasasandhi");
		// The default "From Current Date" checks index 1.
		int checkedChoice=Arrays.asList(choiceStrings).indexOf(dasasandhiMode);
		selectDialog.setSingleChoiceItems(choiceStrings,checkedChoice,new DasaSandhiClickListener(this, choiceStrings));
		currentDialog=selectDialog.create();
		currentDialog.show();	
	}
	final void showKalachakraDialog(){
		final String choiceStrings[] = {"Research (Regular)","Parasari (Irregular)"};
		AlertDialog.Builder selectDialog=new AlertDialog.Builder(this);
		selectDialog.setTitle("Kalachakra Rule");
		// The default "Parasari (Irregular)" checks index 1, so a fresh install opens with the
		// second entry checked.
		int checkedChoice=Arrays.asList(choiceStrings).indexOf(kalachakraRule);
		selectDialog.setSingleChoiceItems(choiceStrings,checkedChoice,new KalachakraChoiceListener(this, choiceStrings));
		currentDialog=selectDialog.create();
		currentDialog.show();
	}
	final void showVeedhiDialog(){
		final String choiceStrings[] = {"Method 1","Method 2"};
		AlertDialog.Builder selectDialog=new AlertDialog.Builder(this);
		selectDialog.setTitle("Veedhi & Chatra Rule");
		// The default "Method 1" checks index 0.
		int checkedChoice=Arrays.asList(choiceStrings).indexOf(veedhiMethod);
		selectDialog.setSingleChoiceItems(choiceStrings,checkedChoice,new MethodChoiceListener(this, choiceStrings));
		currentDialog=selectDialog.create();
		currentDialog.show();
	}
	final void showRahuKetuDialog(){
		final String choiceStrings[] = {"Don't Show","Show"};
		AlertDialog.Builder selectDialog=new AlertDialog.Builder(this);
		selectDialog.setTitle("Rahu/Ketu in Ashtavarga");
		// The default "Don't Show" checks index 0.
		int checkedChoice=Arrays.asList(choiceStrings).indexOf(rahuKetuAshtavarga);
		selectDialog.setSingleChoiceItems(choiceStrings,checkedChoice,new RahuKetuChoiceListener(this, choiceStrings));
		currentDialog=selectDialog.create();
		currentDialog.show();
	}
	final void showDasaDialog(){
		final String choiceStrings[] = {"List View","Table View"};
		AlertDialog.Builder selectDialog=new AlertDialog.Builder(this);
		selectDialog.setTitle("Dasa");
		// The default "List View" checks index 0. A value saved in another spelling leaves nothing
		// checked.
		int checkedChoice=Arrays.asList(choiceStrings).indexOf(dasaMode);
		selectDialog.setSingleChoiceItems(choiceStrings,checkedChoice,new DasaChoiceListener(this, choiceStrings));
		currentDialog=selectDialog.create();
		currentDialog.show();
	}
	/**
	 * A new task is built on each call because an AsyncTask instance can be executed only once.
	 * The single empty string passed in is ignored by doInBackground.
	 */
	final void startBackup(){
   		BackupTask backupTask = new BackupTask();  
		backupTask.execute(new String[] { "" });
	}
	/**
	 * Same as startBackup: a fresh task per call, and the empty string is ignored.
	 */
	final void startRestore(){
		RestoreTask restoreTask= new RestoreTask();  
		restoreTask.execute(new String[] { "" });
	}
	AstroDatabase chartDatabase;
	/**
	 * chartDatabase is then shared by onCreate, the adapter, the font-size dialog and onDestroy.
	 */
	private void openChartDatabase() {
	 chartDatabase = new AstroDatabase(this);
	 try{
	  chartDatabase.openDatabase();
	 }catch(SQLException sqle){
	  // The SQLException is rethrown unchanged, so onCreate stops before chartDatabase.getSettings() is
	  // read.
	  throw sqle;
	 }
	}	
	
	final void showDatePickerDialog(){
		final String choiceStrings[] = {"Scroll","Normal"};
		AlertDialog.Builder selectDialog=new AlertDialog.Builder(this);
		selectDialog.setTitle("Date Picker");
		// The default "Scroll" checks index 0.
		int checkedChoice=Arrays.asList(choiceStrings).indexOf(datePickerMode);
		selectDialog.setSingleChoiceItems(choiceStrings,checkedChoice,new DatePickerClickListener(this, choiceStrings));
		currentDialog=selectDialog.create();
		currentDialog.show();
	}
	final void showRithuDialog(){
		final String choiceStrings[] = {"Nirayana","Sayana"};
		AlertDialog.Builder selectDialog=new AlertDialog.Builder(this);
		selectDialog.setTitle("Rithu");
		// The default "Nirayana" checks index 0.
		int checkedChoice=Arrays.asList(choiceStrings).indexOf(rithuMode);
		selectDialog.setSingleChoiceItems(choiceStrings,checkedChoice,new MoonClickListener(this, choiceStrings));
		currentDialog=selectDialog.create();
		currentDialog.show();		
	}
	final void showSakaEraDialog(){
		final String choiceStrings[] = {"Traditional Saka","Indian Govt. Saka"};
		AlertDialog.Builder selectDialog=new AlertDialog.Builder(this);
		selectDialog.setTitle("Saka Era");
		// The default "Indian Govt. Saka" checks index 1.
		int checkedChoice=Arrays.asList(choiceStrings).indexOf(sakaEra);
		selectDialog.setSingleChoiceItems(choiceStrings,checkedChoice,new SakaClickListener(this, choiceStrings));
		currentDialog=selectDialog.create();
		currentDialog.show();
	}
	
	/**
	 * Returns the live row view when the position is on screen, otherwise a freshly built one.
	 * Example: first visible position 3 and 5 children give last position 7, so position 5 maps to
	 * child 2. Position 9 instead gets adapter.getView(9, null, listView), a view not attached to
	 * the list, so edits to it never appear on screen.
	 */
	public View getListItemView( int position, ListView listView ) {
	final int firstListItemPosition = listView.getFirstVisiblePosition();
	final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
	if ( position < firstListItemPosition || position > lastListItemPosition ) {
		return listView.getAdapter().getView( position, null, listView );
	} else {
	final int childIndex = position - firstListItemPosition;
	return listView.getChildAt( childIndex );
	}
	}
	
	/**
	 * Finishing and then restarting with the same intent makes onCreate reopen the database,
	 * re-query the settings row and reread preferences. The method returns true in every case.
	 */
	public Boolean restartActivity(){
	finish();
	startActivity( getIntent() );
	return true;
	}
	
	/**
	 * Writes the named files from the charts folder into AstroGuideBackup.zip under _destPath,
	 * replacing any file of that name. Errors are not thrown to the caller but reported through
	 * compressFailed, which is reset first so a failure from an earlier call does not carry over.
	 */
	public void compressCharts(String[] _file, File _destPath){
			compressFailed=false;
			BufferedInputStream origin = null;
			ZipOutputStream out = null;
			try{
				final int BUFFER = 8192;
				ContextWrapper cw = new ContextWrapper(getApplicationContext());
				// getDir returns a private directory named after the files directory with the
				// platform's "app_" prefix, so this is a sibling of getFilesDir(), not inside it.
				// BackupTask and RestoreTask build the same path.
				File filepath = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);
				File sourceFile=new File(filepath,"AstroGuideCharts");
				// The archive is created before any source file is opened, so a later failure
				// still leaves a partial or empty zip in place.
				FileOutputStream dest = new FileOutputStream(_destPath+"/AstroGuideBackup.zip");
				out = new ZipOutputStream(new BufferedOutputStream(dest));
				byte data[] = new byte[BUFFER];
				for(int i = 0; i < _file.length; i++){
					Log.v("Compress", "Adding: " + _file[i]);
					// A missing or unreadable source file throws here and ends the whole loop. A
					// null _file also throws inside this try, and either way compressFailed is
					// set.
					FileInputStream fi = new FileInputStream(sourceFile+"/"+_file[i]);
					origin = new BufferedInputStream(fi, BUFFER);
					// Keeps only the text after the last "/", so "a/b.txt" becomes entry "b.txt".
					// The bare names from File.list pass through unchanged.
					ZipEntry entry = new ZipEntry(_file[i].substring(_file[i].lastIndexOf("/") + 1));
					out.putNextEntry(entry);
					int count;
					// Copies in chunks of up to 8192 bytes until read returns -1. A 20000-byte
					// file takes reads of 8192, 8192 and 3616.
					while((count = origin.read(data, 0, BUFFER)) != -1){
						out.write(data, 0, count);
					}
					origin.close();
				}
				// Closing finishes the archive by writing its central directory. The second close
				// in finally is caught and ignored.
				out.close();
			}catch(Exception e){
				e.printStackTrace();
				compressFailed=true;
			}finally{
				try{ if(origin!=null) origin.close(); }catch(Exception e){}
				try{ if(out!=null) out.close(); }catch(Exception e){}
			}
	}	
	public void showAyanamsaDialog(){
		final CharSequence[] items={"Chitrapaksha (Lahiri)","Chandrahari","KP","Galaxy centric","B V Raman","Fagan Bradley"};
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// The current value comes from settingsCursor as read in onCreate, whereas the font-size
		// dialog queries the settings afresh.
		int selected=Arrays.asList(items).indexOf(settingsCursor.getString(2));
		builder.setTitle("Ayanamsa");
		builder.setSingleChoiceItems(items,selected,new SettingsChoiceListener(this, items));
    	ayanamsaDialog=builder.create();
    	ayanamsaDialog.show();		
	}

	
	public void showFontDialog(){
		final String[] items={"Default","Meera","Anjali New Lipi","Noto Sans","Rachana",
			"Suruma","chilanka","Deshabhimani","Dyuthi","Kayyoor","keraleeyam","Nellu","Samathwa","Sokanasini","Uroob"};
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// Compared with column 20, the same column shown in row 10.
		int selected=Arrays.asList(items).indexOf(settingsCursor.getString(20));
		builder.setTitle("Font");
		builder.setSingleChoiceItems(items,selected,new FontChoiceListener(this, items));
    	fontDialog=builder.create();
    	fontDialog.show();		
	}
	
	public void showFontSizeDialog(){
		final EditText input = new EditText(this);
		AlertDialog.Builder fontDialog=new AlertDialog.Builder(this);
		fontDialog.setTitle("Font Size");
		input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		fontDialog.setView(input);
		// The field is prefilled from column 16 of a fresh chartDatabase.getSettings() call, not from
		// settingsCursor. TYPE_CLASS_NUMBER limits entry to digits.
		Cursor fontSizeCursor=chartDatabase.getSettings();
		input.setText(fontSizeCursor.getString(16));
		fontSizeCursor.close();
		// Both buttons get a listener built with this activity. The OK listener also receives the
		// input field itself.
		fontDialog.setPositiveButton("OK", new FontSizeClickListener(this, input));
		fontDialog.setNegativeButton("Cancel", new SettingsDismissListener(this));
		fontSizeDialog=fontDialog.create();
		fontSizeDialog.show();
	}
	
	public void showHouseSystemDialog(){
		final CharSequence[] items={"Arsha (Whole sign)","KP (Placidus)","Sripathi (Porphyry)","Koch"};
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// Compared with column 8, the value shown in row 4.
		int selected=Arrays.asList(items).indexOf(settingsCursor.getString(8));
		builder.setTitle("House System");
		builder.setSingleChoiceItems(items, selected, new SettingsDialogClick3(this, items));
		houseSystemDialog=builder.create();
		houseSystemDialog.show();		
	}
	
	public void showKollamEraDialog(){
		final CharSequence[] items={"North Kerala","South Kerala"};
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// Compared with column 6, the value shown in row 2.
		int selected=Arrays.asList(items).indexOf(settingsCursor.getString(6));
		builder.setTitle("Kollam Era");
		builder.setSingleChoiceItems(items, selected, new SettingsDialogClick2(this, items));
		kollamEraDialog=builder.create();
		kollamEraDialog.show();		
	}
	
	public void showNodeTypeDialog(){
		final CharSequence[] items={"Mean node","True node"};
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// Compared with column 4, the value shown in row 1.
		int selected=Arrays.asList(items).indexOf(settingsCursor.getString(4));
		builder.setTitle("Node Type");
		builder.setSingleChoiceItems(items, selected, new SettingsDialogClick1(this, items));
		nodeTypeDialog=builder.create();
		nodeTypeDialog.show();
	}
	
	public void showPapasamyaDialog(){
		final String[] items={"\u0d26\u0d2e\u0d4d\u0d2a\u0d24\u0d4d\u0d2f\u0d4b\u0d30\u0d48\u0d15\u0d4d\u0d2f\u0d15\u0d3e\u0d32\u0d47 \u0d0e\u0d28\u0d4d\u0d28\u0d3f\u0d24\u0d4d\u0d2f\u0d3e\u0d26\u0d3f \u0d28\u0d3f\u0d2f\u0d2e\u0d02",
			"\u0d32\u0d17\u0d4d\u0d28\u0d3e\u0d24\u0d4d \u0d2a\u0d42\u0d7c\u0d23\u0d02 \u0d0e\u0d28\u0d4d\u0d28\u0d3f\u0d24\u0d4d\u0d2f\u0d3e\u0d26\u0d3f \u0d28\u0d3f\u0d2f\u0d2e\u0d02",
			"\u0d26\u0d40\u0d7c\u0d18\u0d2e\u0d02\u0d17\u0d32\u0d4d\u0d2f\u0d2f\u0d4b\u0d17\u0d2e\u0d3e\u0d23\u0d4d \u0d35\u0d48\u0d27\u0d35\u0d4d\u0d2f\u0d26\u0d4b\u0d37\u0d02 \u0d2a\u0d30\u0d3f\u0d39\u0d3e\u0d30\u0d02"};
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// Column 14 must hold one of these strings character for character, or nothing is checked.
		int selected=Arrays.asList(items).indexOf(settingsCursor.getString(14));
		builder.setTitle("Papasamya");
		builder.setSingleChoiceItems(items,selected,new SettingsChoiceClickListener(this, items));
    	papasamyaDialog=builder.create();
    	papasamyaDialog.show();
	}
	
	public void showPrasnaDialog(){
		final String[] items={"\u0d32\u0d17\u0d4d\u0d28\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02",
			"\u0d06\u0d30\u0d42\u0d22\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02"};
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// Compared with column 18, the value shown in row 8.
		int selected=Arrays.asList(items).indexOf(settingsCursor.getString(18));
		builder.setTitle("Prasna");
		builder.setSingleChoiceItems(items,selected,new SettingsChoiceClickListener2(this, items));
    	prasnaDialog=builder.create();
    	prasnaDialog.show();
	}
	
	public void showConfirmDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// One listener serves both buttons. DialogInterface passes BUTTON_POSITIVE or
		// BUTTON_NEGATIVE as its which argument to tell them apart.
		DialogInterface.OnClickListener dialogClickListener = new RestoreDefaultsListener(this);
		builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
		    .setNegativeButton("No", dialogClickListener);
		confirmDialog=builder.create();
		confirmDialog.show();
	}
	
	public void showSunriseDialog(){
		final String[] items={"The center of Sun disk is truly on the eastern horizon","The bottom of Sun disk is truly on the eastern horizon",
		"The center of Sun disk appears to be on the eastern horizon","The bottom of Sun disk appears to be on the eastern horizon"};
    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// Column 12 must hold the whole sentence exactly. Any other text leaves nothing checked.
		int selected=Arrays.asList(items).indexOf(settingsCursor.getString(12));
		builder.setTitle("Sunrise");
		builder.setSingleChoiceItems(items,selected,new SettingsStyleClickListener(this, items));
    	sunriseDialog=builder.create();
    	sunriseDialog.show();
	}
	
	
	public void showYearLengthDialog(){
		final String[] items={"Mean sidereal solar year(365.256363004)","Mean tropical solar year(365.24219)","Savana year(360)",
			"Thithi year(354)","Nakshatra year(324)","Normal solar year(365.2425)"};
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// Matching uses the full label including the day count, so a stored "Savana year(360)"
		// checks index 2 but a stored "360" checks nothing.
		int selected=Arrays.asList(items).indexOf(settingsCursor.getString(10));
		builder.setTitle("Year Length");
		builder.setSingleChoiceItems(items,selected,new SettingsValueClickListener(this, items));
    	yearLengthDialog=builder.create();
    	yearLengthDialog.show();
	}
	
	/**
	 * The result "" means success and "failed" means any error. onPostExecute tests this by
	 * length.
	 */
	class BackupTask extends AsyncTask<String, String, String>
	{
		final Settings outer = Settings.this;
		String result = "";
		ProgressDialog progressDialog;
		@Override
		protected String doInBackground(String... params) {	
			try{
				ContextWrapper cw = new ContextWrapper(getApplicationContext());
				File filepath = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);
				File sourceFile=new File(filepath,"AstroGuideCharts");
				// The public Downloads directory. Wrapping it in String.valueOf and a new File
				// only copies its path.
				File destFile=new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));
				 // An empty charts folder is created on first use, so mPath.exists() below
				 // normally holds.
				 if(!sourceFile.exists()){
			   		sourceFile.mkdirs();
				}
				if(!destFile.exists()){
			    	destFile.mkdirs();
				}
				File mPath = new File(filepath,"AstroGuideCharts");
				Log.d("mPath", ""+mPath);
				if (mPath.exists()) {
					// Only names ending in ".txt" are backed up. For example, "c1.txt" passes but
					// "c1.txt.bak" does not.
					FilenameFilter filter = new FilenameFilter() {
		           		public boolean accept(File dir, String name) {
		                 	return name.endsWith(".txt");
						}
		       		};
		       		// File.list returns bare names, or null if the directory cannot be read. A
		       		// null is handed to compressCharts, which then sets compressFailed.
		       		backupFileNames = mPath.list(filter);
				} else {
		        	backupFileNames = new String[0];
	    		}
				compressCharts(backupFileNames,destFile);
				// compressCharts swallows its own exceptions, so this flag is the only way its
				// failure reaches result.
				if(compressFailed){
					result="failed";
				}
			} catch( Exception ex ){
					Log.e("Error: ", ex.getMessage());
					result="failed";
		   	}
			return result;
		}
		@Override
		protected void onPostExecute(String result){
			// progressDialog is created in onPreExecute, which runs on the UI thread before
			// doInBackground.
			if(progressDialog!=null)
				progressDialog.dismiss();
			if(result.length()==0)
				Toast.makeText(getApplicationContext(),"Chart backed up successfully.",Toast.LENGTH_LONG).show();
			else
				Toast.makeText(getApplicationContext(),"Backup failed.",Toast.LENGTH_LONG).show();
		}
		@Override
		protected void onProgressUpdate(String... values){
			progressDialog.setProgress(Integer.parseInt(values[0]));
		}
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			progressDialog = new ProgressDialog(Settings.this);
			progressDialog.setTitle("Processing...");
			progressDialog.setMessage("Please wait.");
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Back dismisses the dialog, but no cancel listener is set, so the task keeps running
			// and still shows its toast.
			progressDialog.setCancelable(true);
			progressDialog.show(); 
		}
	}
	
	/**
	 * Opens AstroGuideBackup.zip from Downloads and writes each file entry into the charts folder,
	 * overwriting same-named files and leaving other files in place.
	 */
	class RestoreTask extends AsyncTask<String, String, String>
	{
		String result = "";
		ProgressDialog progressDialog;
		@Override
		protected String doInBackground(String... params) {	
			try{
			 	ContextWrapper cw = new ContextWrapper(getApplicationContext());
				File filepath = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);
				File sourceFile=new File(filepath,"AstroGuideCharts");
				File destFile=new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));
				// Creating the folder ensures the canonical-path check and the file writes below
				// have a real target directory.
				if(!sourceFile.exists()){
			    		sourceFile.mkdirs();
				}
				if(!destFile.exists()){
			    		destFile.mkdirs();
				}
				// A missing archive throws FileNotFoundException, which the outer catch turns into
				// "failed" before anything is written.
				FileInputStream inputStream = new FileInputStream(destFile+"/AstroGuideBackup.zip");
				ZipInputStream zipinputstream = new ZipInputStream(inputStream);
				FileOutputStream outputstream = null;
				try{
				ZipEntry zipentry;
				// getNextEntry moves to the next entry. The inner read loop's -1 marks the end of
				// the current entry, not of the archive.
				while((zipentry = zipinputstream.getNextEntry()) != null){
					Log.v("Decompress", "Unzipping " + zipentry.getName());
					if(zipentry.isDirectory()){
						continue;
					} else {
						// Example: "../x.txt" resolves to the charts folder's parent and is
						// skipped, while "c.txt" resolves inside and is written. The separator
						// appended below stops a sibling such as "AstroGuideCharts2" from passing
						// the prefix test.
						File outFile = new File(sourceFile+"/"+zipentry.getName());
						// skip entries that would land outside the charts folder
						if(!outFile.getCanonicalPath().startsWith(sourceFile.getCanonicalPath()+File.separator)){
							continue;
						}
						// An existing file with this name is truncated and replaced.
						outputstream = new FileOutputStream(outFile);
						byte[] buffer = new byte[8192]; 
						int count = 0;
						while ((count = zipinputstream.read(buffer)) != -1) 
						{
							outputstream.write(buffer, 0, count);
						}
						// Each entry's stream is closed as soon as it is written. The finally
						// block closes the last one again and ignores any error.
						outputstream.close();
						zipinputstream.closeEntry();
					}
				}
				} finally {
					if(outputstream!=null){
						try{ outputstream.close(); }catch(Exception e){}
					}
					// Closing the zip stream also closes the underlying inputStream.
					zipinputstream.close();
				}
			} catch( Exception ex ){
					Log.e("Error: ", ex.getMessage());
					result="failed";
		   	}
			return result;
		}
		@Override
		protected void onPostExecute(String result){
			if(progressDialog!=null)
				progressDialog.dismiss();
			// The outcome is shown in a dialog that reuses the licencedialog layout, using its
			// loadlist text and okbt button.
			final Dialog mScansDialog = new Dialog(Settings.this);
			mScansDialog.setContentView(R.layout.licencedialog);
			TextView text=(TextView)mScansDialog.findViewById(R.id.loadlist);
			Button okbt=(Button)mScansDialog.findViewById(R.id.okbt);
			if(result.length()==0){
				mScansDialog.setTitle("Data Restored");
				text.setText("Chart data restored successfully.\n");
			} else {
				mScansDialog.setTitle("Restore Failed");
				text.setText("Chart data could not be restored.\n");
			}
			// The OK button's listener receives both this task and the dialog to dismiss.
			okbt.setOnClickListener(new DismissDialogClickListener(this, mScansDialog));
			mScansDialog.show();
		}
		@Override
		protected void onProgressUpdate(String... values){
			progressDialog.setProgress(Integer.parseInt(values[0]));
		}
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			progressDialog = new ProgressDialog(Settings.this);
			progressDialog.setTitle("Processing...");
			progressDialog.setMessage("Please wait.");
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(true);
			progressDialog.show(); 
		}
	}
}
