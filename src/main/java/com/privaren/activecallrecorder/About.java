/*
 * Fills the about layout with the app name from resources and with the versionName that the
 * PackageManager reports for this package. If the lookup of this package fails, the stack trace is
 * printed and the version view keeps whatever text the layout gave it.
 */
package com.privaren.activecallrecorder;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About screen, opened from the drawer: the app's name and version.
 */
public final class About extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.about);
        ((TextView) this.findViewById(R.id.about_app_name)).setText(R.string.app_name);
        try {
            ((TextView) this.findViewById(R.id.about_version)).setText(
                    this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
