/*
 * On click in Prasnam, shows a "saved" toast, plays the click sound and then calls takeScreenshot
 * on the activity.
 */
package com.belsanix.astroguide;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

class ScreenshotClickListener3 implements View.OnClickListener {

    final Prasnam activity;

    ScreenshotClickListener3(Prasnam prasnam) {
        activity = prasnam;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity.getApplicationContext(), "Screenshot saved", Toast.LENGTH_LONG).show();
        // Each click creates its own player, and the completion listener releases that player once
        // the sound ends.
        MediaPlayer mPlayer = MediaPlayer.create(activity.getApplicationContext(), R.raw.click);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mPlayer.start();
        activity.takeScreenshot();
    } // onClick(View)
} // ScreenshotClickListener3
