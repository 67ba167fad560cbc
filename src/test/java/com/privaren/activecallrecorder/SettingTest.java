/*
 * Robolectric tests of the Settings screen. They check that its switches mirror the single
 * settings row and write back to it, and that the set-PIN and change-PIN forms reject bad input
 * with a toast before storing anything. They also check that silent mode survives a reopen, that
 * the battery panel opens the system list and the screen reads the exemption again on return, and
 * that About opens from the main drawer. columns() flattens the row into one string, shown() turns
 * view visibility into a 0/1 mask, and click() fills fields, presses a button and returns the
 * latest toast.
 */
package com.privaren.activecallrecorder;

import static com.privaren.activecallrecorder.MainActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.*;
import app.calllog.SettingsDatabase;
import com.google.android.material.navigation.NavigationView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Setting (+ StatusSwitchListener, ToggleHandler, ClickHandler, NoOpCheckedListener), SettingsDatabase; the About screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * The test reads and writes settings through its own SettingsDatabase on the application
     * context, alongside the screen under test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SettingsDatabase db = new SettingsDatabase(app);

    /** Columns 1-5 of the first row: recording, notification, ignore, PIN status, PIN. */
    private String columns() {
        Cursor c = db.queryAllSettings();
        c.moveToFirst();
        // Column 0 is skipped. The default row reads "1100,0": recording 1, notification 1, ignore
        // 0, PIN status 0, then the stored PIN "0".
        return c.getString(1) + c.getString(2) + c.getString(3) + c.getString(4) + "," + c.getString(5);
    }

    private String t(int string) {
        // Resolves a string resource so that toast texts can be compared with it.
        return app.getString(string);
    }

    private static Setting open() {
        // Each call builds a new activity, which reads the stored settings afresh.
        return Robolectric.buildActivity(Setting.class).setup().get();
    }

    private static boolean on(Activity a, int id) {
        // Works for both switches and checkboxes, since both are CompoundButtons.
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    /** The ids shown, as "1" per visible view. */
    private static String shown(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        // For example, "00010000" over PIN_VIEWS means only change_pin is visible.
        for (int id : ids) s.append(a.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        return s.toString();
    }

    /** Types each (field id, text) pair, clicks the button and gives the latest toast. */
    private static String click(Activity a, int id, Object... typed) {
        // typed alternates field id and text, hence the step of 2. Fields keep their text between
        // calls, so later calls retype only the fields that change.
        for (int i = 0; i < typed.length; i += 2) ((EditText) a.findViewById((Integer) typed[i])).setText((String) typed[i + 1]);
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The order fixes the mask positions: the three new-PIN views, then change_pin, then the four
     * change-PIN views.
     */
    private static final int[] PIN_VIEWS = {R.id.new_pin, R.id.confirm_new_pin, R.id.save_pin, R.id.change_pin,
            R.id.old_pin, R.id.changed_pin, R.id.confirm_changed_pin, R.id.save_changed_pin};

    @Test
    public void switchesShowStoredColumnsAndWriteThem() {
        open(); // a new user has no row yet: the screen stores the default one
        // Opening the screen wrote the default row, so a row exists without an explicit insert.
        assertEquals("1100,0", columns());
        // After these updates the row reads "1001,1234": notification off, lock on with PIN 1234.
        db.updateStatus("1", null, false);
        db.updatePin("1", "1234");
        db.updatePinStatus("1", true);

        Setting s = open();
        assertTrue(on(s, R.id.appstatus) && !on(s, R.id.notistatus) && on(s, R.id.pin_security_status));
        // With the lock on and a PIN stored, only the change_pin button shows.
        assertEquals("00010000", shown(s, PIN_VIEWS));
        // Flipping recording and notification turns "1001" into "0101". The dark theme switch
        // changes no column.
        s.findViewById(R.id.appstatus).performClick();
        s.findViewById(R.id.notistatus).performClick();
        s.findViewById(R.id.dark_theme).performClick();
        assertTrue(on(s, R.id.dark_theme));
        assertEquals("0101,1234", columns());
        // Turning the lock off writes status 0 but keeps the PIN "1234", and it hides every PIN
        // view.
        s.findViewById(R.id.pin_security_status).performClick();
        assertEquals("0100,1234", columns());
        assertEquals("00000000", shown(s, PIN_VIEWS));
    }

    @Test
    public void newPinIsCheckedThenSaved() {
        db.insertDefaultSettings();
        Setting s = open();
        // With no PIN set, switching the lock on opens the three-view new-PIN form instead of
        // change_pin.
        s.findViewById(R.id.pin_security_status).performClick();
        assertEquals("11100000", shown(s, PIN_VIEWS));
        int n = R.id.new_pin, c = R.id.confirm_new_pin;
        // The checks run in order: both fields empty, then confirm empty with new "1234", then a
        // mismatch ("1243" against the kept "1234").
        assertEquals(t(R.string.error_new_confirm_pin_empty), click(s, R.id.save_pin));
        assertEquals(t(R.string.error_confirm_empty), click(s, R.id.save_pin, n, "1234"));
        assertEquals(t(R.string.not_match_confirm_pin), click(s, R.id.save_pin, c, "1243"));
        // Rejected attempts leave the row untouched.
        assertEquals("1100,0", columns());
        // Success stores the PIN and status 1 ("1101,1234") and collapses the form to change_pin.
        assertEquals(t(R.string.success_saved_pin), click(s, R.id.save_pin, c, "1234"));
        assertEquals("1101,1234", columns());
        assertEquals("00010000", shown(s, PIN_VIEWS));

        // The PIN just saved is the old one on the same screen, and the switch keeps it.
        s.findViewById(R.id.change_pin).performClick();
        int o = R.id.old_pin, g = R.id.changed_pin, k = R.id.confirm_changed_pin;
        // A wrong old PIN is rejected even though the new and confirm values agree.
        assertEquals(t(R.string.old_pin_incorrect), click(s, R.id.save_changed_pin, o, "0", g, "5678", k, "5678"));
        // Only the old PIN is retyped; "5678" is still in both new fields from the previous call.
        assertEquals(t(R.string.success_changed_pin), click(s, R.id.save_changed_pin, o, "1234"));
        assertEquals("1101,5678", columns());
        // Switching off and on again with a PIN stored returns straight to change_pin, and the
        // next change accepts "5678" as the old PIN.
        s.findViewById(R.id.pin_security_status).performClick();
        s.findViewById(R.id.pin_security_status).performClick();
        assertEquals("00010000", shown(s, PIN_VIEWS));
        s.findViewById(R.id.change_pin).performClick();
        assertEquals(t(R.string.success_changed_pin), click(s, R.id.save_changed_pin, o, "5678", g, "9027", k, "9027"));
        assertEquals("1101,9027", columns());
    }

    @Test
    public void changedPinNeedsTheOldOneThenTheSameChecks() {
        db.insertDefaultSettings();
        db.updatePin("1", "1234");
        db.updatePinStatus("1", true);
        Setting s = open();
        s.findViewById(R.id.change_pin).performClick();
        assertEquals("00001111", shown(s, PIN_VIEWS));
        int o = R.id.old_pin, n = R.id.changed_pin, c = R.id.confirm_changed_pin;
        // The old PIN is checked first. Then an empty new field is reported even though the
        // confirm field still holds "5678", then an empty confirm, then "5687" against "5678".
        assertEquals(t(R.string.old_pin_incorrect), click(s, R.id.save_changed_pin, o, "4321", n, "5678", c, "5678"));
        assertEquals(t(R.string.error_new_confirm_pin_empty), click(s, R.id.save_changed_pin, o, "1234", n, ""));
        assertEquals(t(R.string.error_confirm_empty), click(s, R.id.save_changed_pin, n, "5678", c, ""));
        assertEquals(t(R.string.not_match_confirm_pin), click(s, R.id.save_changed_pin, c, "5687"));
        // None of the four rejected attempts wrote to the row.
        assertEquals("1101,1234", columns());
        assertEquals(t(R.string.success_changed_pin), click(s, R.id.save_changed_pin, c, "5678"));
        assertEquals("1101,5678", columns());
        assertEquals("00010000", shown(s, PIN_VIEWS));
    }

    @Test
    public void silentModeIsKeptForTheNextVisit() {
        db.insertDefaultSettings();
        // The click stores silentModeStatus in the "preSilent" preferences, and a newly built
        // screen reads it back into the switch.
        open().findViewById(R.id.silent_mode).performClick();
        assertTrue(app.getSharedPreferences("preSilent", Context.MODE_PRIVATE).getBoolean("silentModeStatus", false));
        assertTrue(on(open(), R.id.silent_mode));
    }

    @Test
    public void batteryPanelAndSystemListThenStateIsReadAgain() {
        db.insertDefaultSettings();
        Setting s = open();
        ShadowActivity shadow = shadowOf(s);
        // A mask over the show-me button and the battery panel.
        int[] views = {R.id.batt_show_me, R.id.battery_show_opt_section};
        // Show-me opens the panel; close hides it again but leaves the show-me button visible.
        s.findViewById(R.id.batt_show_me).performClick();
        assertEquals("11", shown(s, views));
        ImageView image = s.findViewById(R.id.battery_image);
        assertEquals(R.drawable.battery_android_8, shadowOf(image.getDrawable()).getCreatedFromResId());
        s.findViewById(R.id.batt_button_close).performClick();
        assertEquals("10", shown(s, views));

        // The switch's first return is without the exemption, its second with it; each opens the list once.
        int[] openers = {R.id.batt_button_disable, R.id.battery_opt, R.id.battery_opt};
        // Pass 0 opens the list from the panel's disable button, and passes 1 and 2 from the
        // switch. Each pass reopens the panel first.
        for (int i = 0; i < openers.length; i++) {
            s.findViewById(R.id.batt_show_me).performClick();
            s.findViewById(openers[i]).performClick();
            // The list is started for a result, which is what lets the screen react to the return.
            Intent list = shadow.getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, list.getAction());
            if (i == 2) {
                // Only before the last return is the app marked as exempt.
                shadowOf((PowerManager) s.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(s.getPackageName(), true);
            }
            // The result code is always RESULT_CANCELED, so the switch follows the PowerManager
            // state and not the code: off after passes 0 and 1, on after pass 2.
            shadow.receiveResult(list, Activity.RESULT_CANCELED, null);
            // Each opener starts the list exactly once.
            assertNull(shadow.getNextStartedActivityForResult());
            assertEquals(i == 2, on(s, R.id.battery_opt));
        }
        assertTrue(on(s, R.id.battery_opt));
        // Once the app is exempt, both the show-me button and the panel are hidden.
        assertEquals("00", shown(s, views));
    }

    @Test
    public void aboutOpensFromTheDrawerWithNameAndVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.about, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(About.class.getName(), next.getComponent().getClassName());
        // About is built from the very intent MainActivity sent, and its decor view gives access
        // to the whole layout.
        View about = Robolectric.buildActivity(About.class, next).setup().get().getWindow().getDecorView();
        // The name and the version text are joined with one space, e.g. app_name followed by "
        // 1.0".
        assertEquals(t(R.string.app_name) + " 1.0", text(about, R.id.about_app_name) + " " + text(about, R.id.about_version));
    }
}
