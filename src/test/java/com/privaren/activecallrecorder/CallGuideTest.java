/*
 * Exercises the phone-state receiver by broadcasting the intents a phone sends and reading which
 * Recorder service intents the shadow application saw stopped or started. setUp seeds the default
 * settings row. phoneState sends one broadcast and idles the main looper so that the receiver runs
 * before the assertions. In these tests, every broadcast that carries a number and has recording
 * enabled first stops Recorder; only OFFHOOK then starts it with the number and a call type. A
 * RINGING seen earlier makes the next OFFHOOK Incoming, so the order of broadcasts within a test
 * matters.
 */
package com.privaren.activecallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.calllog.ContactDatabase;
import app.calllog.SettingsDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/** The manifest's PHONE_STATE receiver CallGuide, fed the broadcasts the phone sends. */
@RunWith(RobolectricTestRunner.class)
public class CallGuideTest {
    private Application app;
    private ShadowApplication shadowApp;
    private SettingsDatabase settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        settings = new SettingsDatabase(app);
        // The tests below change settings row "1", so the defaults must exist first.
        settings.insertDefaultSettings();
    }

    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(intent);
        // The broadcast is only queued by sendBroadcast; idling delivers it before the test reads
        // the service queues.
        ShadowLooper.idleMainLooper();
    }

    private void assertRecorderIntent(Intent intent) {
        assertEquals(Recorder.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void incomingCallStartsAndStopsRecorder() {
        // Ringing alone stops any running Recorder but starts nothing.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550100");
        assertRecorderIntent(shadowApp.getNextStoppedService());
        assertNull(shadowApp.getNextStartedService());

        // Off-hook after ringing stops, then starts Recorder with the number and the Incoming
        // type.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "+15550100");
        assertRecorderIntent(shadowApp.getNextStoppedService());
        Intent started = shadowApp.getNextStartedService();
        assertRecorderIntent(started);
        assertEquals("+15550100", started.getStringExtra("phoneNumber"));
        assertEquals("Incoming", started.getStringExtra("callType"));

        // Idle ends the call: Recorder is stopped and nothing new starts.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "+15550100");
        assertRecorderIntent(shadowApp.getNextStoppedService());
        assertNull(shadowApp.getNextStartedService());

        // The next call does not ring: it is recorded as outgoing.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "+15550111");
        assertEquals("Outgoing", shadowApp.getNextStartedService().getStringExtra("callType"));
    }

    @Test
    public void noNumberOrRecordingOffDoesNothing() {
        // Without EXTRA_INCOMING_NUMBER not even the stop is sent.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertNull(shadowApp.getNextStoppedService());
        assertNull(shadowApp.getNextStartedService());

        // With the status of settings row "1" set to false, a numbered off-hook is also ignored
        // entirely.
        settings.updateStatus("1", false, null);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "+15550100");
        assertNull(shadowApp.getNextStoppedService());
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void excludedNumberSkippedOnlyWithIgnoreSettingOn() {
        ContentValues row = new ContentValues();
        row.put("number", "+15550100");
        row.put("contactName", "Alice");
        // A row in the EN_DB table of ContactDatabase marks +15550100 as excluded.
        new ContactDatabase(app).getWritableDatabase().insert("EN_DB", null, row);

        // With the ignore setting on, the excluded number gets neither a stop nor a start.
        settings.updateIgnoreContacts("1", true);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "+15550100");
        assertNull(shadowApp.getNextStoppedService());
        assertNull(shadowApp.getNextStartedService());
        // Another number is still recorded.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "+15550111");
        assertEquals("+15550111", shadowApp.getNextStartedService().getStringExtra("phoneNumber"));

        settings.updateIgnoreContacts("1", false);
        // With the setting off again, the same excluded number is recorded normally.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "+15550100");
        assertEquals("+15550100", shadowApp.getNextStartedService().getStringExtra("phoneNumber"));
    }
}
