/*
 * Robolectric tests drive the PIN lock screen through its keypad buttons, with the lock already
 * switched on and the PIN 1234 stored. They check the typed entry, the four indicator dots, the
 * show/hide toggle, the hint line, and which activity starts. The settings row is written before
 * the activity is built, so the screen starts from that stored state. Button and indicator ids are
 * reached by adding an offset to the first id of each run, and the click and assertOpened helpers
 * come from SetupWizardTest.
 */
package com.privaren.activecallrecorder;

import static com.privaren.activecallrecorder.SetupWizardTest.assertOpened;
import static com.privaren.activecallrecorder.SetupWizardTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.calllog.ResourceIds;
import app.calllog.SettingsDatabase;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The PIN lock (Security with KeypadClickListener), lock on with PIN 1234 stored. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    /**
     * Rebuilt before each test by lockWithPin1234, so each test starts with an empty entry.
     */
    private Security security;

    @Before
    public void lockWithPin1234() {
        // As Setting stores them: the default row, then the lock switched on and the PIN saved.
        SettingsDatabase settings = new SettingsDatabase(RuntimeEnvironment.getApplication());
        // The two updates below address the row by the key "1", so that row has to be inserted
        // first.
        settings.insertDefaultSettings();
        settings.updatePinStatus("1", true);
        settings.updatePin("1", "1234");
        // setup() runs create, start and resume, so the keypad listeners are attached before any
        // click.
        security = Robolectric.buildActivity(Security.class).setup().get();
    }

    @Test
    public void rightPinOpensMainActivity() {
        // The fourth digit completes the entry, and it matches the stored PIN, so MainActivity
        // starts at once; assertOpened also requires Security to be finishing.
        type("1234");
        assertOpened(security, MainActivity.class);
    }

    /** Each digit button, delete, clear, show/hide, and the indicators filled by entry length. */
    @Test
    public void keypadFillsEntryAndIndicatorsByLength() {
        // Each digit is typed alone and then deleted, so every pass starts from an empty entry and
        // one filled dot.
        for (int d = 0; d <= 9; d++) {
            click(security, ResourceIds.btn_0 + d); // btn_0..btn_9 run in digit order (ResourceIds)
            assertEquals(String.valueOf(d), entry());
            assertIndicators(1);
            click(security, ResourceIds.btn_del);
            assertEquals("", entry());
            assertIndicators(0);
        }
        // Entries build up digit by digit: "12" fills two dots and "123" fills three. Delete then
        // drops only the last character, "123" to "12" to "1".
        type("12");
        assertIndicators(2);
        type("3");
        assertIndicators(3);
        click(security, ResourceIds.btn_del);
        assertEquals("12", entry());
        assertIndicators(2);
        click(security, ResourceIds.btn_del);
        assertEquals("1", entry());
        assertIndicators(1);

        // The first click shows the digits and sets the visibility_off icon; the second click
        // hides them and sets visibility_on again.
        click(security, ResourceIds.show_hide_button);
        assertDigitsShown(true, R.drawable.ic_visibility_off);
        click(security, ResourceIds.show_hide_button);
        assertDigitsShown(false, R.drawable.ic_visibility_on);

        // Clear empties the whole entry at once, here from "1" to "", not one character like
        // delete.
        click(security, ResourceIds.btn_clear);
        assertEquals("", entry());
        assertIndicators(0);
    }

    /** Nothing is compared before the fourth digit; a wrong PIN turns red and clears 800 ms later. */
    @Test
    public void wrongPinTurnsRedAndClearsAfter800ms() {
        // Three digits are not compared yet: no activity starts and the hint stays the white
        // enter_pin text.
        type("123");
        assertNull(shadowOf(security).getNextStartedActivity());
        assertHint(R.string.enter_pin, Color.WHITE);

        // "1235" differs from "1234" only in its fourth digit, which is when the check runs.
        type("5");
        assertHint(R.string.pin_incorrect, Color.RED);
        assertNull(shadowOf(security).getNextStartedActivity());
        // The main looper is advanced by hand. At 799 ms the wrong entry is still there; one more
        // millisecond reaches 800 ms and the reset runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        assertEquals("1235", entry());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("", entry());
        assertIndicators(0);
        assertHint(R.string.enter_pin, Color.WHITE);
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            // Subtracting '0' turns the character into its digit, e.g. '3' - '0' = 3, which gives
            // btn_0 + 3.
            click(security, ResourceIds.btn_0 + c - '0');
        }
    }

    private String entry() {
        // The formula TextView holds the digits typed so far; the tests read the entry from it.
        return ((TextView) security.findViewById(ResourceIds.formula)).getText().toString();
    }

    private void assertDigitsShown(boolean shown, int icon) {
        // Shown means both shown_code is VISIBLE and hidden_code is GONE; hidden means neither
        // holds.
        assertEquals(shown, security.findViewById(ResourceIds.shown_code).getVisibility() == View.VISIBLE);
        assertEquals(shown, security.findViewById(ResourceIds.hidden_code).getVisibility() == View.GONE);
        ImageView button = security.findViewById(ResourceIds.show_hide_button);
        // getCreatedFromResId gives the drawable resource the button's image was loaded from.
        assertEquals(icon, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    /** The first `filled` slots show a filled dot, the others an empty one (lens1..4, lens_empty1..4 run in order). */
    private void assertIndicators(int filled) {
        // For filled = 2, slots 0 and 1 expect the filled dot visible and the empty one GONE, and
        // slots 2 and 3 expect the opposite.
        for (int i = 0; i < 4; i++) {
            assertEquals(i < filled, security.findViewById(ResourceIds.lens1 + i).getVisibility() == View.VISIBLE);
            assertEquals(i < filled, security.findViewById(ResourceIds.lens_empty1 + i).getVisibility() == View.GONE);
        }
    }

    private void assertHint(int text, int color) {
        TextView hint = security.findViewById(ResourceIds.main_hint);
        // Both the resolved string and the current text colour must match, so red with the wrong
        // text still fails.
        assertEquals(security.getString(text), hint.getText().toString());
        assertEquals(color, hint.getCurrentTextColor());
    }
}
