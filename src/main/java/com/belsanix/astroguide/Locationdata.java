/*
 * Sets the location layout, then immediately starts a browser view intent for a fixed web page.
 * The activity stays beneath the browser, and its view creation defers to the platform.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class Locationdata extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location);

        //Open the location lookup page in a browser
        Intent browser_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://location.example/"));
        // Throws ActivityNotFoundException if no installed app handles web view intents.
        startActivity(browser_intent);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }
}
