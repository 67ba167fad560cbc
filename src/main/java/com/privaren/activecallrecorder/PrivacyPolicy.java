/*
 * Shows a privacy-policy screen with the action bar hidden. Its continue button stores an int
 * under "id" in the "pr" preferences and then calls completeOnboarding. completeOnboarding sets
 * "firstStart" to true in "prefs", opens StartPermissionsChecker and finishes. onCreate calls it
 * at once when that flag is already set, so the screen is skipped after the first press.
 */
package com.privaren.activecallrecorder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.calllog.ResourceIds;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public final class PrivacyPolicy extends AppCompatActivity {
  public HashMap viewCache;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.privacy_policy);
    ActionBar actionBar = this.getSupportActionBar();
    actionBar.hide();
    int continuePp = ResourceIds.continue_pp;
    // The same lazy view cache as the other screens, written out inline for the single button.
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View)this.viewCache.get(continuePp);
    if (view == null) {
      view = this.findViewById(continuePp);
      this.viewCache.put(continuePp, view);
    }
    ((Button)view).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        SharedPreferences.Editor editor = PrivacyPolicy.this.getSharedPreferences("pr", MODE_PRIVATE).edit();
        editor.putInt("id", 12);
        editor.apply();
        PrivacyPolicy.this.completeOnboarding();
      }
    });
    // This runs after the listener is set; when the flag is true, the activity finishes during
    // onCreate.
    if (this.getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("firstStart", false)) {
      this.completeOnboarding();
    }

  }

  /**
   * apply() writes to disk asynchronously, but the in-memory preferences hold the new value at
   * once, so the next onCreate sees the flag.
   */
  public final void completeOnboarding() {
    SharedPreferences.Editor editor = this.getSharedPreferences("prefs", MODE_PRIVATE).edit();
    editor.putBoolean("firstStart", true);
    editor.apply();
    Intent intent = new Intent(this, StartPermissionsChecker.class);
    this.startActivity(intent);
    this.finish();
  }
}
