/*
 * Gates the app on the phone-state permission. On create it checks that permission and asks for it
 * together with external storage write. It moves straight on to Initialreg when the permission is
 * already granted or the device runs API level 21 or lower. Otherwise the screen stays up until
 * the permission callback reports a grant.
 */
package com.belsanix.astroguide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;

public class Permissioncheck extends FragmentActivity   {
    Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission);
        okButton = (Button) findViewById(R.id.okbt);
        // Read before the request is made, so it reflects the state from earlier launches, not the
        // answer to this dialog.
        int i = ContextCompat.checkSelfPermission(getApplicationContext(),
              "android.permission.READ_PHONE_STATE");
        ActivityCompat.requestPermissions(this,
              new String[]{
                      android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                      android.Manifest.permission.READ_PHONE_STATE}, 123);

        if ((i == PackageManager.PERMISSION_GRANTED)
              || (Build.VERSION.SDK_INT <= 21)) {
            Intent intent = new Intent(getApplicationContext(),
                  Initialreg.class);
            startActivity(intent);
            finish();
        }
        okButton.setOnClickListener(new FinishOnClickListener(this));
        okButton.setOnLongClickListener(new RequestPhoneStateListener(this));
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode,
          String[] permissions, int[] grantResults) {
        // A gate that already moved on by itself starts nothing more.
        if (isFinishing()) return;

        // Only the first result is checked, and it belongs to the first requested permission,
        // storage write; requestCode is not compared.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getApplicationContext(),
                      Initialreg.class);
                startActivity(intent);
                finish();
            }
        }
    }

}
