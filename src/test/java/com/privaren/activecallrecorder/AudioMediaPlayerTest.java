/*
 * Robolectric tests of the player screen, plus static helpers that the favourites and search tests
 * also call. Before each test, newProcess fixes the reported media length and empties
 * FileProvider's static cache. record inserts a recordedCalls row and can write a matching audio
 * file. open and screen launch the player with a fileName extra, and idle advances the main looper
 * clock so the player's timed updates run. Tests then read views, database columns and started
 * intents. The static seq counter and the Contacts.OPENED list live across tests in the same JVM,
 * and only contacts() clears OPENED.
 */
package com.privaren.activecallrecorder;

import static app.calllog.ResourceIds.*;
import static com.privaren.activecallrecorder.MainActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.calllog.CallDatabase;

import com.makeramen.roundedimageview.RoundedDrawable;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

/** The player and its rules; its helpers serve SearchTest and FavoritesTest too. */
@RunWith(RobolectricTestRunner.class)
public class AudioMediaPlayerTest {
    /**
     * Never reset, so each record call in the JVM gets a distinct suffix; the first call gives 01,
     * and past 99 the %02d format simply widens to three digits.
     */
    private static int seq;

    /**
     * Runs before every test, so every player test starts from the same media length and an empty
     * FileProvider cache.
     */
    @Before
    public void host() throws Exception {
        newProcess();
    }

