/*
 * Exercises the excluded-numbers screen: adding a contact through the system contact picker,
 * rejecting duplicates and cancellations, the action bar switch for the ignore setting, and
 * removal after a confirmation dialog. open registers the Contacts provider below and launches the
 * screen. pick taps the add item, checks the picker intent and answers with a data/phones/N URI,
 * which the provider turns into ROWS[N]. Each cursor the provider hands out goes into
 * AudioMediaPlayerTest.Contacts.OPENED, so assertContactsClosed can check all of them.
 */
package com.privaren.activecallrecorder;

import static com.privaren.activecallrecorder.DataHelpersTest.count;
import static com.privaren.activecallrecorder.MainActivityTest.row;
import static com.privaren.activecallrecorder.MainActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import app.calllog.SettingsDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** ExcludedNumbers, ExcludedNumbersAdapter, DeleteClickListener; ContactDatabase's exact search. */
@RunWith(RobolectricTestRunner.class)
public class ExcludedNumbersTest {
    /** The phone's contacts (the host's part): data/phones/N is contact N, other lookups find nothing. */
    public static class Contacts extends ContentProvider {
        /**
         * Entries 0 and 1 differ only in spaces, so once entry 0 is stored without spaces entry 1
         * matches it exactly; entry 2 becomes +15550199.
         */
        static final String[][] ROWS = {{"+1 555 0100", "Ann"}, {"+15550100", "Ann 2"}, {"+1 555 0199", "Bob"}};
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The columns are fixed whatever projection the caller asks for.
            MatrixCursor c = new MatrixCursor(new String[] {"data1", "display_name"});
            AudioMediaPlayerTest.Contacts.OPENED.add(c);
            // The last path segment is used as an index into ROWS, so only 0 to 2 are valid; any
            // other path returns an empty cursor.
            if (uri.getPath().startsWith("/data/phones/")) c.addRow(ROWS[Integer.parseInt(uri.getLastPathSegment())]);
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static ExcludedNumbers open() {
        AudioMediaPlayerTest.Contacts.OPENED.clear();
        // "com.android.contacts" is the contacts authority, so the picker's result URI resolves
        // here.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        ExcludedNumbers a = Robolectric.buildActivity(ExcludedNumbers.class).setup().get();
        ShadowLooper.idleMainLooper(); // AppCompat builds the options menu
        return a;
    }

    /** The options menu as AppCompat put it in the action bar (the activity overrides onCreateOptionsMenu without super). */
    private static android.view.Menu menu(Activity a) {
        // Read from the action bar toolbar, since the shadow's options menu is not the menu
        // AppCompat built.
        return ((Toolbar) a.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    /** Taps "add" and answers the contact picker as Android would. */
    private static void pick(ExcludedNumbers a, int result, int contact) {
        // performIdentifierAction returns true only when the item's action was handled.
        assertTrue(menu(a).performIdentifierAction(R.id.add_number, 0));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // Action and MIME type are joined so one assertion checks both.
        assertEquals(Intent.ACTION_PICK + " vnd.android.cursor.dir/phone_v2", pick.getAction() + " " + pick.getType());
        // Like the system picker, a non-OK result carries no data.
        shadowOf(a).receiveResult(pick, result, result != Activity.RESULT_OK ? null
                : new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/" + contact)));
    }

    @Test
    public void pickedContactIsStoredWithoutSpacesAndListed() {
        ExcludedNumbers a = open();
        pick(a, Activity.RESULT_OK, 0);
        assertEquals(a.getString(R.string.add_to_excluded), ShadowToast.getTextOfLatestToast());
        android.view.View row = row(a, R.id.rc_excluded_number, 0);
        // "+1 555 0100" is stored and shown as +15550100.
        assertEquals("Ann +15550100", text(row, R.id.contactName) + " " + text(row, R.id.contactNumber));
        ImageView photo = row.findViewById(R.id.contactImageMain);
        assertEquals(R.drawable.user, shadowOf(photo.getDrawable()).getCreatedFromResId());
        // This covers the cursors opened by the pick and by binding the row.
        AudioMediaPlayerTest.assertContactsClosed();
    }

    @Test
    public void duplicateAndCancelledPicksAddNothing() {
        ExcludedNumbers a = open();
        pick(a, Activity.RESULT_OK, 0);
        pick(a, Activity.RESULT_OK, 1); // "+15550100": the stored number exactly
        assertEquals(a.getString(R.string.already_in_list), ShadowToast.getTextOfLatestToast());
        pick(a, Activity.RESULT_CANCELED, 2);
        // The cancelled pick shows no toast: only the "added" and "already in list" toasts were
        // counted.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(1, count(a, R.id.rc_excluded_number));
    }

    @Test
    public void actionBarSwitchShowsAndWritesIgnoreSetting() {
        SettingsDatabase settings = new SettingsDatabase(RuntimeEnvironment.getApplication());
        settings.insertDefaultSettings();
        settings.updateIgnoreContacts("1", true);
        // The ignore setting was switched on before opening, so the switch must start checked.
        Switch ignore = menu(open()).findItem(R.id.exc_switch_id).getActionView().findViewById(R.id.exclude_status);
        assertTrue(ignore.isChecked());
        ignore.performClick();
        Cursor c = settings.queryAllSettings();
        c.moveToFirst();
        // Clicking flips the switch off and writes "0" to column 3 of the first settings row.
        assertEquals("0", c.getString(3));
    }

    @Test
    public void removeAsksAndOnlyYesDeletes() {
        ExcludedNumbers a = open();
        pick(a, Activity.RESULT_OK, 0);
        pick(a, Activity.RESULT_OK, 2);
        // Order matters: No first leaves both rows, then Yes removes one.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // Row 1 is +15550199, the contact picked second.
            row(a, R.id.rc_excluded_number, 1).findViewById(R.id.remove_number).performClick();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            // The message is the confirm_del text, a space and the row's number.
            assertEquals(a.getString(R.string.confirm_del) + " +15550199", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            ask.getButton(button).performClick();
            // Idling lets the list refresh before rows are counted.
            ShadowLooper.idleMainLooper();
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? 2 : 1, count(a, R.id.rc_excluded_number));
        }
        assertEquals(a.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        // Only the first contact's number remains.
        assertEquals("+15550100", text(row(a, R.id.rc_excluded_number, 0), R.id.contactNumber));
    }
}
