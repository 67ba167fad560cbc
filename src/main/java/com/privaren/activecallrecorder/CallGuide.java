/*
 * Reacts to phone-state broadcasts that carry an incoming number by starting and stopping the
 * Recorder service. Recording happens only when it is switched on in the first settings row and,
 * if the exclude check is on, the number is not in ContactDatabase. Each permitted broadcast first
 * stops the service. An off-hook state then starts it again with the number and the call type. The
 * type comes from CallConstants.outgoingLabel, which ringing sets to "Incoming" and idle resets to
 * "Outgoing", so a call that rang before going off-hook is labelled incoming.
 */
package com.privaren.activecallrecorder;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.calllog.CallConstants;
import app.calllog.ContactDatabase;
import app.calllog.SettingsDatabase;

public final class CallGuide extends BroadcastReceiver {
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra("state");
        String extractedNumber = intent.getStringExtra("incoming_number");
        // Broadcasts without a number are ignored entirely, so none of the label changes below
        // happen for them.
        boolean hasNumber = extractedNumber != null;
        if (hasNumber) {
			//Whether recording is switched on in the settings
            SettingsDatabase settingsDB = new SettingsDatabase(context);
            Cursor settingsData = settingsDB.queryAllSettings();
            boolean isActive = false;
            // With no settings rows, recording counts as off.
            if (settingsData.getCount() > 0) {
                settingsData.moveToPosition(0);
                String active = settingsData.getString(1);
                isActive = "1".equals(active);
            }
            settingsData.close();
            if (isActive) {
                boolean ignoreExcluded = false;
				//Setting in column 3 turns the exclude list check on
                SettingsDatabase settingsDBn = new SettingsDatabase(context);
                Cursor settingsDatan = settingsDBn.queryAllSettings();
                if (settingsDatan.getCount() > 0) {
                    settingsDatan.moveToPosition(0);
                    ignoreExcluded = settingsDatan.getInt(3) == 1;
                }
                settingsDatan.close();
                boolean permitted = true;
                if (ignoreExcluded) {
					//Numbers on the exclude list are not recorded
                    ContactDatabase excludedDB = new ContactDatabase(context);
                    // Any matching row blocks recording for this call.
                    Cursor cursor = excludedDB.searchByNumber(extractedNumber);
                    if (cursor.moveToPosition(0)) {
                        permitted = false;
                    }
                    cursor.close();
                }
                if (permitted) {
					//Stoping recorder service
                    if (Build.VERSION.SDK_INT >= 26) {
                        Intent serviceIntent = new Intent(context, Recorder.class);
                        context.stopService(serviceIntent);
                    } else {
                        Intent serviceIntent = new Intent(context, Recorder.class);
                        context.stopService(serviceIntent);
                    }
					//Ringing marks the call as incoming; the label is passed on when the call starts
                    if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                        CallConstants.outgoingLabel = "Incoming";
                    } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                        // From API 26 a service started from the background must be started with
                        // startForegroundService.
                        if (Build.VERSION.SDK_INT >= 26) {
							//Starting Recorder service
                            Intent serviceIntent = new Intent(context, Recorder.class);
                            serviceIntent.putExtra("phoneNumber", extractedNumber);
                            serviceIntent.putExtra("callType", CallConstants.outgoingLabel);
                            context.startForegroundService(serviceIntent);
                        } else {
							//Starting Recorder service
                            Intent serviceIntent = new Intent(context, Recorder.class);
                            serviceIntent.putExtra("phoneNumber", extractedNumber);
                            serviceIntent.putExtra("callType", CallConstants.outgoingLabel);
                            context.startService(serviceIntent);
                        }
                    } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                        // The call has ended: the next one is outgoing unless it rings first
                        CallConstants.outgoingLabel = "Outgoing";
						//Stoping recorder service
                        if (Build.VERSION.SDK_INT >= 26) {
                            Intent serviceIntent = new Intent(context, Recorder.class);
                            context.stopService(serviceIntent);
                        } else {
                            Intent serviceIntent = new Intent(context, Recorder.class);
                            context.stopService(serviceIntent);
                        }
                    }
                }
            }
        }
    }
}
