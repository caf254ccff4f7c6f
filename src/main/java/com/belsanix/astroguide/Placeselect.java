/*
 * Lets the user pick a place with its latitude, longitude and time zone for whichever screen
 * opened it, named by the "activity" extra. onCreate opens both databases and finds the views.
 * loadPlaceFromIntent then fills in that screen's saved place, and setCoordinateFields splits each
 * signed value into a sign spinner plus whole-degree and minute fields. submitPlace runs the same
 * dispatch the other way: readLatitude, readLongitude and readTimezone rebuild signed decimals,
 * the place is saved to the database or to preferences, and the next screen starts. City
 * suggestions come from the second database.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class Placeselect extends Activity {
    AstroDatabase database;
    AutoCompleteTextView cityInput;
    YogamDatabase cityDb;
    Spinner gmtSpinner, longSpinner, latSpinner;
    EditText gmtHourField, gmtMinuteField, longDegreeField, longMinuteField,
            latDegreeField, latMinuteField;
    TextView tzText, latText, lonText;
    CheckBox listedCheck;
    Button okButton;
    ArrayList<String> cityNames = new ArrayList<String>();
    /**
     * 0 means no listed place was chosen; submitPlace records an id only when this is nonzero, so
     * otherwise the stored id stays as it was.
     */
    public int placeId;
    int selectionMode = 2;

    /**
     * Returns true when the field is blank after trimming, and in that case also sets an error on
     * the field; false means the field has text.
     */
    private boolean validateRequired(EditText field) {
        if (field.getText().toString().trim().length() > 0)
            return false;
        field.setError("this field is required");
        return true;
    }

    /**
     * Each source reads the city and coordinates from its own record at fixed column positions,
     * and the stored time zone is negated before display. For example, a stored -5.5 becomes 5.5,
     * which selects spinner position 1 with fields 5 and 30, and readTimezone later turns position
     * 1 back into -5.5.
     */
    final void loadPlaceFromIntent() {
        double lat, lon, tz;
        Cursor place = null;
        // Throws if the intent has no extras or no "activity" string; a name that no branch
        // matches leaves every field as laid out.
        String source = getIntent().getExtras().getString("activity");
        if (source.equals("prasnam")) {
            place = database.getPrasnaInput();
            cityInput.setText(place.getString(6));
            lat = place.getDouble(7);
            lon = place.getDouble(8);
            tz = -place.getDouble(9);
            setCoordinateFields(lat, lon, tz);
            place.close();
        } else if (source.equals("Horoscope")) {
            place = database.getHoroscopeData();
            cityInput.setText(place.getString(7));
            lat = place.getDouble(8);
            lon = place.getDouble(9);
            tz = -place.getDouble(10);
            setCoordinateFields(lat, lon, tz);
            place.close();
        } else if (source.equals("Femaleplace")) {
            // Female and male places share one record: female uses columns 2 to 5, male uses
            // columns 7 to 10.
            place = database.getPoruthamData();
            cityInput.setText(place.getString(2));
            lat = place.getDouble(3);
            lon = place.getDouble(4);
            tz = -place.getDouble(5);
            setCoordinateFields(lat, lon, tz);
            place.close();
        } else if (source.equals("Maleplace")) {
            place = database.getPoruthamData();
            cityInput.setText(place.getString(7));
            lat = place.getDouble(8);
            lon = place.getDouble(9);
            tz = -place.getDouble(10);
            setCoordinateFields(lat, lon, tz);
            place.close();
        } else if (source.equals("Panch")) {
            place = database.getSavedPanchangamData();
            cityInput.setText(place.getString(6));
            lat = place.getDouble(7);
            lon = place.getDouble(8);
            tz = -place.getDouble(9);
            setCoordinateFields(lat, lon, tz);
            place.close();
        } else if (source.equals("Convert")
              || source.equals("RasiPramanam")) {
            // Convert and RasiPramanam share the "placeid" preference, with a fixed fallback row
            // when none is saved, and load the place from the location table. There the
            // coordinates are text and are parsed; the time zone is not negated, because
            // parseSignedDegrees already returns it signed.
            int rowid;
            SharedPreferences p1 = PreferenceManager
                  .getDefaultSharedPreferences(getApplicationContext());
            if (source.equals("RasiPramanam")) {
                rowid = p1.getInt("placeid", 20964);
            } else {
                rowid = p1.getInt("placeid", 20964);
            }
            place = database.getLocation(rowid);
            cityInput.setText(formatCityLabel(place));

            lat = parseDmsToDegrees(place.getString(4));
            lon = parseDmsToDegrees(place.getString(5));
            tz = parseSignedDegrees(place.getString(6));

            setCoordinateFields(lat, lon, tz);
            place.close();
        } else if (source.equals("Transit")) {
            int rowid;
            SharedPreferences p1 = PreferenceManager
                  .getDefaultSharedPreferences(getApplicationContext());
            // Transit keeps its own "tplaceid" key with a different fallback row, so its place
            // does not depend on the Convert one.
            rowid = p1.getInt("tplaceid", 4845);
            place = database.getLocation(rowid);
            cityInput.setText(formatCityLabel(place));
            lat = parseDmsToDegrees(place.getString(4));
            lon = parseDmsToDegrees(place.getString(5));
            tz = parseSignedDegrees(place.getString(6));

            setCoordinateFields(lat, lon, tz);
            place.close();

        } else if (source.equals("Muhurtham")) {
            place = database.getDateRange();
            cityInput.setText(place.getString(3));
            lat = place.getDouble(4);
            lon = place.getDouble(5);
            tz = -place.getDouble(6);
            setCoordinateFields(lat, lon, tz);
            place.close();

        }
    }

    /**
     * The || chain stops at the first blank field, so only that field shows an error on a given
     * press; the order is city, then time zone, longitude and latitude.
     */
    private boolean allFieldsFilled() {
        return !(validateRequired(cityInput) ||
              validateRequired(gmtHourField) || validateRequired(gmtMinuteField)
              || validateRequired(longDegreeField)
              || validateRequired(longMinuteField)
              || validateRequired(latDegreeField) || validateRequired(latMinuteField));
    }

    /**
     * Must run before loadPlaceFromIntent and applyTextSizes, which both read from this database;
     * a SQLException from opening reaches the caller.
     */
    private void openPlaceDatabase() {
        database = new AstroDatabase(this);
        try {
            database.openDatabase();
        } catch (SQLException sqlException) {
            throw sqlException;
        }
    }

    /**
     * Supplies the cursor behind the city suggestion list; it is closed again in onDestroy.
     */
    private void openCityDatabase() {
        cityDb = new YogamDatabase(this);
        try {
            cityDb.openDatabase();
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Labels use the size stored in column 15 of the settings row and input fields 3 dip less; for
     * example, a setting of 18 gives 18 dip labels and 15 dip fields.
     */
    private void applyTextSizes() {
        Cursor settingsRow = database.getSettings();
        int configuredSize = settingsRow.getInt(15);
        settingsRow.close();
        tzText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, configuredSize);
        latText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, configuredSize);
        lonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, configuredSize);
        gmtHourField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, configuredSize - 3);
        gmtMinuteField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, configuredSize - 3);
        longDegreeField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, configuredSize - 3);
        longMinuteField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, configuredSize - 3);
        latDegreeField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, configuredSize - 3);
        latMinuteField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, configuredSize - 3);
        cityInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, configuredSize - 3);
    }

    /**
     * Rounds the fractional part to whole minutes. For example, 12.9667 gives 0.9667 × 60 = 58.0,
     * so 58, while 5.999 gives 59.94, which rounds to 60, so a minute field can show 60. For
     * negative input the result is negative, which is why setCoordinateFields removes the sign
     * first.
     */
    public int minutesOf(double value) {
        return (int) Math.round((value - (int) value) * 60.0);
    }

    public void showNotFoundAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Placeselect.this);

        builder.setTitle("Alert");
        builder.setMessage("Place not found, reverting to previous location.");
        builder.setPositiveButton("OK", new PlaceDialogClickListener(this));

        builder.create().show();
    }

    /**
     * Columns are found by name, so their order in the cursor does not matter; a null state is
     * left out, giving "city, country" instead of "city, state, country".
     */
    public String formatCityLabel(Cursor place) {
        String city = place.getString(place.getColumnIndex("location_city"));
        String state = place.getString(place
              .getColumnIndex("location_state"));
        String country = place.getString(place
              .getColumnIndex("location_country"));
        String displayName;
        if (state != null) {
            displayName = city + ", " + state + ", " + country;
        } else {
            displayName = city + ", " + country;
        }
        return displayName;

    }

    /**
     * Each sign goes to its spinner, and the magnitude is split into whole units and rounded
     * minutes. The time zone uses position 0 for negative, while longitude and latitude use
     * position 1 for negative; for example, lat -12.9667 selects latitude position 1 and fills 12
     * and 58.
     */
    public void setCoordinateFields(double lat, double lon, double tz) {
        if (tz < 0) {
            gmtSpinner.setSelection(0);
            tz = -tz;
        } else {
            gmtSpinner.setSelection(1);
        }

        if (lon < 0) {
            longSpinner.setSelection(1);
            lon = -lon;
        } else {
            longSpinner.setSelection(0);
        }

        if (lat < 0) {
            latSpinner.setSelection(1);
            lat = -lat;
        } else {
            latSpinner.setSelection(0);
        }

        // The cast truncates toward zero, which equals the floor here because the sign was removed
        // above.
        gmtHourField.setText(String.valueOf((int) tz));
        gmtMinuteField.setText(String.valueOf(minutesOf(tz)));
        longDegreeField.setText(String.valueOf((int) lon));
        longMinuteField.setText(String.valueOf(minutesOf(lon)));
        latDegreeField.setText(String.valueOf((int) lat));
        latMinuteField.setText(String.valueOf(minutesOf(lat)));
    }

    /**
     * Expects at least three space-separated parts, with degrees first and minutes third; the
     * value named seconds is the third part divided by 60. Any S or W anywhere in the text makes
     * the result negative: "12 N 58" gives 12 + 58/60 = 12.9667, and "77 W 35" gives -77.5833.
     */
    public double parseDmsToDegrees(String text) {
        String[] fields = text.split(" ");
        double seconds = Double.parseDouble(fields[2]) / 60.0;
        if (text.contains("S") || text.contains("W")) {
            return -(seconds + Double.parseDouble(fields[0]));
        }

        return seconds + Double.parseDouble(fields[0]);
    }

    /**
     * Splits on dots: the part before the first dot, with every non-digit stripped, gives the
     * hours, and the part after it is read as whole minutes. A "+" before the dot makes the result
     * negative, so "+5.30" gives -(5 + 30/60) = -5.5, while "+5.3" reads 3 minutes and gives
     * -5.05. Text without a dot throws, since there is no second part.
     */
    public double parseSignedDegrees(String text) {
        String[] fields = text.split("\\.");
        String hourText = fields[0].replaceAll("\\D+", "");
        double hours = Double.parseDouble(hourText) + (Double.parseDouble(fields[1]) / 60.0);
        if (fields[0].contains("+")) {
            return -hours;
        }

        return hours;
    }

    /**
     * Does nothing unless every field has text. Then each source saves the place to its own record
     * or preference keys, picks its next screen, and this screen finishes, so going back skips it.
     * The fields are parsed with Double.parseDouble, so non-numeric text throws.
     */
    public void submitPlace() {
        Intent intent = null;
        String source = getIntent().getExtras().getString("activity");
        if (allFieldsFilled()) {
            if (source.equals("prasnam")) {
                intent = new Intent(getApplicationContext(), Prasinput.class);
                database.savePrasnamPlace(
                      cityInput.getText().toString(), readLatitude(),
                      readLongitude(), readTimezone());
                if (placeId != 0) {
                    database.savePlaceId(source, placeId);
                }
            } else if (source.equals("Horoscope")) {
                intent = new Intent(getApplicationContext(),
                      Horoinput.class);
                database.saveHoroscopePlace(
                      cityInput.getText().toString(),
                      readLatitude(), readLongitude(), readTimezone());
                if (placeId != 0) {
                    database.savePlaceId(source, placeId);

                }
            } else if (source.equals("Femaleplace")) {
                intent = new Intent(getApplicationContext(),
                      Poruthaminput.class);

                database.saveFemalePlace(
                      cityInput.getText().toString(),
                      readLatitude(), readLongitude(), readTimezone());
                if (placeId != 0) {
                    database.savePlaceId(source, placeId);

                }
            } else if (source.equals("Maleplace")) {
                intent = new Intent(getApplicationContext(),
                      Poruthaminput.class);

                database.saveMalePlace(
                      cityInput.getText().toString(),
                      readLatitude(), readLongitude(), readTimezone());
                if (placeId != 0) {
                    database.savePlaceId(source, placeId);

                }
            } else if (source.equals("Panch")) {
                intent = new Intent(getApplicationContext(),
                      Panchinput.class);
                database.savePanchPlace(
                      cityInput.getText().toString(), readLatitude(),
                      readLongitude(), readTimezone());
                if (placeId != 0) {
                    database.savePlaceId(source, placeId);

                }
            } else if (source.equals("Transit")) {
                // Writes only to "t"-prefixed preferences, so the place used by Convert and
                // RasiPramanam is left alone.
                intent = new Intent(getApplicationContext(), Tdate.class);
                SharedPreferences p1 = PreferenceManager
                      .getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor e1 = p1.edit();
                e1.putString("tplacename", cityInput.getText().toString());
                e1.putString("tlat", String.valueOf(readLatitude()));
                e1.putString("tlon", String.valueOf(readLongitude()));
                e1.putString("ttz", String.valueOf(readTimezone()));
                if (placeId != 0) {
                    e1.putInt("tplaceid", placeId);
                }
                e1.apply();

            } else if (source.equals("Muhurtham")) {
                intent = new Intent(getApplicationContext(), Mdate.class);
                database.saveMuhurthamPlace(
                      cityInput.getText().toString(), readLatitude(),
                      readLongitude(), readTimezone());
                // The id is saved under the "Transit" name, not under "Muhurtham".
                if (placeId != 0) {
                    database.savePlaceId("Transit", placeId);
                }
            } else if (source.equals("Convert")) {
                // Read from this screen's extras and passed on unchanged to the converter.
                String MLActivity =
                      getIntent().getExtras()
                            .getString("MLActivity");

                intent = new Intent(getApplicationContext(),
                      Dateconverter.class);
                SharedPreferences p1 = PreferenceManager
                      .getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor e1 = p1.edit();
                // Coordinates are stored as the text of the signed decimal; for example, 12 and 58
                // with position 0 become the text of a double near 12.9667.
                e1.putString("placename", cityInput.getText().toString());
                e1.putString("lat", String.valueOf(readLatitude()));
                e1.putString("lon", String.valueOf(readLongitude()));
                e1.putString("tz", String.valueOf(readTimezone()));
                if (placeId != 0) {
                    e1.putInt("placeid", placeId);
                }
                e1.apply();

                intent.putExtra("MLActivity", MLActivity);
            } else if (source.equals("RasiPramanam")) {
                intent = new Intent(getApplicationContext(), RasiPramana.class);
                SharedPreferences p1 = PreferenceManager
                      .getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor e1 = p1.edit();
                e1.putString("placename", cityInput.getText().toString());
                e1.putString("lat", String.valueOf(readLatitude()));
                e1.putString("lon", String.valueOf(readLongitude()));
                e1.putString("tz", String.valueOf(readTimezone()));
                if (placeId != 0) {
                    e1.putInt("placeid", placeId);
                }
                e1.apply();
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Adds degrees to minutes / 60 and negates the sum when the spinner is at position 1; for
     * example, 12 and 58 at position 1 give -12.9667. Longitude and time zone below follow the
     * same pattern.
     */
    public double readLatitude() {
        double reading = Double.parseDouble(latDegreeField.getText()
              .toString());
        double secs = Double.parseDouble(latMinuteField.getText()
              .toString()) / 60;
        int s1 = latSpinner.getSelectedItemPosition();
        if (s1 == 1) {
            return -(reading + secs);
        } else {
            return reading + secs;
        }
    }

    public double readLongitude() {
        double reading = Double.parseDouble(longDegreeField.getText()
              .toString());
        double secs = Double.parseDouble(longMinuteField.getText()
              .toString()) / 60;
        int s1 = longSpinner.getSelectedItemPosition();
        if (s1 == 1) {
            return -(reading + secs);
        } else {
            return reading + secs;
        }
    }

    /**
     * Position 1 gives a negative result, matching setCoordinateFields, which selects position 1
     * for a positive shown value after loadPlaceFromIntent has negated the stored one.
     */
    public double readTimezone() {
        double reading = Double.parseDouble(gmtHourField.getText().toString());
        double secs = Double.parseDouble(gmtMinuteField.getText().toString()) / 60;
        int s1 = gmtSpinner.getSelectedItemPosition();
        if (s1 == 1) {
            return -(reading + secs);
        } else {
            return reading + secs;
        }
    }

    @Override
    protected void onDestroy() {
        // Both databases opened in onCreate are closed before the superclass call.
        database.close();
        cityDb.close();
        super.onDestroy();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.placeselect);
        // The databases open before anything reads them, and all views are looked up before
        // loadPlaceFromIntent writes into them.
        openPlaceDatabase();
        openCityDatabase();
        cityInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        gmtSpinner = (Spinner) findViewById(R.id.gmt);
        longSpinner = (Spinner) findViewById(R.id.rdeg);
        latSpinner = (Spinner) findViewById(R.id.adeg);
        gmtHourField = (EditText) findViewById(R.id.shour);
        gmtMinuteField = (EditText) findViewById(R.id.sminute);
        longDegreeField = (EditText) findViewById(R.id.rdegree);
        longMinuteField = (EditText) findViewById(R.id.rminute);
        latDegreeField = (EditText) findViewById(R.id.adegree);
        latMinuteField = (EditText) findViewById(R.id.aminute);
        tzText = (TextView) findViewById(R.id.tztext);
        latText = (TextView) findViewById(R.id.lattext);
        lonText = (TextView) findViewById(R.id.lontext);
        listedCheck = (CheckBox) findViewById(R.id.listedplacecheck);
        okButton = (Button) findViewById(R.id.ok);
        selectionMode = 2;
        loadPlaceFromIntent();
        applyTextSizes();
        cityInput.setSelectAllOnFocus(true);
        // The "checked" preference restores the listed-place checkbox and counts as false when
        // absent; the editor goes to PlaceCheckListener, which runs whenever the box changes.
        SharedPreferences settings = PreferenceManager
              .getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = settings.edit();
        if (settings.contains("checked")) {
            boolean b = settings.getBoolean("checked", false);
            if (b == true)
                listedCheck.setChecked(true);
            else
                listedCheck.setChecked(false);
        } else
            listedCheck.setChecked(false);
        // When unchecked, every coordinate field, spinner and label is disabled, so the loaded
        // values can only be viewed; when checked, all of them are enabled.
        if (listedCheck.isChecked())
        {
            longSpinner.setEnabled(true);
            latSpinner.setEnabled(true);
            gmtSpinner.setEnabled(true);
            gmtHourField.setEnabled(true);
            gmtMinuteField.setEnabled(true);
            longDegreeField.setEnabled(true);
            longMinuteField.setEnabled(true);
            latDegreeField.setEnabled(true);
            latMinuteField.setEnabled(true);
            tzText.setEnabled(true);
            latText.setEnabled(true);
            lonText.setEnabled(true);
        } else {
            longSpinner.setEnabled(false);
            latSpinner.setEnabled(false);
            gmtSpinner.setEnabled(false);
            gmtHourField.setEnabled(false);
            gmtMinuteField.setEnabled(false);
            longDegreeField.setEnabled(false);
            longMinuteField.setEnabled(false);
            latDegreeField.setEnabled(false);
            latMinuteField.setEnabled(false);
            tzText.setEnabled(false);
            latText.setEnabled(false);
            lonText.setEnabled(false);
        }
        // The list starts from every location in the city database, showing location_city in
        // R.id.tv, and PlaceFilterQueryProvider supplies the filtered cursor as the user types.
        CityCursorAdapter suggestions = new CityCursorAdapter(this,
              R.layout.citylist, cityDb.getAllLocations(),
              new String[]{"location_city"}, new int[]{R.id.tv},
              0, database);
        suggestions.setFilterQueryProvider(new PlaceFilterQueryProvider(this));
        cityInput.setAdapter(suggestions);
        cityInput.setOnItemClickListener(
              new PlaceItemClickListener(
                    this, suggestions));
        okButton.setOnClickListener(new PlaceselectConfirmClickListener(this));
        listedCheck.setOnClickListener(new PlaceselectEnableToggleListener(this));
        listedCheck.setOnCheckedChangeListener(
              new PlaceCheckListener
                    (this, editor));
    }

}
