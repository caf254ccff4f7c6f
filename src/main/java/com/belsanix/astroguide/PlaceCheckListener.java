/*
 * Whenever a watched button toggles, stores the listed checkbox's state under the "checked" key,
 * using an editor supplied by the caller.
 */
package com.belsanix.astroguide;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class PlaceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Placeselect placeselect;
    final SharedPreferences.Editor editor;

    PlaceCheckListener(Placeselect placeselect, SharedPreferences.Editor editor) {
        this.placeselect = placeselect;
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        SharedPreferences.Editor saveEditor = editor;
        // This reads listedCheck rather than the checked argument, so the saved value follows that
        // box whichever button fired.
        boolean enabled = placeselect.listedCheck.isChecked();
        saveEditor.putBoolean("checked", enabled);
        saveEditor.apply();
    }
}
