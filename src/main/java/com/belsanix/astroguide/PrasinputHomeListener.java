/*
 * Click handler that returns from the Prasinput screen to MainActivity, building its intent from
 * the application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class PrasinputHomeListener implements View.OnClickListener {
final Prasinput prasinput;
PrasinputHomeListener(Prasinput a){
	prasinput=a;
}
@Override
public void onClick(View v) {
	Intent intent=new Intent(prasinput.getApplicationContext(),MainActivity.class);
	prasinput.startActivity(intent); 	   
}
}
