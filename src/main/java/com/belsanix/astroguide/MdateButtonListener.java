/*
 * Opens the Mdate screen on click, starting it from the owning Panchangasudhi activity.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class MdateButtonListener implements View.OnClickListener
{
final Panchangasudhi activity;
MdateButtonListener(Panchangasudhi panchangasudhi)
{
    this.activity=panchangasudhi;}

        @Override
        public void onClick(View view)
        {
	Intent in=new Intent(activity.getApplicationContext(), Mdate.class);
	activity.startActivity(in);
        }


}
