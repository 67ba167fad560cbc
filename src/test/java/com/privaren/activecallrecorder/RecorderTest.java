/*
 * Runs the recording service for single calls against a contacts provider registered by the test.
 * start creates the service and delivers the call's number and direction; finish lets one timer
 * tick run and destroys the service. The tests then read the newest recordedCalls row, the
 * foreground notification and the completion notification with id 100. Duration and date columns
 * are checked against the simulated clock and the recorder's output path. A settings row and a
 * shared preference decide which notifications appear. FdDecoderShadow is installed so that the
 * contact photo can be decoded from the provider's file.
 */
package com.privaren.activecallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import app.calllog.CallDatabase;
import app.calllog.SettingsDatabase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSystemClock;

/** The Recorder service, started as CallGuide starts it, with the phone's contacts provider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FdDecoderShadow.class)
public class RecorderTest {
    /** The host's contacts provider: one contact, +15550100 "Alice", with a 7x5 photo. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Only phone-lookup URIs whose last segment is exactly "+15550100" match. They get one row
         * in which the display-name column holds "Alice" and every other requested column holds
         * the photo URI. Any other query returns an empty cursor with the requested columns, as
         * for an unknown caller.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/phone_lookup/") && "+15550100".equals(uri.getLastPathSegment())) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = ContactsContract.PhoneLookup.DISPLAY_NAME.equals(projection[i])
                            ? "Alice" : "content://com.android.contacts/contacts/1/photo";
                }
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Every URI opened, in any mode, reads the same PNG that setUp writes to the cache folder.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "alice.png"), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    private Application app;
    private NotificationManager notifications;
    private SettingsDatabase settings;
    /**
     * The folder that the service's recordings are expected in.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "ActiveCallRecorder");

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        settings = new SettingsDatabase(app);
        // Tests that switch notifications or silent mode update this default settings row.
        settings.insertDefaultSettings();
        // A 7x5 PNG that the provider serves as Alice's photo; the completion notification's icon
        // is later checked for a width of 7.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", new File(app.getCacheDir(), "alice.png"));
        // Registered under the contacts authority, so the service's lookups reach this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    private ServiceController<Recorder> start(String number, String callType) {
        Intent intent = new Intent(app, Recorder.class).putExtra("phoneNumber", number).putExtra("callType", callType);
        // create runs only onCreate. The start command is then delivered by hand with start id 1.
        ServiceController<Recorder> call = Robolectric.buildService(Recorder.class, intent).create();
        // As Android delivers it; the controller's startCommand idles the looper, where the
        // self-reposting timer would never end.
        call.get().onStartCommand(intent, 0, 1);
        return call;
    }

    /** Lets the timer tick once and stops the recording. */
    private Recorder finish(ServiceController<Recorder> call) {
        // runOneTask runs a single queued main-looper task, the first timer tick, and does not
        // loop on the reposting timer. destroy then stops the recording and stores its row.
        shadowOf(Looper.getMainLooper()).runOneTask();
        call.destroy();
        return call.get();
    }

    private Cursor rows() {
        // The cursor is already on the newest row, found by descending ID.
        Cursor rows = new CallDatabase(app).getReadableDatabase().rawQuery("SELECT * FROM recordedCalls ORDER BY ID DESC", null);
        rows.moveToFirst();
        return rows;
    }

    private static String col(Cursor row, String name) {
        return row.getString(row.getColumnIndexOrThrow(name));
    }

    @Test
    public void recordsCallAndStoresIt() {
        ServiceController<Recorder> call = start("+15550100", "Outgoing");
        MediaRecorder recorder = call.get().recorder;
        ShadowMediaRecorder shadowRecorder = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        File output = new File(shadowRecorder.getOutputPath());
        assertEquals(dir, output.getParentFile());
        assertTrue(dir.isDirectory());
        assertTrue(output.getName(), output.getName().matches("\\+15550100_\\d{14}_o"));

        Notification foreground = shadowOf(call.get()).getLastForegroundNotification();
        assertEquals("acr", foreground.getChannelId());
        assertNotNull(notifications.getNotificationChannel("acr"));
        assertEquals(app.getString(R.string.recording) + " Alice",
                foreground.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // 65 seconds on the simulated clock are stored as the duration "01:05", in
        // minutes:seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
        finish(call);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());

        Cursor row = rows();
        assertEquals(1, row.getCount());
        assertEquals(output.getName(), col(row, "fileName"));
        assertEquals("Outgoing", col(row, "callType"));
        assertEquals("+15550100", col(row, "phoneNumber"));
        assertEquals("Alice", col(row, "contactName"));
        assertEquals("01:05", col(row, "audioDuration"));
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()), col(row, "dateAll"));
        assertEquals("0", col(row, "isFav"));
        assertEquals("0", col(row, "isseen"));
        // Each pair is a column name and the pattern its value should match for today's date.
        for (String[] field : new String[][]{{"callDate", "yyyy/MM/dd"}, {"day", "dd"}, {"month", "MM"}, {"year", "yyyy"}}) {
            assertEquals(field[0], new SimpleDateFormat(field[1], Locale.ENGLISH).format(new Date()), col(row, field[0]));
        }
        // time uses the 12-hour clock (01 to 12), with AM or PM stored apart; callDateTime joins
        // callDate, time and amPm with spaces.
        assertTrue(col(row, "time").matches("(0[1-9]|1[0-2]):[0-5]\\d") && col(row, "amPm").matches("AM|PM"));
        assertEquals(col(row, "callDate") + " " + col(row, "time") + " " + col(row, "amPm"), col(row, "callDateTime"));

        // Notification 100 marks the finished recording; its tap intent opens the player for the
        // recorded file.
        Notification done = shadowOf(notifications).getNotification(100);
        assertEquals(app.getString(R.string.app_name), done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.has_recorded), done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(7, done.getLargeIcon().getBitmap().getWidth());
        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(AudioMediaPlayer.class.getName(), tap.getComponent().getClassName());
        assertEquals(output.getName(), tap.getStringExtra("fileName"));
    }

    @Test
    public void callerWithoutContactOrPrivateGetsNumberAndUserPhoto() {
        // A number with no contact is stored as its own contact name, and the photo becomes a
        // bitmap 96 pixels wide. "Private" is stored as "Private Number".
        Bitmap photo = finish(start("+15550199", "Incoming")).contactPhoto;
        assertEquals(96, photo.getWidth());
        assertNotNull(shadowOf(notifications).getNotification(100).getLargeIcon());
        Cursor row = rows();
        assertEquals("+15550199", col(row, "contactName"));
        assertTrue(col(row, "fileName"), col(row, "fileName").matches("\\+15550199_\\d{14}_i"));

        finish(start("Private", "Incoming"));
        assertEquals("Private Number", col(rows(), "contactName"));
    }

    @Test
    public void notificationsOffAndSilentModeHoldNotificationsBack() {
        // With notifications switched off in settings, the foreground notification still appears
        // but no completion notification follows.
        settings.updateStatus("1", null, false);
        ServiceController<Recorder> call = start("+15550100", "Outgoing");
        assertNotNull(shadowOf(call.get()).getLastForegroundNotification());
        finish(call);
        assertNull(shadowOf(notifications).getNotification(100));

        settings.updateStatus("1", null, true);
        // Silent mode, stored in the "preSilent" preferences, holds back the foreground
        // notification as well, even with notifications switched on again. Both calls are still
        // stored as rows.
        app.getSharedPreferences("preSilent", Context.MODE_PRIVATE).edit().putBoolean("silentModeStatus", true).commit();
        call = start("+15550100", "Outgoing");
        assertNull(shadowOf(call.get()).getLastForegroundNotification());
        finish(call);
        assertNull(shadowOf(notifications).getNotification(100));
        assertEquals(2, rows().getCount());
    }
}
