package com.belsanix.astroguide;

import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Request button of Initialreg. Blank fields get their error and nothing is sent; otherwise name and
 * mobile are stored and the registration request goes to the server named by the "server" setting.
 */
class RegisterClickListener implements View.OnClickListener {

    final Initialreg activity;

    RegisterClickListener(Initialreg activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateFields()) {
            String name = activity.nameInput.getText().toString().trim().replaceAll("['\"]", "");
            String mobile = activity.mobileInput.getText().toString().trim().replaceAll("['\"]", "").replaceAll("\\s", "");
            activity.database.saveRegistration(name, "", "", mobile);
            String server = PreferenceManager.getDefaultSharedPreferences(activity).getString("server", "http://www.astro-vendor.example");
            String url = server + "/registration/index.php?name=" + Uri.encode(name) + "&phone=" + Uri.encode(mobile)
                    + "&code=" + Uri.encode(activity.verificationCode) + "&device=" + Uri.encode(Build.MANUFACTURER + " " + Build.MODEL)
                    + "&application=Astro-Guide-Mobile";
            new AsyncHttpClient().get(url, activity.new RegisterResponseHandler());
        }
    }
}
