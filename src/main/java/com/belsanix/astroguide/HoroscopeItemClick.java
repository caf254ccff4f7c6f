/*
 * Drawer list handler: position 0 opens MainActivity, and any other position i shows ViewPager
 * page i-1 with smooth scrolling, so list rows are offset by one from pages; the drawer closes
 * after either choice.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

class HoroscopeItemClick implements AdapterView.OnItemClickListener{
    final Horoscope activity;
    final ViewPager vp;
    HoroscopeItemClick(Horoscope h, ViewPager vp){
        this.activity=h;
        this.vp=vp;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (i==0){
            Intent intent = new Intent(activity.getApplicationContext(),MainActivity.class);
            activity.startActivity(intent);
        }else{
            vp.setCurrentItem(i-1,true);
        }
        activity.drawerLayout.closeDrawer(3);
    }
}