    /** The host's part: media info; FileProvider's static path cache emptied, as each test is a new app. */
    static void newProcess() throws Exception {
        // 125000 ms is 2 minutes 5 seconds, the 02:05 and the seek bar maximum of 125 that the
        // first test expects.
        duration(125000);
        // Robolectric builds a fresh Application for each test, but this static map survives
        // between tests, so entries resolved for an earlier test's application would otherwise be
        // reused.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void duration(int ms) {
        // Every data source reports the same length; the second MediaInfo argument is the
        // preparation delay, here 0, so prepare completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /** A row as Recorder writes it; ext "" or ".mp3" writes its audio file, null none. */
    static String record(String name, String number, int isFav, String ext) throws Exception {
        // For number 5551234 on the first call this yields 5551234_20240102101001_i.
        String file = number + "_202401021010" + String.format("%02d", ++seq) + "_i";
        // The VALUES list is positional, so it must follow the table's column order; NULL lets
        // SQLite assign the ID, the four placeholders bind file, number, name and isFav in that
        // order, and the final 0 leaves the row unseen.
        new CallDatabase(getApplication()).getWritableDatabase().execSQL("INSERT INTO recordedCalls VALUES (NULL, ?,"
                + " 'Incoming', ?, ?, '2024/01/02 10:10 AM', '2024/01/02', ?, '00:10', '20240102', '10:10', '02',"
                + " '01', '2024', 'AM', 0)", new Object[] {file, number, name, isFav});
        // With null only the database row exists; with "" the audio file has no extension, and
        // with ".mp3" the name gets that suffix.
        if (ext != null) {
            // audio("") is the recordings directory itself, created before the file is written
            // into it.
            audio("").mkdirs();
            Files.write(audio(file + ext).toPath(), ("audio " + file).getBytes());
        }
        return file;
    }

    static File audio(String name) {
        return new File(Environment.getExternalStorageDirectory() + "/ActiveCallRecorder/" + name);
    }

    static int column(String file, String column) {
        try (Cursor c = new CallDatabase(getApplication()).getReadableDatabase()
                .rawQuery("SELECT " + column + " FROM recordedCalls WHERE fileName = ?", new String[] {file})) {
            // -1 means no row matched, which the delete test uses to prove that a row is gone.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    static void idle(long ms) {
        // idleFor moves the main looper clock forward and runs every task due in that span, and
        // ShadowMediaPlayer's playing position advances with the same clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static AudioMediaPlayer open(Intent intent) {
        // setup drives the activity through create, start and resume, so its views and options
        // menu exist on return.
        return Robolectric.buildActivity(AudioMediaPlayer.class, intent).setup().get();
    }

    static AudioMediaPlayer open(String file) {
        return screen(file).get();
    }

    /**
     * Returns the controller rather than the activity so a test can later drive pause, stop and
     * destroy itself.
     */
    static ActivityController<AudioMediaPlayer> screen(String file) {
        return Robolectric.buildActivity(AudioMediaPlayer.class,
                new Intent(getApplication(), AudioMediaPlayer.class).putExtra("fileName", file)).setup();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean star(AudioMediaPlayer player, int itemId) {
        return shadowOf(player).getOptionsMenu().findItem(itemId).isVisible();
    }

    static PopupMenu rowMenu(View row) {
        // Clicking the row's overflow view shows a popup, which is then fetched as the most recent
        // PopupMenu.
        row.findViewById(R.id.main_list_menu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static void pick(PopupMenu menu, int itemId) {
        // Calls the popup's listener directly with the item, skipping any on-screen tap.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    static void assertOpened(Activity from, Class<?> screen, String file) {
        // getNextStartedActivity consumes the intent, so successive assertOpened and assertShared
        // calls check launches in the order they happened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(file, intent.getStringExtra("fileName"));
    }

    /** Sharing a recording: a chooser of ACTION_SEND with the FileProvider URI of the recording copied to the cache. */
    static void assertShared(Activity activity, String file) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared name is tmpfile.mp3 even for recordings written without an extension, as the
        // share from an extensionless favourite shows.
        assertEquals("content://com.privaren.activecallrecorder/cache/tmpfile.mp3",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        File copy = new File(activity.getCacheDir(), "tmpfile.mp3");
        // Byte-for-byte equal content proves that this recording, not another one, was copied into
        // the cache.
        assertEquals("audio " + file, new String(Files.readAllBytes(copy.toPath())));
    }

    /** The host's contacts: 5551234 has a photo (the app's bundled `user` picture); OPENED keeps each cursor handed out. */
    public static class Contacts extends ContentProvider {
        /**
         * ExcludedNumbersTest's provider adds its cursors to this same list, so one closure check
         * serves both.
         */
        static final List<Cursor> OPENED = new ArrayList<>();
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // The cursor's columns follow the caller's projection, so a query for 5551234 must ask
            // for exactly one column, or addRow rejects the one-value row.
            MatrixCursor cursor = new MatrixCursor(projection);
            OPENED.add(cursor);
            if ("5551234".equals(uri.getLastPathSegment())) cursor.addRow(new Object[] {PHOTO});
            return cursor;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static void contacts() {
        Contacts.OPENED.clear();
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to the
        // Contacts class above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** Every contacts cursor handed out since contacts() has been closed. */
    static void assertContactsClosed() {
        // Checked first so the loop below cannot pass merely because no cursor was ever opened.
        assertFalse(Contacts.OPENED.isEmpty());
        for (Cursor cursor : Contacts.OPENED) assertTrue(cursor.isClosed());
    }

    private static final String PHOTO = "android.resource://com.privaren.activecallrecorder/drawable/user";

    private static boolean shows(ImageView view, int drawable) {
        // Compares the pixels of the RoundedDrawable's source bitmap with a fresh decode of the
        // resource.
        return ((RoundedDrawable) view.getDrawable()).getSourceBitmap()
                .sameAs(BitmapFactory.decodeResource(view.getResources(), drawable));
    }

    @Test
    public void playerShowsRecordingPlaysFollowsPausesAndCompletes() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        String file = record("Bob", "5551234", 0, "");
        AudioMediaPlayer player = open(file);
        assertEquals("Bob", player.getSupportActionBar().getTitle());
        // Opening the player flips isseen from the 0 that record wrote to 1.
        assertEquals(1, column(file, "isseen"));
        assertTrue(shows(player.findViewById(contactImage), R.drawable.user));
        // the cover: the photo as the host's MediaStore decodes it (in Robolectric a blank stand-in) at 60%
        int decoded = MediaStore.Images.Media.getBitmap(player.getContentResolver(), Uri.parse(PHOTO)).getWidth();
        ImageView cover = player.findViewById(contactImageCover);
        // The cover is the decoded photo scaled to 60%: a width of 100 would give 60.
        assertEquals(Math.round(decoded * 0.6f), ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
        assertEquals("02:05", text(player, full_duration));

        View playButton = player.findViewById(play);
        View pauseButton = player.findViewById(pause);
        SeekBar bar = player.findViewById(mProgressBar);
        playButton.performClick();
        assertEquals(View.GONE, playButton.getVisibility());
        assertEquals(View.VISIBLE, pauseButton.getVisibility());
        assertTrue(player.mediaPlayer.isPlaying());
        // After 3200 ms of play the bar, counted in whole seconds, shows 3 of 125, and the text
        // shows 00:03.
        idle(3200);
        assertEquals(125, bar.getMax());
        assertEquals(3, bar.getProgress());
        assertEquals("00:03", text(player, current_duration));

        pauseButton.performClick();
        // The position taken at pause must still hold after two more seconds of clock time.
        int paused = player.mediaPlayer.getCurrentPosition();
        assertEquals(View.VISIBLE, playButton.getVisibility());
        idle(2000);
        assertEquals(paused, player.mediaPlayer.getCurrentPosition());

        playButton.performClick();
        // About 3200 ms played before the pause plus 122500 now gives roughly 125700 ms, past the
        // 125000 ms length, so completion restores the play button and leaves the bar at its
        // maximum.
        idle(122500);
        assertEquals(View.VISIBLE, playButton.getVisibility());
        assertEquals(125, bar.getProgress());
        assertEquals("02:05", text(player, current_duration));
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void hourLongRecordingShowsHoursAndSeekBarSeeksOnlyToAnotherSecond() throws Exception {
        // 3725000 ms is 1 h 2 min 5 s, so the full duration gains an hours field: 01:02:05.
        duration(3725000);
        ActivityController<AudioMediaPlayer> screen = screen(record("Bob", "5551234", 0, ""));
        AudioMediaPlayer player = screen.get();
        assertEquals("01:02:05", text(player, full_duration));
        SeekBar bar = player.findViewById(mProgressBar);
        player.findViewById(play).performClick();
        idle(3250);
        // Progress 3700 seeks to 3700000 ms; 600 ms later the position is 3700600 and 3700 s reads
        // as 01:01:40.
        bar.setProgress(3700);
        idle(600);
        assertEquals(3700600, player.mediaPlayer.getCurrentPosition());
        assertEquals("01:01:40", text(player, current_duration));
        bar.setProgress(10);
        // Zero-length idle runs only the tasks already due, which is enough for the seek to 10000
        // ms.
        idle(0);
        assertEquals(10000, player.mediaPlayer.getCurrentPosition());
        // a 500 ms tick sets the bar to 11 within that same second: no seek back to 11000
        idle(1900);
        assertEquals(11, bar.getProgress());
        // 10000 + 1900 = 11900 shows the position only moved with the clock after the bar changed
        // from 10 to 11.
        assertEquals(11900, player.mediaPlayer.getCurrentPosition());
        // left while playing: the player is released
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).getState());
    }

    @Test
    public void mp3RecordingPlaysWithPlaceholdersAndMenuInformsAndShares() throws Exception {
        String file = record("Bob", "5550000", 0, ".mp3");
        AudioMediaPlayer player = open(file);
        // 5550000 has no contact row, so the player shows the user_max picture and the nice
        // drawable as its cover.
        assertTrue(shows(player.findViewById(contactImage), R.drawable.user_max));
        ImageView cover = player.findViewById(contactImageCover);
        assertEquals(R.drawable.nice, shadowOf(cover.getDrawable()).getCreatedFromResId());
        player.findViewById(play).performClick();
        assertTrue(player.mediaPlayer.isPlaying());

        // Menu items are dispatched straight to onOptionsItemSelected, taken from the options menu
        // the shadow holds.
        player.onOptionsItemSelected(shadowOf(player).getOptionsMenu().findItem(R.id.information));
        assertOpened(player, FileInformation.class, file);
        player.onOptionsItemSelected(shadowOf(player).getOptionsMenu().findItem(R.id.shareFile));
        assertShared(player, file);
    }
}
