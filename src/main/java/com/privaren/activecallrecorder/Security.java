/*
 * Shows a PIN lock screen where a four-digit keypad entry is checked against the PIN stored in the
 * settings database, and a match opens MainActivity. onCreate opens the settings cursor, goes
 * straight to MainActivity when the lock flag is "0", and gives each keypad button a
 * KeypadClickListener. Those listeners change the formula TextView, and each change reaches one
 * TextWatcher. The watcher checks a complete entry, sets or resets the hint, and fills or empties
 * the four indicator slots. Views are looked up through a per-activity cache that the listeners
 * share, and pinVisibility holds the show or hide state that they toggle.
 */
package com.privaren.activecallrecorder;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.calllog.CallbackRunnable;
import app.calllog.ResourceIds;
import app.calllog.SettingsDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class Security extends AppCompatActivity {
    /**
     * Built with the activity as its context when the instance is created, before onCreate runs;
     * onCreate reads all settings through it.
     */
    public final SettingsDatabase settingsDatabase = new SettingsDatabase(this);
    /**
     * Shared with KeypadClickListener index 4: it is 0 while the hidden code layout shows and 1
     * while the shown one does, and it starts at 0.
     */
    public Integer pinVisibility = 0;
    /**
     * Map from view id to the found View, created lazily on the first findViewCached call.
     */
    public HashMap viewCache;
    /**
     * Assigned in onCreate before the text watcher is attached, so the watcher never reads it
     * unset.
     */
    private Cursor settings;

    /**
     * Appends by rebuilding the whole string; for example "12" plus "3" gives "123". The setText
     * fires the formula's text watcher, which checks the PIN once the length is 4. Nothing here
     * limits the length, so digits are still appended past four.
     */
    public static final void appendDigit(Security screen, String digit) {
        TextView formula = (TextView) screen.findViewCached(ResourceIds.formula);
        Intrinsics.checkNotNullExpressionValue(formula, "formula");
        ((TextView) screen.findViewCached(ResourceIds.formula)).setText(formula.getText().toString() + digit);
    }

    /**
     * Empties the entry. The resulting text change makes the watcher restore the enter-PIN hint in
     * white and show all four empty slots.
     */
    public static final void clearFormula(final Security screen) {
        final TextView formula = (TextView) screen.findViewCached(ResourceIds.formula);
        Intrinsics.checkNotNullExpressionValue(formula, "formula");
        formula.setText("");
    }

    /**
     * Looks a view up once and serves it from the map after that. A null result from findViewById
     * is stored too, but get then returns null, so the lookup is repeated on the next call.
     * Entries are never removed, so the cache keeps the views of the layout set in onCreate.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewCached call, because the cache stores whatever
        // findViewById returns at that moment.
        this.setContentView(R.layout.security);
        ActionBar actionBar = this.getSupportActionBar();
        // A theme without a support action bar ends onCreate here with a NullPointerException.
        if (actionBar == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        actionBar.hide();
        ((AdView) this.findViewCached(ResourceIds.adBannerSecurity)).loadAd(new AdRequest.Builder().build());
        // Settings row 0 holds the lock flag in column 4 and the PIN in column 5. This cursor
        // stays open until onDestroy because the TextWatcher reads from it on every change.
        this.settings = this.settingsDatabase.queryAllSettings();
        // With no settings rows there is no redirect, and the watcher below skips the PIN check,
        // so only the indicator updates happen.
        if (settings.getCount() > 0) {
            settings.moveToPosition(0);
            // Lock turned off: go straight to the main screen
            if (Intrinsics.areEqual(settings.getString(4), "0")) {
                // finish() does not return from onCreate, so the listener wiring below still runs
                // on this finishing activity.
                this.startActivity(new Intent(this, MainActivity.class));
                this.finish();
            }
        }

        ((ImageView) this.findViewCached(ResourceIds.show_hide_button)).setOnClickListener(new KeypadClickListener(4, this));
        ((Button) this.findViewCached(ResourceIds.btn_del)).setOnClickListener(new KeypadClickListener(5, this));
        ((Button) this.findViewCached(ResourceIds.btn_clear)).setOnClickListener(new KeypadClickListener(6, this));
        ((Button) this.findViewCached(ResourceIds.btn_0)).setOnClickListener(new KeypadClickListener(7, this));
        ((Button) this.findViewCached(ResourceIds.btn_1)).setOnClickListener(new KeypadClickListener(8, this));
        ((Button) this.findViewCached(ResourceIds.btn_2)).setOnClickListener(new KeypadClickListener(9, this));
        ((Button) this.findViewCached(ResourceIds.btn_3)).setOnClickListener(new KeypadClickListener(10, this));
        ((Button) this.findViewCached(ResourceIds.btn_4)).setOnClickListener(new KeypadClickListener(11, this));
        ((Button) this.findViewCached(ResourceIds.btn_5)).setOnClickListener(new KeypadClickListener(12, this));
        ((Button) this.findViewCached(ResourceIds.btn_6)).setOnClickListener(new KeypadClickListener(0, this));
        ((Button) this.findViewCached(ResourceIds.btn_7)).setOnClickListener(new KeypadClickListener(1, this));
        ((Button) this.findViewCached(ResourceIds.btn_8)).setOnClickListener(new KeypadClickListener(2, this));
        ((Button) this.findViewCached(ResourceIds.btn_9)).setOnClickListener(new KeypadClickListener(3, this));

        ((TextView) this.findViewCached(ResourceIds.formula)).addTextChangedListener(new TextWatcher() {
            // Runs after every change to the formula text, whether it comes from a digit, a
            // delete, a clear or the delayed wipe. It rereads row 0 from the held cursor each
            // time. Only when the flag is "1" does it compare the PIN or touch the hint; the
            // indicator update after that block always runs.
            @Override
            public void afterTextChanged(Editable editable) {
                if (settings.getCount() > 0) {
                    settings.moveToPosition(0);
                    String lockFlag = settings.getString(4);
                    String storedPin = settings.getString(5);
                    if (Intrinsics.areEqual(lockFlag, "1")) {
                        // The PIN is compared only at exactly four characters; for example, "1234"
                        // against a stored "1234" opens MainActivity. A shorter entry is never
                        // compared, and a fifth character also skips the check.
                        if (((TextView) Security.this.findViewCached(ResourceIds.formula)).length() == 4) {
                            TextView formula = (TextView) Security.this.findViewCached(ResourceIds.formula);
                            Intrinsics.checkNotNullExpressionValue(formula, "formula");
                            // The comparison is an exact string match against the column 5 text,
                            // so no trimming or number conversion takes place.
                            if (Intrinsics.areEqual(formula.getText().toString(), storedPin)) {
                                Security.this.startActivity(new Intent(Security.this, MainActivity.class));
                                Security.this.finish();
                            } else {
                                // On a wrong PIN the hint turns red and the entry is wiped after
                                // 800 ms. The wipe then resets the hint and indicators through
                                // this watcher.
                                TextView hint = (TextView) Security.this.findViewCached(ResourceIds.main_hint);
                                Intrinsics.checkNotNullExpressionValue(hint, "main_hint");
                                hint.setText(Security.this.getString(R.string.pin_incorrect));
                                ((TextView) Security.this.findViewCached(ResourceIds.main_hint)).setTextColor(Color.RED);
                                Function0<Unit> clearTask = new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        Security.clearFormula(Security.this);
                                        return Unit.INSTANCE;
                                    }
                                };
                                // A Handler made here with no looper argument posts to the current
                                // thread's looper, which is the UI thread that delivers text
                                // changes.
                                Runnable delayed = new CallbackRunnable(clearTask);
                                (new Handler()).postDelayed(delayed, 800L);
                            }
                        } else {
                            TextView formula = (TextView) Security.this.findViewCached(ResourceIds.formula);
                            Intrinsics.checkNotNullExpressionValue(formula, "formula");
                            // The hint goes back to white only once the entry is empty, so the
                            // red warning stays while the user is still typing.
                            if (Intrinsics.areEqual(formula.getText().toString(), "")) {
                                TextView hint = (TextView) Security.this.findViewCached(ResourceIds.main_hint);
                                Intrinsics.checkNotNullExpressionValue(hint, "main_hint");
                                hint.setText(Security.this.getString(R.string.enter_pin));
                                ((TextView) Security.this.findViewCached(ResourceIds.main_hint)).setTextColor(Color.WHITE);
                            }
                        }
                    }
                }

                // The length is read again after the PIN branch. At that point a wrong PIN's wipe
                // has only been scheduled, so length 4 still fills the last slot until the 800 ms
                // clear arrives.
                int length = ((TextView) Security.this.findViewCached(ResourceIds.formula)).length();
                ImageView indicator;
                switch (length) {
                    // An empty entry resets all four slots. Lengths 1 to 3 fill the slot for that
                    // length and empty the one above it (after a delete); 4 fills the last slot.
                    case 0:
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens1);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens1");
                        indicator.setVisibility(View.GONE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens_empty1);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens_empty1");
                        indicator.setVisibility(View.VISIBLE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens2);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens2");
                        indicator.setVisibility(View.GONE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens_empty2);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens_empty2");
                        indicator.setVisibility(View.VISIBLE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens3);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens3");
                        indicator.setVisibility(View.GONE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens_empty3);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens_empty3");
                        indicator.setVisibility(View.VISIBLE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens4);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens4");
                        indicator.setVisibility(View.GONE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens_empty4);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens_empty4");
                        indicator.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens_empty1);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens_empty1");
                        indicator.setVisibility(View.GONE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens1);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens1");
                        indicator.setVisibility(View.VISIBLE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens2);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens2");
                        indicator.setVisibility(View.GONE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens_empty2);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens_empty2");
                        indicator.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens_empty2);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens_empty2");
                        indicator.setVisibility(View.GONE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens2);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens2");
                        indicator.setVisibility(View.VISIBLE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens3);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens3");
                        indicator.setVisibility(View.GONE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens_empty3);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens_empty3");
                        indicator.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens_empty3);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens_empty3");
                        indicator.setVisibility(View.GONE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens3);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens3");
                        indicator.setVisibility(View.VISIBLE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens4);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens4");
                        indicator.setVisibility(View.GONE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens_empty4);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens_empty4");
                        indicator.setVisibility(View.VISIBLE);
                        break;
                    // Lengths above 4 match no case and leave the slots as they were.
                    case 4:
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens_empty4);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens_empty4");
                        indicator.setVisibility(View.GONE);
                        indicator = (ImageView) Security.this.findViewCached(ResourceIds.lens4);
                        Intrinsics.checkNotNullExpressionValue(indicator, "lens4");
                        indicator.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        });
    }

    /**
     * Releases the settings cursor that onCreate opened and the watcher has been reading.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.settings.close();
    }
}
