/*
 * Robolectric tests of the splash screen and the first-run setup wizard. The wizard shows one of
 * four sections at a time: welcome, then permissions after the terms dialog is accepted and a
 * firstStart flag is stored, then battery saver, then finish, which stores the settings row and
 * opens Security. Permissions are granted through the shadow application, and their results are
 * fed by calling onRequestPermissionsResult directly with request code 1. The static helpers here
 * are shared with other test classes: SecurityTest uses click and assertOpened.
 */
package com.privaren.activecallrecorder;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.calllog.ResourceIds;
import app.calllog.SettingsDatabase;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Welcome splash and the AppInstaller setup wizard (with FirstStartListener). */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {
    /**
     * assertArrayEquals checks order as well as content, so FIVE lists the permissions in the
     * order the wizard asks for them.
     */
    static final String[] FIVE = {READ_PHONE_STATE, RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,
            READ_CONTACTS};
    /** Left to ask for when READ_PHONE_STATE and READ_CONTACTS are already granted. */
    static final String[] MISSING = {RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    /** What LaunchTest does not check: the splash hides its action bar and waits the full 500 ms. */
    @Test
    public void welcomeHasNoActionBarAndWaitsHalfASecond() {
        // The clock is read before setup(), because the 500 ms delay starts inside onCreate.
        long start = SystemClock.uptimeMillis();
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // The support action bar exists but is hidden.
        assertFalse(welcome.getSupportActionBar().isShowing());
        // setup() itself moves the clock a little: stop 1 ms short of 500 ms after onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 499 - SystemClock.uptimeMillis()));
        // Nothing has started yet and the splash is not finishing.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void firstStartWalksAllSectionsToSecurity() {
        AppInstaller installer = Robolectric.buildActivity(AppInstaller.class).setup().get();
        // A fresh install starts on the welcome section.
        assertShown(installer, ResourceIds.welcome_section);
        click(installer, ResourceIds.btn_continue);
        acceptTerms();
        // Accepting the terms stores firstStart as true and moves on to permissions.
        assertTrue(firstStart());
        assertShown(installer, ResourceIds.permissions_section);

        click(installer, ResourceIds.btn_grant_permissions);
        // Nothing is granted yet, so all five permissions are requested.
        assertArrayEquals(FIVE, requested(installer));
        // The shadow grants match the GRANTED results passed next.
        grant(FIVE);
        installer.onRequestPermissionsResult(1, FIVE, results(FIVE, PERMISSION_GRANTED));
        // With everything granted, the wizard moves on to the battery saver section.
        assertShown(installer, ResourceIds.battery_saver_section);
        ImageView image = installer.findViewById(ResourceIds.battery_image);
        assertEquals(R.drawable.battery_android_8, shadowOf(image.getDrawable()).getCreatedFromResId());

        // The disable button opens the system battery optimisation list for a result; skip then
        // moves on to the finish section.
        click(installer, ResourceIds.btn_disable_battery_saver);
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                shadowOf(installer).getNextStartedActivityForResult().intent.getAction());
        click(installer, ResourceIds.btn_skip_battery_saver);
        assertShown(installer, ResourceIds.finish_section);

        click(installer, ResourceIds.btn_go_now);
        // Go now stores exactly one settings row before opening Security, and assertOpened also
        // requires the installer to be finishing.
        assertEquals(1, settingsRows());
        Intent next = assertOpened(installer, Security.class);
        // The default row has the PIN lock off (column 4 = "0"): Security goes straight on.
        assertOpened(Robolectric.buildActivity(Security.class, next).setup().get(), MainActivity.class);
    }

    /** firstStart reopens on the permissions section; grant asks only the missing ones; any denial stays. */
    @Test
    public void laterStartAsksOnlyMissingPermissionsAndDenialStays() {
        // Two granted up front leaves three to request later.
        grant(READ_PHONE_STATE, READ_CONTACTS);
        // The first run reaches the terms dialog and accepts it, which stores firstStart.
        click(Robolectric.buildActivity(AppInstaller.class).setup().get(), ResourceIds.btn_continue);
        acceptTerms();

        // A second launch skips the welcome section because firstStart is set.
        AppInstaller later = Robolectric.buildActivity(AppInstaller.class).setup().get();
        assertShown(later, ResourceIds.permissions_section);
        click(later, ResourceIds.btn_grant_permissions);
        assertArrayEquals(MISSING, requested(later));
        // One grant and two denials keep the permissions section on screen and start nothing.
        later.onRequestPermissionsResult(1, MISSING, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED});
        assertShown(later, ResourceIds.permissions_section);
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void allFiveGrantedGoesStraightToSecurity() {
        grant(FIVE);
        // With all five already granted, the wizard goes straight to Security and still stores the
        // one settings row.
        assertOpened(Robolectric.buildActivity(AppInstaller.class).setup().get(), Security.class);
        assertEquals(1, settingsRows());
    }

    static void grant(String... permissions) {
        // Grants through the shadow application, so permission checks report these as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static boolean firstStart() {
        // Mode 0 is MODE_PRIVATE; the flag reads false until the wizard writes it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).getBoolean("firstStart", false);
    }

    static void click(Activity activity, int id) {
        // performClick runs the view's click listener right away, on the test thread.
        activity.findViewById(id).performClick();
    }

    /** The activity finished and started `next`; returns the intent it sent. */
    static Intent assertOpened(Activity activity, Class<?> next) {
        // Takes the next started intent off the queue. If nothing started, intent is null and the
        // test fails with a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return intent;
    }

    /** The permissions asked for with code 1; takes the system's permission dialog off the started list. */
    static String[] requested(Activity activity) {
        // The request code has to be 1, the code the tests pass back to
        // onRequestPermissionsResult.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Discarding that entry keeps later assertNull checks on started activities meaningful.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    }

    static int[] results(String[] permissions, int result) {
        // For example, FIVE with PERMISSION_GRANTED gives five GRANTED entries, in the same order
        // as the permissions.
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        return results;
    }

    static int settingsRows() {
        SettingsDatabase settings = new SettingsDatabase(RuntimeEnvironment.getApplication());
        // try-with-resources closes the cursor first, then finally closes this test's own database
        // instance.
        try (Cursor rows = settings.queryAllSettings()) {
            return rows.getCount();
        } finally {
            settings.close();
        }
    }

    private static void acceptTerms() {
        // The terms dialog is the latest one shown after continue.
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its Handler
    }

    /** The given section is the only one of the four that shows. */
    private static void assertShown(Activity installer, int section) {
        for (int id : new int[] {ResourceIds.welcome_section, ResourceIds.permissions_section,
                ResourceIds.battery_saver_section, ResourceIds.finish_section}) {
            // Every section other than the given one must be GONE, not just invisible.
            assertEquals(id == section ? View.VISIBLE : View.GONE, installer.findViewById(id).getVisibility());
        }
    }
}
