/*
 * Walks the first-run path from the privacy policy screen through the permission checker to the
 * main list. Helpers from SetupWizardTest click buttons, read started intents, grant permissions
 * and count settings rows. The checker's permission callback is called directly with chosen
 * results, and the shadow grants are set to match them. One settings row exists after a full
 * grant, and none after a denial.
 */
package com.privaren.activecallrecorder;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.privaren.activecallrecorder.SetupWizardTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.calllog.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** PrivacyPolicy, then StartPermissionsChecker. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyFlowTest {
    @Test
    public void continueThenGrantOpensMainActivity() {
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        assertFalse(policy.isFinishing());
        // Continuing sets the first-start flag and starts the checker, which is then built from
        // that intent.
        click(policy, ResourceIds.continue_pp);
        assertTrue(firstStart());
        StartPermissionsChecker checker = Robolectric.buildActivity(StartPermissionsChecker.class,
                assertOpened(policy, StartPermissionsChecker.class)).setup().get();
        assertFalse(checker.isFinishing());

        click(checker, ResourceIds.grantNow);
        // Nothing was granted beforehand, so the request covers all five permissions. They are
        // granted in the shadow application too, so its state matches the results passed to the
        // callback.
        assertArrayEquals(FIVE, requested(checker));
        grant(FIVE);
        checker.onRequestPermissionsResult(1, FIVE, results(FIVE, PERMISSION_GRANTED));
        assertEquals(checker.getString(R.string.perms_granted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, settingsRows());
        assertOpened(checker, MainActivity.class);
    }

    /** firstStart skips the policy next time; grant asks only the missing ones; any denial stays. */
    @Test
    public void secondStartSkipsPolicyAndDenialStays() {
        // Two of the five are granted up front, so the checker later asks only for the three in
        // MISSING.
        grant(READ_PHONE_STATE, READ_CONTACTS);
        PrivacyPolicy first = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        click(first, ResourceIds.continue_pp);
        // Started intents queue up across activities, so this one is consumed before the second
        // policy screen is checked.
        shadowOf(first).getNextStartedActivity(); // its checker, followed in the test above

        PrivacyPolicy again = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        StartPermissionsChecker checker = Robolectric.buildActivity(StartPermissionsChecker.class,
                assertOpened(again, StartPermissionsChecker.class)).setup().get();
        click(checker, ResourceIds.grantNow);
        assertArrayEquals(MISSING, requested(checker));
        // One grant and two denials are enough to keep the checker from going on. It toasts the
        // not-granted text, stays open, starts nothing and writes no settings row.
        checker.onRequestPermissionsResult(1, MISSING, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(checker.getString(R.string.ifnot_granted), ShadowToast.getTextOfLatestToast());
        assertFalse(checker.isFinishing());
        assertNull(shadowOf(checker).getNextStartedActivity());
        assertEquals(0, settingsRows());
    }

    @Test
    public void allFiveGrantedOpensMainActivityAtOnce() {
        grant(FIVE);
        // With all five permissions already granted, setup alone takes the checker to
        // MainActivity, with no grant click.
        assertOpened(Robolectric.buildActivity(StartPermissionsChecker.class).setup().get(), MainActivity.class);
        assertEquals(1, settingsRows());
    }
}
