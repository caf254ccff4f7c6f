/*
 * Maps each settings list row to an action on the Settings activity. Positions 0 to 18 each open
 * one option dialog, 19 and 20 ask for confirmation before backup and restore, and any other
 * position shows an error toast. The mapping depends only on position, so reordering the settings
 * rows means reordering these cases.
 */
package com.belsanix.astroguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
	final Settings settings;

	SettingsItemClickListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position counts rows as the list reports them, so a header view added to the list would
		// shift every case by one.
		switch (position) {

		case 0:
			settings.showAyanamsaDialog();
			break;
		case 1:
			settings.showNodeTypeDialog();
			break;
		case 2:
			settings.showKollamEraDialog();
			break;
		case 3:
			settings.showSakaEraDialog();
			break;
		case 4:
			settings.showHouseSystemDialog();
			break;
		case 5:
			settings.showYearLengthDialog();
			break;
		case 6:
			settings.showSunriseDialog();
			break;
		case 7:
			settings.showPapasamyaDialog();
			break;
		case 8:
			settings.showPrasnaDialog();
			break;
		case 9:
			settings.showFontSizeDialog();
			break;
		case 10:
			settings.showFontDialog();
			break;
		case 11:
			settings.showDasaDialog();
			break;
		case 12:
			settings.showDatePickerDialog();
			break;
		case 13:
			settings.showRithuDialog();
			break;
		case 14:
			settings.showAshtavargaDialog();
			break;
		case 15:
			settings.showRahuKetuDialog();
			break;

		case 16:
			settings.showKalachakraDialog();
			break;

		case 17:
			settings.showDasasandhiDialog();
			break;
			
		case 18:
			settings.showVeedhiDialog();
			break;
		case 19: 
			// Yes runs CloseDialogListener, built with this listener. No passes null, so the
			// dialog just closes.
			new AlertDialog.Builder(settings)
	        .setTitle("Backup")
	        .setMessage("Backup database to AstroGuideBackup?")
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setPositiveButton(android.R.string.yes, new CloseDialogListener(this))
	        .setNegativeButton(android.R.string.no, null)
	        .show();
			break;
		case 20:
			// Yes runs BackupConfirmListener; No just closes the dialog.
			new AlertDialog.Builder(settings)
	        .setTitle("Restore")
	        .setMessage("Restore existing backup?")
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setPositiveButton(android.R.string.yes, new BackupConfirmListener(this))
	        .setNegativeButton(android.R.string.no, null)
	        .show();
			break;
		// Reached for any position above 20.
		default:
			Toast.makeText(settings.getApplicationContext(),
					"something went wrong", Toast.LENGTH_LONG).show();
		}

	}
}
