/*
 * Registers through the Initialreg form against a local RegistrationServer and returns the
 * MainActivity that the reply starts, built from that intent.
 */
package com.belsanix.astroguide;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.RegistrationServer;

/** Test helper: the app's first start as a user meets it, registration on the stand-in server, then the menu. */
class AppStart {

    static MainActivity registered() throws Exception {
        RegistrationServer server = new RegistrationServer();
        // Committed before Initialreg is built, so its request goes to this server.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("server", server.url()).commit();
        Initialreg reg = Robolectric.buildActivity(Initialreg.class).setup().get();
        ((EditText) reg.findViewById(R.id.name)).setText("Ravi");
        ((EditText) reg.findViewById(R.id.mobile)).setText("9847012345");
        reg.findViewById(R.id.request).performClick();
        // Waits up to 200 rounds of 25 ms; peek leaves the intent queued for the final get.
        for (int i = 0; i < 200 && shadowOf(reg).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        server.stop();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(reg).getNextStartedActivity()).setup().get();
    }
}
