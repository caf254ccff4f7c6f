/*
 * Click handler that opens MainActivity from the About screen, building its intent from the
 * application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class AboutHomeListener implements View.OnClickListener{
final About obj;
AboutHomeListener(About obj) {
	this.obj=obj;
}
@Override
public void onClick(View v) {
	Intent intent=new Intent(obj.getApplicationContext(),MainActivity.class);
	obj.startActivity(intent);
}
}
