/*
 * A single JUnit test walks the app from Permissioncheck. launch() prints each screen and fills
 * and submits the registration form when both properties are set. It then waits for the next
 * started activity and builds it from that very intent, for at most five screens. The two print
 * overloads walk the window's view tree depth first and write out the text of each visible
 * TextView.
 */
package com.belsanix.astroguide;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.RegistrationServer;

/**
 * Starts the app under Robolectric: the host's part only. It starts the stand-in server, points the
 * "server" setting at it, grants the permissions as a user would in the system dialog, brings up the
 * manifest's launcher activity, follows the activities it starts and prints what each screen shows.
 * With -Dname=... -Dmobile=... it types them into the registration form and taps Request.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Turns off the platform's reports about unclosed resources, so only the screen dumps
        // reach the output.
        dalvik.system.CloseGuard.setEnabled(false);
        Application app = RuntimeEnvironment.getApplication();
        RegistrationServer server = new RegistrationServer();
        // commit writes synchronously, so the setting is in place before the first activity reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server", server.url()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = Robolectric.buildActivity(Permissioncheck.class).setup().get();
        for (int step = 0; step < 5; step++) {
            print(screen);
            String name = System.getProperty("name"), mobile = System.getProperty("mobile");
            if (screen instanceof Initialreg && name != null && mobile != null) {
                ((EditText) screen.findViewById(R.id.name)).setText(name);
                ((EditText) screen.findViewById(R.id.mobile)).setText(mobile);
                screen.findViewById(R.id.request).performClick();
            }
            Intent next = null;
            // Polls up to 200 times with 25 ms sleeps, about five seconds, idling the main looper
            // so replies from the server can start the next screen.
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
                if (next != null && next.getComponent() == null) next = null; // the system's permission dialog
                else if (next == null) Thread.sleep(25);
            }
            // If no activity starts within the wait, the walk ends early.
            if (next == null) break;
            // The activity is built with the started intent itself, so its extras reach the new
            // screen.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        print(activity.getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        // This is checked before ViewGroup because a ListView is one. Rows come from the adapter,
        // so every row prints, including those not laid out on screen.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                System.out.print(indent + "[" + i + "]");
                // The row prints after its index on the same line, with one space as indent.
                print(row, " ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses, which prints (null) when there is
            // no hint.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        }
    }
}
