/*
 * Saves the two text fields of a Prasinput screen through its database, then opens Placeselect
 * with the extra "activity" set to "prasnam". The save happens before the new activity starts.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class PrasinputSubmitListener implements View.OnClickListener{
    final Prasinput prasnam;
    PrasinputSubmitListener(Prasinput prasnam){
        this.prasnam=prasnam;
   }
    @Override
    public void onClick(View view){
        prasnam.database.savePrasnaInputs(prasnam.dogno.getText().toString(), prasnam.ano.getText().toString());
        Intent intent=new Intent(prasnam.getApplicationContext(),Placeselect.class);
        intent.putExtra("activity","prasnam");
        prasnam.startActivity(intent);
    }
}
