/*
 * Edits the astrologer's name, address, mobile and email, stored as a one-record XML file in
 * app-private storage. onCreate binds the four fields, then loadDetails fills them from the file
 * if it parses. The validation helpers flag bad fields with setError and report the result.
 * saveDetails rewrites the whole file and shows a dialog whose OK button goes to a success or a
 * failure listener.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlSerializer;

public class AstrologerDetails extends Activity {
	AstroDatabase database = new AstroDatabase(this);
	EditText nameField;
	EditText emailField;
	EditText addressField;
	EditText mobileField;
	Button proceedButton;
	DeviceKeyGenerator licenseKeyValidator;
	ImageButton homeButton;

	/**
	 * Returns true when the name field holds non-whitespace text. When the field is blank,
	 * checkRequired shows the error and this returns false.
	 */
	final boolean isNameEmpty() {
		return !checkRequired(nameField);
	}
	
	/**
	 * Returns true and marks the field when its text is empty or only whitespace; for "  ", trim
	 * leaves length 0, so the error is set.
	 */
	private boolean checkRequired(EditText field) {
		String str = field.getText().toString();
		if (str.trim().length() > 0)
			return false;
		else {
			field.setError("this field is required");
			return true;
		}
	}

	/**
	 * Reads Astrologer.xml from the AG-Astrologer folder inside the private directory getDir
	 * returns, the same path saveDetails writes. Any exception, such as a missing file before the
	 * first save, is printed and leaves the fields empty.
	 */
	private void loadDetails() {
		getBaseContext().getAssets();
		InputStream inputStream = null;
		try {
			ContextWrapper c = new ContextWrapper(getApplicationContext());
			File dir = c.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);
			File file = new File(dir, "AG-Astrologer");
			File xmlFile = new File(file, "Astrologer.xml");

			inputStream = getContentResolver().openInputStream(
					Uri.fromFile(xmlFile));
			SAXParserFactory saxPF = SAXParserFactory.newInstance();

			SAXParser saxP = saxPF.newSAXParser();

			XMLReader xmlR = saxP.getXMLReader();

			AstrologerXmlHandler AstrologerXmlHandler = new AstrologerXmlHandler();

			xmlR.setContentHandler(AstrologerXmlHandler);

			xmlR.parse(new InputSource(inputStream));

			AstrologerXmlHandler.getTitle();
			AstrologerXmlHandler.getSubtitle();
			AstrologerXmlHandler.getFooter();
			AstrologerXmlHandler.getNote();
			
			ArrayList<TextValues> detailRecords = AstrologerXmlHandler
					.getRecords();

			// With several records, each pass overwrites the fields, so the last record wins. The
			// fields first to fourth map to name, address, mobile and email.
			for (TextValues record : detailRecords) {
				nameField.setText(record.first);
				addressField.setText(record.second);
				mobileField.setText(record.third);
				emailField.setText(record.fourth);
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream when parsing throws before the close inside the try.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private boolean matchesEmail(EditText field) {
		String emailInput = field.getText().toString();
		String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(emailPattern);
		Matcher matcher = pattern.matcher(emailInput);
		return matcher.matches();
	}
	
	/**
	 * Email is optional: an exactly empty field passes, but whitespace-only text fails the pattern
	 * and gets the error.
	 */
	final boolean validateEmail() {
		if (matchesEmail(emailField))
			return true;
		else if (emailField.getText().toString()
				.equals("")) {
			return true;
		} else {
			emailField.setError("Enter Correct email");
			return false;
		}
	}

	/**
	 * Creates the AG-Astrologer folder if it is missing, then truncates Astrologer.xml (append is
	 * false). It writes one indented UTF-8 record with name, address, phone and mail elements.
	 */
	final void saveDetails() {

		XmlSerializer xmlSerializer = Xml.newSerializer();
		FileWriter fileWriter = null;
		try {
			ContextWrapper c = new ContextWrapper(getApplicationContext());
			File dir = c.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);
			File file = new File(dir, "AG-Astrologer");
			if (!file.exists()) {
				file.mkdirs();
			}

			File xmlFile = new File(file, "Astrologer.xml");

			fileWriter = new FileWriter(xmlFile, false);

			StringWriter writer = new StringWriter();
			xmlSerializer.setOutput(fileWriter);

			xmlSerializer.setFeature(
					"http://xmlpull.org/v1/doc/features.html#indent-output",
					true);

			xmlSerializer.startDocument("UTF-8", true);

			xmlSerializer.startTag(null, "records");

			xmlSerializer.startTag(null, "record");

			xmlSerializer.startTag(null, "name");
			xmlSerializer.text(nameField.getText().toString());
			xmlSerializer.endTag(null, "name");
			xmlSerializer.startTag(null, "address");
			if (!(addressField.getText().toString()).equals(null))
				xmlSerializer.text(addressField.getText().toString());
			else
				xmlSerializer.text("-");
			xmlSerializer.endTag(null, "address");
			xmlSerializer.startTag(null, "phone");
			if (!(mobileField.getText().toString()).equals(null))
				xmlSerializer.text(mobileField.getText().toString());
			else
				xmlSerializer.text("-");
			xmlSerializer.endTag(null, "phone");
			xmlSerializer.startTag(null, "mail");
			if (!(emailField.getText().toString()).equals(null))
				xmlSerializer.text(emailField.getText().toString());
			else
				xmlSerializer.text("-");
			xmlSerializer.endTag(null, "mail");

			xmlSerializer.endTag(null, "record");
			xmlSerializer.endTag(null, "records");
			xmlSerializer.endDocument();
			xmlSerializer.flush();

			String dataWrite = writer.toString();

			fileWriter.append(dataWrite);
			fileWriter.flush();
			fileWriter.close();

			// Both dialogs are not cancelable, so the user must press OK. That runs the success
			// listener here, or the failure listener below.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Astrologer details saved successfully")
					.setTitle("Saving").setCancelable(false)
					.setPositiveButton("OK", new AstrologerDetailsDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		} catch (IllegalArgumentException | IOException | IllegalStateException e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Astrologer details saving faild").setTitle("Saving")
					.setCancelable(false)
					.setPositiveButton("OK", new AstrologerDetailsCancelListener(this));
			AlertDialog alert = builder.create();
			alert.show();
			e.printStackTrace();
		} finally {
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		licenseKeyValidator = new DeviceKeyGenerator(getApplicationContext());
		setContentView(R.layout.astrologerdetails);
		nameField = (EditText) findViewById(R.id.name);
		emailField = (EditText) findViewById(R.id.email);
		addressField = (EditText) findViewById(R.id.address);
		mobileField = (EditText) findViewById(R.id.mobile);
		homeButton = (ImageButton) findViewById(R.id.homebt);
		proceedButton = (Button) findViewById(R.id.Proceed);
		// Runs after all four fields are bound, since it writes into them.
		loadDetails();
		homeButton.setOnClickListener(new DetailsBackListener(this));
		proceedButton.setOnClickListener(new AstrologerDetailsClickListener(this));
	}
}
