package com.belsanix.astroguide;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

// Delegate class implementing OnClickListener for Porutham
class ScreenshotClickListener4 implements View.OnClickListener {

    final Porutham porutham;

    ScreenshotClickListener4(Porutham porutham) {
        super();
        this.porutham = porutham;
    }

    @Override
    public void onClick(View v) {
        // The toast and the click sound both start before takeScreenshot is called.
        Toast.makeText(porutham.getApplicationContext(), "Screenshot saved", Toast.LENGTH_LONG).show();
        MediaPlayer.create(porutham.getApplicationContext(), R.raw.click).start();
        porutham.takeScreenshot();
    }
}
