/*
 * Tests the main list screen and supplies the helpers that other test classes import statically.
 * record writes a recordedCalls row in the column layout the recording service uses, plus an empty
 * audio file under external storage; fixture seeds three such rows over two numbers. The row,
 * rowMenu, click and count helpers drive the UI and read the database back. Each test seeds its
 * data before building MainActivity. Helpers that read the latest popup, dialog or started intent
 * must be called right after the action that produced it.
 */
package com.privaren.activecallrecorder;

import static android.content.DialogInterface.*;
import static android.view.View.*;
import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.calllog.*;
import com.google.android.material.navigation.NavigationView;
import java.io.*;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

/** The main list (MainActivity, CallLogAdapter, MenuClickListener, OpenRecordsClickListener). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Folder for the audio files. record writes here, and the removal test checks that files
     * disappear from here.
     */
    static String dir() {
        return Environment.getExternalStorageDirectory() + "/ActiveCallRecorder/";
    }

    /** A recordedCalls row as Recorder.onDestroy inserts it, with its audio file. */
    static String record(String number, String name, String type, Calendar when, int seen) throws Exception {
        // The name is the number, the time as yyyyMMddhhmmss, and a direction letter. For example,
        // Bob at OLD gives "222_20200307090500_i"; hh is the 12-hour clock, so 15:20 would appear
        // as 03.
        String file = number + "_" + fmt("yyyyMMddhhmmss", when) + "_" + ("Outgoing".equals(type) ? "o" : "i");
        // Flat name/value pairs, read two at a time below. Every time field is formatted from the
        // same Calendar, so the date, time and am/pm columns agree with each other.
        String[] row = {"fileName", file, "callType", type, "phoneNumber", number, "contactName", name,
            "callDateTime", fmt("yyyy/MM/dd hh:mm a", when), "callDate", fmt("yyyy/MM/dd", when), "isFav", "0",
            "audioDuration", "00:42", "dateAll", fmt("yyyyMMdd", when), "time", fmt("hh:mm", when), "day", fmt("dd", when),
            "month", fmt("MM", when), "year", fmt("yyyy", when), "amPm", fmt("a", when), "isseen", "" + seen};
        ContentValues cv = new ContentValues();
        for (int i = 0; i < row.length; i += 2) {
            cv.put(row[i], row[i + 1]);
        }
        // Each call opens a new helper on the application context and inserts one row.
        new CallDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("recordedCalls", null, cv);
        new File(dir()).mkdirs();
        // An empty file is enough, since tests only check whether it exists or has been removed.
        new FileOutputStream(dir() + file).close();
        return file;
    }

    /**
     * The English locale fixes the month names and the AM/PM text whatever the host's default
     * locale, so expected text matches what record wrote.
     */
    static String fmt(String pattern, Calendar when) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(when.getTime());
    }

    /**
     * Shifts today by the given number of days and sets the hour and minute. Seconds stay at the
     * current time, and they appear in record's file name.
     */
    static Calendar daysAgo(int days, int hour, int minute) {
        Calendar c = getInstance();
        c.add(DAY_OF_MONTH, -days);
        c.set(HOUR_OF_DAY, hour);
        c.set(MINUTE, minute);
        return c;
    }

    /**
     * A fixed past date for a recording that is never today or yesterday. Calendar months are
     * zero-based, so MARCH is the third month.
     */
    static final Calendar OLD = new GregorianCalendar(2020, MARCH, 7, 9, 5);

    /** Bob: one old seen call; Ann: yesterday's unseen incoming call, then today's seen outgoing one. */
    static String[] fixture() throws Exception {
        // File names are returned in insertion order: index 0 is Bob, 1 is Ann yesterday (unseen),
        // 2 is Ann today. The removal test relies on these positions.
        return new String[] {record("222", "Bob", "Incoming", OLD, 1),
            record("111", "Ann", "Incoming", daysAgo(1, 15, 20), 0), record("111", "Ann", "Outgoing", daysAgo(0, 10, 15), 1)};
    }

    /** Lays the list out, tall enough for every row, so its rows bind; the row at position, or null. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView binds only the children that fit in its laid-out size. Without this
        // measure and layout pass, findViewHolderForAdapterPosition returns null; 4000 px leaves
        // room for every row the tests create.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static View row(android.app.Activity activity, int recyclerId, int position) {
        return row((RecyclerView) activity.findViewById(recyclerId), position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int drawableId(View view, int id) {
        // Reads the resource id that Robolectric recorded the image's drawable as created from, so
        // a placeholder can be told apart from a loaded photo.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void choose(PopupMenu popup, int itemId) {
        // Calls the popup's item listener directly with the chosen menu item, as a tap would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    static AlertDialog rowMenu(View row, int itemId) {
        // The order matters: the click opens the row's popup, the chosen item then opens an
        // AlertDialog, and each is read as Robolectric's latest popup or dialog.
        row.findViewById(R.id.main_list_menu).performClick();
        choose(ShadowPopupMenu.getLatestPopupMenu(), itemId);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a dialog button and returns the dialog's message. */
    static String click(AlertDialog dialog, int which) {
        // The message is read before the click, since the button may dismiss the dialog. Idling
        // the main looper afterwards runs any work the button posted.
        String message = text(dialog.getWindow().getDecorView(), android.R.id.message);
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }

    static int count(String where) {
        // The where text is pasted into the SQL as written, so callers quote string values
        // themselves.
        try (android.database.Cursor rows = new CallDatabase(RuntimeEnvironment.getApplication())
                .getReadableDatabase().rawQuery("SELECT * FROM recordedCalls WHERE " + where, null)) {
            return rows.getCount();
        }
    }

    /** Time passes and a frame is drawn, as the host's renderer would, so the drawer's slide ends. */
    private static boolean toggle(MainActivity main) {
        // The drawer button's item id is routed through onOptionsItemSelected as the toolbar would
        // route it. The return value says whether the drawer is open on the start edge afterwards.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.nav_menu));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
        return ((DrawerLayout) main.findViewById(ResourceIds.relativeLayout)).isDrawerOpen(Gravity.START);
    }

    /**
     * Runs a navigation-drawer item by id and returns the next intent that the activity started,
     * or null if the item started nothing.
     */
    private static Intent pick(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(ResourceIds.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listsOneRowPerNumberOpensItsRecordsAndGroupInfo() throws Exception {
        // The list has one entry per number, so three rows give two entries. Ann's entry shows a
        // count of 2 and the unseen icon, because one of her rows has isseen 0; Bob's only row is
        // seen.
        fixture();
        AudioMediaPlayerTest.contacts();
        MainActivity main = start();
        RecyclerView list = main.findViewById(ResourceIds.recyclerViewRecord);
        assertEquals(2, list.getAdapter().getItemCount());
        View ann = row(list, 0);
        View bob = row(list, 1);
        assertEquals("Ann", text(ann, R.id.contactName));
        assertEquals("2", text(ann, R.id.records_counter));
        assertEquals("1", text(bob, R.id.records_counter));
        assertEquals(VISIBLE, ann.findViewById(R.id.seen_status_icon).getVisibility());
        assertEquals(GONE, bob.findViewById(R.id.seen_status_icon).getVisibility());
        assertEquals(R.drawable.user, drawableId(ann, R.id.contactImageMain));
        AudioMediaPlayerTest.assertContactsClosed();
        assertEquals(GONE, main.findViewById(ResourceIds.emptyLayout).getVisibility());
        assertEquals(GONE, main.findViewById(ResourceIds.banner_ad_section).getVisibility());

        // Tapping a row opens ViewRecords for that contact, which then lists both of Ann's
        // recordings.
        ann.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewRecords.class.getName(), open.getComponent().getClassName());
        assertEquals("Ann", open.getStringExtra("contactName"));
        ViewRecords records = Robolectric.buildActivity(ViewRecords.class, open).setup().get();
        assertEquals(2, ((RecyclerView) records.findViewById(ResourceIds.recyclerViewRecord)).getAdapter().getItemCount());

        // The group-info item opens the details screen for the group's number.
        rowMenu(ann, R.id.group_info);
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(FileInformation.class.getName(), info.getComponent().getClassName());
        View details = Robolectric.buildActivity(FileInformation.class, info).setup().get().getWindow().getDecorView();
        assertEquals("111", text(details, ResourceIds.contact_number));
    }

    @Test
    public void noRecordingsShowsThePlaceholder() {
        MainActivity main = start();
        // With nothing seeded, the adapter is empty and the placeholder layout is visible.
        assertEquals(0, ((RecyclerView) main.findViewById(ResourceIds.recyclerViewRecord)).getAdapter().getItemCount());
        assertEquals(VISIBLE, main.findViewById(ResourceIds.emptyLayout).getVisibility());
    }

    @Test
    public void renameSavesTheTrimmedNameOnAllRowsOfTheNumber() throws Exception {
        fixture();
        RecyclerView list = start().findViewById(ResourceIds.recyclerViewRecord);
        AlertDialog dialog = rowMenu(row(list, 0), R.id.rename);
        // The rename field is the first child of the dialog's custom panel, prefilled with the
        // current name.
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals("Ann", input.getText().toString());
        // Whitespace and the newline are trimmed, so "Annie" is stored on both of Ann's rows,
        // Bob's row is left unchanged, and the list rebinds with the new name.
        input.setText("  Annie \n");
        click(dialog, BUTTON_POSITIVE);
        assertEquals(2, count("phoneNumber = '111' AND contactName = 'Annie'"));
        assertEquals(1, count("phoneNumber = '222' AND contactName = 'Bob'"));
        assertEquals("Name changed to Annie", ShadowToast.getTextOfLatestToast());
        assertEquals("Annie", text(row(list, 0), R.id.contactName));
    }

    @Test
    public void removeGroupAsksThenDeletesTheNumbersRecordingsAndFiles() throws Exception {
        // Cy's number 51119 contains "111", so deleting by substring would take Cy's row or file
        // as well; the last asserts check that both survive.
        String cy = record("51119", "Cy", "Incoming", OLD, 1); // holds Ann's number inside its own
        String[] files = fixture();
        // Deletion must also remove the file under the name with ".mp3" appended.
        new File(dir() + files[1]).renameTo(new File(dir() + files[1] + ".mp3")); // an older recording's name
        RecyclerView list = start().findViewById(ResourceIds.recyclerViewRecord);
        // Cancelling first: the message counts Ann's two recordings, and nothing is deleted.
        assertEquals("Delete 2 recording(s) from Ann", click(rowMenu(row(list, 0), R.id.remove_group), BUTTON_NEGATIVE));
        assertEquals(2, count("phoneNumber = '111'"));
        click(rowMenu(row(list, 0), R.id.remove_group), BUTTON_POSITIVE);
        assertEquals(0, count("phoneNumber = '111'"));
        assertFalse(new File(dir() + files[1] + ".mp3").exists());
        assertFalse(new File(dir() + files[2]).exists());
        assertTrue(new File(dir() + files[0]).exists());
        assertTrue(new File(dir() + cy).exists());
        assertEquals(1, count("phoneNumber = '51119'"));
        // Two groups remain after the deletion: Bob and Cy.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuButtonTogglesTheDrawerAndSearchOpensSearch() {
        MainActivity main = start();
        // Each toggle flips the drawer: the first press opens it and the second closes it.
        assertTrue(toggle(main));
        assertFalse(toggle(main));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.nav_search));
        assertEquals(Search.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerItemsOpenScreensAndLinks() {
        MainActivity main = start();
        int[] items = {R.id.about, R.id.excluded_numbers_section, R.id.go_favorite, R.id.search, R.id.setting};
        Class<?>[] screens = {About.class, ExcludedNumbers.class, Favorites.class, Search.class, Setting.class};
        // items and screens are parallel arrays; each drawer item must start the class at the same
        // index.
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i].getName(), pick(main, items[i]).getComponent().getClassName());
        }
        String store = "play.google.com/store/apps/details?id=com.privaren.activecallrecorder";
        assertEquals("Check out the App at: https://" + store, pick(main, R.id.share_app_fb_messenger).getStringExtra(Intent.EXTRA_TEXT));
        // Until a plain-text SEND resolves to the registered Facebook component, the post item
        // starts nothing. Once it resolves, the item targets that component with the same share
        // text.
        assertNull(pick(main, R.id.share_app_fb_post));
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.name = "com.facebook.composer.ShareHandler";
        facebook.activityInfo.applicationInfo = new ApplicationInfo();
        facebook.activityInfo.applicationInfo.packageName = "com.facebook.katana";
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        Intent toFacebook = pick(main, R.id.share_app_fb_post);
        assertEquals(facebook.activityInfo.name, toFacebook.getComponent().getClassName());
        assertEquals("Check out the App at: https://" + store, toFacebook.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("market://details?id=com.privaren.activecallrecorder", pick(main, R.id.five_start).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", pick(main, R.id.more_apps).getDataString());
        assertEquals("fb://page/000000000000000", pick(main, R.id.fb).getDataString());
        // With no market app to take it, rate falls back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + store)), facebook);
        assertEquals("http://" + store, pick(main, R.id.five_start).getDataString());
    }

    @Test
    public void backAsksToExit() {
        MainActivity main = start();
        // Back opens an exit confirmation. The negative button leaves the activity running; the
        // positive one finishes it.
        main.onBackPressed();
        assertEquals("Do you want to exit?", click((AlertDialog) ShadowDialog.getLatestDialog(), BUTTON_NEGATIVE));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        click((AlertDialog) ShadowDialog.getLatestDialog(), BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
