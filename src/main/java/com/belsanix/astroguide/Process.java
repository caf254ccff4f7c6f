/*
 * Registration screen: it opens the database, moves to the Activate screen when the registration
 * row marks activation, restores saved user details into the form, and gathers device identifiers
 * and root status. The request button's listener receives the IMEI and Wi-Fi MAC values, while
 * validateForm checks the form one field at a time and scrolls to the first failure.
 * RegistrationResponseHandler shows a progress dialog when a request starts and replaces it with
 * the server's HTML reply or a connection error alert. The database object is created with the
 * activity and closed in onDestroy.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class Process extends Activity {

	TextView labelText;
	EditText mobileEdit, nameEdit, addressEdit, emailEdit, paymentEdit;

	String versionSuffix;
	Button licenseButton, requestButton;
	ImageButton homeButton;
	PackageInfo packageInfo;
	/**
	 * Set to rooted in onCreate when isDeviceRooted reports true.
	 */
	String rootStatus = "unrooted";
	ProgressDialog progressDialog;
	DeviceKeyGenerator apiClient;
	CheckBox licenseCheckBox;
	ScrollView scrollView;

	// Handles the response of the registration request
	public class RegistrationResponseHandler extends AsyncHttpResponseHandler {

		/**
		 * Relies on onStart having created progressDialog; the body is decoded with the platform
		 * default charset and rendered as HTML in the alert.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			progressDialog.dismiss();
			AlertDialog alertDialog = new AlertDialog.Builder(Process.this)
					.create();
			alertDialog.setTitle("Alert!");
			alertDialog.setMessage(Html.fromHtml(new String(responseBody)));
			alertDialog.setButton("OK", new NoOpDialogListener(this));
			alertDialog.show();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// Every failure, whatever the status code, shows the same connection message.
			progressDialog.dismiss();
			AlertDialog alertDialog = new AlertDialog.Builder(Process.this)
					.create();
			alertDialog.setTitle("Request Sending failed!");
			alertDialog
					.setMessage("Request Sending failed please check your internet connection");
			alertDialog.setButton("OK", new NoOpDialogClickListener(this));
			alertDialog.show();
		}

		@Override
		public void onStart() {
			// A new dialog for each request; touches outside it do not close it, so it stays until
			// onSuccess or onFailure dismisses it.
			progressDialog = new ProgressDialog(Process.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Requesting. Please wait...");
			
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

		}

	}

	// Checking the device rooted or not

	public static boolean isDeviceRooted() {

		// get from build info
		String buildTags = android.os.Build.TAGS;
		// Three checks in order, returning on the first hit: test-keys in the build tags, a
		// Superuser.apk file, then whether a which su command launches.
		if (buildTags != null && buildTags.contains("test-keys")) {
			return true;
		}

		// check if /system/app/Superuser.apk is present
		try {
			File file = new File("/system/app/Superuser.apk");
			if (file.exists()) {
				return true;
			}
		} catch (Exception e1) {
			// ignore
		}

		// try executing commands
		return canExecuteCommand("/system/xbin/which su")
				|| canExecuteCommand("/system/bin/which su")
				|| canExecuteCommand("which su");

	}

	// executes a command on the system
	private static boolean canExecuteCommand(String command) {
		boolean executed = false;

		try {
			// Counts as success whenever the process starts; its output and exit code are not
			// read, so the result reflects only that the command could be launched.
			Runtime.getRuntime().exec(command);
			executed = true;
		} catch (Exception ignore) {

		}

		return executed;
	}

	private void openDatabase() {

		try {
			database.openDatabase();

		} catch (SQLException eopen) {
			throw eopen;
		}
	}

	/**
	 * Built with the activity as context during construction, before onCreate; openDatabase then
	 * opens it.
	 */
	AstroDatabase database = new AstroDatabase(this);


	private boolean isBlank(EditText et) {
		boolean isBlank = true;

		String text = et.getText().toString().trim();
		if (text.length() > 0) {
			isBlank = false;
		}

		return isBlank;
	}

	private void redirectIfActivated() {
		Cursor c = database.getRegistration();
		// Column 2 of the registration row equal to 1 sends the user to Activate; finish() does
		// not return from onCreate, so the caller keeps running afterwards.
		if (c.getInt(2) == 1) {
			Intent nextIntent = new Intent(getApplicationContext(),
					Activate.class);

			startActivity(nextIntent);
			finish();
		}
	}

	private boolean isValidEmail(EditText et) {
		String email = et.getText().toString();
		// Requires a local part, @, one or more dot-separated domain labels and a last label of
		// two or more letters; a one-letter last label fails.
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);

		return matcher.matches();
	}

	private void loadSavedRegistration() {

		Cursor savedRegInfo = database.getUser();
		// Fields are filled only when a row exists and its name column is non-null; columns 1 to 4
		// map to name, address, email and mobile.
		if (savedRegInfo.getCount() != 0) {
			if ((savedRegInfo.getString(1) != null)) {

				nameEdit.setText(savedRegInfo.getString(1));
				addressEdit.setText(savedRegInfo.getString(2));
				emailEdit.setText(savedRegInfo.getString(3));
				mobileEdit.setText(savedRegInfo.getString(4));
			}
		}

		savedRegInfo.close();
	}

	final boolean validateForm() {
		// Checks run in a fixed order and stop at the first failure, so only one error shows at a
		// time; email blankness is tested before its format.
		if (!licenseCheckBox.isChecked()) {
			licenseCheckBox.setError("Please accept the license and terms");
			scrollToCheckBox(licenseCheckBox);
			return false;
		}
		if (isBlank(nameEdit)) {
			nameEdit.setError("This field can not be blank");
			scrollToView(nameEdit);
			return false;
		} else if (isBlank(emailEdit)) {
			emailEdit.setError("This field can not be blank");
			scrollToView(emailEdit);
			return false;
		} else if (isBlank(addressEdit)) {
			addressEdit.setError("This field can not be blank");
			scrollToView(addressEdit);
			return false;
		} else if (!isValidEmail(emailEdit)) {
			emailEdit.setError("Enter Correct email");
			scrollToView(emailEdit);
			return false;
		} else if (isBlank(paymentEdit)) {
			paymentEdit.setError("This field can not be blank");
			scrollToView(paymentEdit);
			return false;
		} else if (isBlank(mobileEdit)) {
			mobileEdit.setError("This field can not be blank");
			scrollToView(mobileEdit);
			return false;
		}

		return true;
	}

	public void scrollToCheckBox(CheckBox checkBox) {
		scrollView.scrollTo(0, checkBox.getTop());

	}

	public void scrollToView(EditText editText) {
		scrollView.scrollTo(0, editText.getTop());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The database has to open before redirectIfActivated reads the registration row, and the
		// redirect check runs before the layout is set.
		openDatabase();
		apiClient = new DeviceKeyGenerator(getApplicationContext());
		redirectIfActivated();
		setContentView(R.layout.registration);

		labelText = (TextView) findViewById(R.id.label1);
		nameEdit = (EditText) findViewById(R.id.name);
		emailEdit = (EditText) findViewById(R.id.email);
		addressEdit = (EditText) findViewById(R.id.address);
		mobileEdit = (EditText) findViewById(R.id.mobile);
		requestButton = (Button) findViewById(R.id.request);
		paymentEdit = (EditText) findViewById(R.id.paymentdetails);
		homeButton = (ImageButton) findViewById(R.id.homebt);
		licenseCheckBox = (CheckBox) findViewById(R.id.license);
		licenseButton = (Button) findViewById(R.id.licensebt);
		scrollView = (ScrollView) findViewById(R.id.sv);

		
		

		if (isDeviceRooted()) {
			rootStatus = "rooted";
		}

		loadSavedRegistration();

		WifiManager wifiMan = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		String macAddress = wifiInf.getMacAddress();

		TelephonyManager tManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String finalImei = "";

		// From Android 10 onward getDeviceId is not called and the IMEI stays empty; below that it
		// is whatever getDeviceId returns, which may be null.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			finalImei = "";

		} else {
			String imei = tManager.getDeviceId();
			finalImei = imei;
		}

		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The version label is replaced on the next line; versionSuffix keeps the version text.
		labelText.setText("Version:" + packageInfo.versionName);
		versionSuffix = " Ver " + packageInfo.versionName;
		labelText.setText("User Details");

		// The listener gets the IMEI and MAC captured above along with the activity.
		requestButton.setOnClickListener(new ActivationClickListener(this,finalImei, macAddress));


		licenseButton.setOnClickListener(new LicenceShowClick(this));

		homeButton.setOnClickListener(new ProcessHomeListener(this));

	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}
}
