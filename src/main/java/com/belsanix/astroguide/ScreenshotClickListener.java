/*
 * Click handler for the Horoscope screen: it shows a long "Screenshot saved" toast, plays the
 * click sound once, then calls the Horoscope's takeScreenshot.
 */
package com.belsanix.astroguide;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

class ScreenshotClickListener implements View.OnClickListener {
    final Horoscope horoscope;

    ScreenshotClickListener(Horoscope horoscope) {
        this.horoscope = horoscope;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(this.horoscope.getApplicationContext(), "Screenshot saved", 1).show();
        MediaPlayer clickPlayer = MediaPlayer.create(this.horoscope.getApplicationContext(), R.raw.click);
        // MediaPlayer.create returns null when the sound cannot be loaded. The screenshot is still
        // taken, just without sound.
        if (clickPlayer != null) {
            clickPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each click creates a new player, so each one is released once its sound
                    // finishes.
                    mp.release();
                }
            });
            clickPlayer.start();
        }
        this.horoscope.takeScreenshot();
    }
}
