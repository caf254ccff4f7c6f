/*
 * On click, shows a toast, plays the click sound and then asks Porutham to take a screenshot.
 */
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
        Toast.makeText(porutham.getApplicationContext(), "Screenshot saved", Toast.LENGTH_LONG).show();
        MediaPlayer player = MediaPlayer.create(porutham.getApplicationContext(), R.raw.click);
        // MediaPlayer.create returns null when the sound cannot be prepared; the screenshot is
        // still taken in that case.
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each player releases itself when playback ends, so repeated taps do not keep
                    // finished players alive.
                    mp.release();
                }
            });
            player.start();
        }
        porutham.takeScreenshot();
    }
}
