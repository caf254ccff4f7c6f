/*
 * On click, shows a toast, plays the click sound once and then asks Divasapanchangam to take its
 * screenshot.
 */
package com.belsanix.astroguide;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

class ScreenshotClickListener2 implements View.OnClickListener {
    final Divasapanchangam activity;

    ScreenshotClickListener2(Divasapanchangam divasapanchangam) {
        this.activity = divasapanchangam;
    }

	@Override
	public void onClick(final View button) {
		Toast.makeText(
				activity.getApplicationContext(),
				"Screenshot saved", Toast.LENGTH_LONG).show();
		MediaPlayer player = MediaPlayer.create(activity.getApplicationContext(), R.raw.click);
		// MediaPlayer.create returns null when the sound can't be prepared; then only the sound is
		// skipped. Otherwise the player releases itself once playback completes.
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
		activity.takeScreenshot();
	}
}
