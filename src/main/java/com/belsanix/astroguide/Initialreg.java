/*
 * Runs the registration screen. It prepares and opens the two databases, seeds defaults on the
 * very first run, and fills the name and mobile fields from the stored user. If the user row's
 * column 6 is 1, it recomputes the activation flag and goes straight to MainActivity. Otherwise it
 * keeps a four-digit verification code and waits for the request button. RegisterResponseHandler
 * receives the request outcome and, on success, marks the user registered and moves on.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class Initialreg extends Activity {

    AstroDatabase database = new AstroDatabase(this);
    YogamDatabase syncManager = new YogamDatabase(this);

    /**
     * An IOException while creating or preparing is printed, and startup continues.
     */
    private void initStorage() {
        database = new AstroDatabase(this);
        try {
            database.createDatabase();
            syncManager.prepareDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void prepareData() {
        try {
            // Both databases must be opened after creation above. A failure here stops onCreate
            // with an SQLException.
            database.openDatabase();
            syncManager.openDatabase();
        } catch (SQLException exception) {
            throw exception;
        }
    }

    /**
     * Uses its own cursor. The fields stay empty when no row exists or column 1 is null.
     */
    private void fillFormFromCursor() {
        Cursor currentUser = database.getUser();
        if (currentUser.getCount() != 0 && currentUser.getString(1) != null) {
            nameInput.setText(currentUser.getString(1));
            mobileInput.setText(currentUser.getString(4));
        }
        currentUser.close();
    }

    /**
     * Checks the name before the mobile number and marks only the first blank field with an error.
     */
    final boolean validateFields() {
        EditText offender = null;
        boolean valid = true;
        if (isBlank(nameInput)) {
            valid = false;
            offender = nameInput;
        } else if (isBlank(mobileInput)) {
            valid = false;
            offender = mobileInput;
        }
        if (!valid) {
            offender.setError("This field can not be blank");
        }
        return valid;
    }

    public String generateCode() {
        // Math.random() is in [0, 1), so raw lies in [1000, 10000) and truncation gives 1000 to
        // 9999. For example, 0.5 yields 5500.
        double raw = Math.random() * 9000;
        raw = raw + 1000;
        return String.valueOf((int) raw);
    }

    boolean isBlank(EditText field) {
        // Text made only of whitespace counts as blank.
        return field.getText().toString().trim().length() <= 0;
    }

    TextView labelView;
    EditText nameInput;
    EditText mobileInput;
    Button requestButton;
    ProgressDialog progressDialog;
    String verificationCode;
    Cursor userCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStorage();
        prepareData();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing key reads as true, so defaults are seeded only once. The flag is then written
        // false on every launch, and commit writes it synchronously.
        boolean firstRun = preferences.getBoolean("init", true);
        if (firstRun) {
            database.initDefaults();
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("init", false);
        editor.commit();

        DeviceKeyGenerator keygen = new DeviceKeyGenerator(getApplicationContext());

        setContentView(R.layout.intitalregistration);
        labelView = (TextView) findViewById(R.id.label1);
        nameInput = (EditText) findViewById(R.id.name);
        mobileInput = (EditText) findViewById(R.id.mobile);
        requestButton = (Button) findViewById(R.id.request);

        // Kept open for the activity's life and closed in onDestroy.
        userCursor = database.getUser();
        fillFormFromCursor();

        if (userCursor.getInt(6) == 1) {
            if (database.getRegistration().getInt(3) == 0) {
                // Quotes and surrounding spaces are stripped from column 4 before either key is
                // derived. Only registration rows whose column 3 is 0 are rechecked, and a match
                // with either key sets activation to 1.
                if (keygen.generateKey(userCursor.getString(4).trim().replaceAll("['\"]", "")).equals(database.getRegistration().getString(1)) || keygen.manufacturerKey(userCursor.getString(4).trim().replaceAll("['\"]", "")).equals(database.getRegistration().getString(1))) {
                    database.setActivated(1);
                } else {
                    database.setActivated(0);
                }
            }
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            // finish() does not end onCreate, so the code below still runs for this user.
            finish();
        }
        // A code is generated and saved only when none is stored, so the same code is reused
        // across launches.
        if (userCursor.getString(5) == null) {
            verificationCode = generateCode();
            database.saveVerificationCode(verificationCode);

        } else {
            verificationCode = userCursor.getString(5);
        }
        requestButton.setOnClickListener(new RegisterClickListener(this));
    }

    @Override
    protected void onDestroy() {
        if (userCursor != null) {
            userCursor.close();
        }
        super.onDestroy();
    }
    /**
     * Response callbacks. onStart() shows a spinner that touches outside it cannot dismiss. onSuccess() closes
     * it, marks the user registered and opens MainActivity. onFailure() closes it and shows the failure
     * text.
     */
    public class RegisterResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Relies on onStart having created progressDialog before any result arrives.
            progressDialog.dismiss();
            database.markRegistered();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            progressDialog.dismiss();
            labelView.setText("Request Sending failed please check your internet connection");

        }

        @Override
        public void onStart() {
            progressDialog = new ProgressDialog(Initialreg.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Requesting. Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

}
