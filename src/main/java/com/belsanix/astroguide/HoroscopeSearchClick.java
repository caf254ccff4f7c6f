/*
 * Search button handler that, once both checks pass, saves name and gender and opens Horoscope
 * with a chart file name built from the inputs.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class HoroscopeSearchClick implements View.OnClickListener{
    final Horoinput activity;
    HoroscopeSearchClick(Horoinput horoinput){
        this.activity=horoinput;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(),Horoscope.class);
        // checkYearSupported runs first; when it fails, validateInputs is never called.
        if(activity.checkYearSupported() && activity.validateInputs()){
            if(activity.nameInput.getText().toString().trim().length()>0){
                activity.db.saveName(activity.nameInput.getText().toString());
            }
            else {
                // A blank name is stored as untitled, but the extra below still uses the raw text.
                activity.db.saveName("untitled");
            }
            activity.db.saveGender(activity.genderSpinner.getSelectedItem().toString());
            String g="M";
            // Any gender other than Male maps to F.
            if(!(activity.genderSpinner.getSelectedItem().toString().equals("Male"))){
                g="F";
            }
            // For name Asha and gender Female the extra reads AG+Asha+<date text>+F.txt.
            intent.putExtra("name","AG+"+activity.nameInput.getText().toString().replace("%20"," ")+"+"+activity.dateInput.getText().toString().replace("%20"," ")+"+"+g+".txt");
            activity.startActivity(intent);
        }
    }
}
