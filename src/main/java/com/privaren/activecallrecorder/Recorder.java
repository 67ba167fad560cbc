/*
 * Runs one call recording as a service. onStartCommand reads the number and call type from the
 * starting intent and looks up the contact name and photo. It then prepares a MediaRecorder that
 * writes under ActiveCallRecorder on external storage, may show a foreground notification, starts
 * recording and starts timerTask. timerTask keeps callDuration as mm:ss text. onDestroy stops the
 * recorder and inserts a recordedCalls row built from the fields onStartCommand and timerTask
 * filled. Unless silent mode is on and if a setting allows it, it then posts a notification that
 * opens AudioMediaPlayer for the file.
 */
package com.privaren.activecallrecorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.util.AppUtils;
import app.calllog.CallDatabase;
import app.calllog.SettingsDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public final class Recorder extends Service {

    /**
     * Uptime in milliseconds, taken right after the recorder starts; timerTask measures
     * elapsedTime from it.
     */
    public long startTime;
    public long elapsedTime;
    public long totalTime;
    /**
     * Grows by elapsedTime in onDestroy; timerTask adds it to the current elapsed time to give
     * totalTime.
     */
    public long previousElapsed;
    /**
     * callDuration holds the mm:ss text written by timerTask and is stored as audioDuration; it
     * stays null until timerTask has run once.
     */
    public String contactName , callDuration;
    public Bitmap contactPhoto;
    public MediaRecorder recorder;
    /**
     * callTypeCode is "o" for an Outgoing call and "i" for anything else; it ends the file name.
     */
    public String fileName, timestamp ,callTypeCode ,phoneNumber ,callType ;
    public CallDatabase database  = new CallDatabase(this);;
    /**
     * A Handler built without a looper uses the looper of the thread that constructs the service;
     * timerTask runs on that thread.
     */
    public Handler handler = new Handler();
    /**
     * When true, neither the recording notification nor the finished notification is shown;
     * onStartCommand reads it from preferences.
     */
    public Boolean silentMode = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs as a started service.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder is stopped, reset and released in that order, then dropped; a null recorder
        // means onStartCommand never created one.
        if (recorder != null) {
            recorder.stop();
        }
        if (recorder != null) {
            recorder.reset();
        }
        if (recorder != null) {
            recorder.release();
        }
        recorder = null;
        // Removing timerTask freezes callDuration, so the value stored below is the last one the
        // timer wrote.
        this.previousElapsed += elapsedTime;
        handler.removeCallbacks(timerTask);

        CallDatabase db = database;

        // Each value the row needs is checked first, so a null, for example when onStartCommand
        // failed early, throws before anything is written.
        String fileName = this.fileName;
        if (fileName == null) {
            throw new NullPointerException();
        }

        String callType = this.callType;
        if (callType == null) {
            throw new NullPointerException();
        }

        String phoneNumber = this.phoneNumber;
        if (phoneNumber == null) {
            throw new NullPointerException();
        }

        String contactName = this.contactName;
        if (contactName == null) {
            throw new NullPointerException();
        }

        String callDuration = this.callDuration;
        if (callDuration == null) {
            throw new NullPointerException();
        }

        SQLiteDatabase db_ = db.getWritableDatabase();

        // Date and time parts come from the CallDatabase formatters; isFav and isseen start at 0
        // for every new row.
        ContentValues cv = new ContentValues();
        cv.put("fileName", fileName);
        cv.put("callType", callType);
        cv.put("phoneNumber", phoneNumber);
        cv.put("contactName", contactName);
        cv.put("callDateTime", db.formatDateField("dateAll"));
        cv.put("callDate", db.formatDateField("date"));
        cv.put("isFav", 0);
        cv.put("audioDuration", callDuration);
        // dateAll is today's date as eight digits, year then month then day, formatted with
        // English digits.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", new Locale("EN"));
        Calendar calendar = Calendar.getInstance();
        String formattedDate = df.format(calendar.getTime());
        cv.put("dateAll", formattedDate);

        cv.put("time", db.formatTimeField("time"));
        cv.put("day", db.formatTimeField("day"));
        cv.put("month", db.formatTimeField("month"));
        cv.put("year", db.formatTimeField("year"));
        cv.put("amPm", db.formatTimeField("amPm"));
        cv.put("isseen", 0);
        db_.insert("recordedCalls", null, cv);

        //notify procedure
        Boolean silent = silentMode;
        if (silent == null) {
            throw new NullPointerException();
        }
        if (!silent) {
            String appName = getString(R.string.app_name);

            String message = getString(R.string.has_recorded);

            Bitmap image = this.contactPhoto;
            if (image == null) {
                throw new NullPointerException();
            }
            String fileName_ = this.fileName;
            if (fileName_ == null) {
                throw new NullPointerException();
            }
            // The finished notification also needs the third column of the first settings row to
            // equal "1"; with no settings row it stays off.
            Boolean bool = false;
            SettingsDatabase db_m = new SettingsDatabase(this);
            Cursor res = db_m.queryAllSettings();
            if (res.getCount() > 0) {
                res.moveToPosition(0);
                bool = "1".equals(res.getString(2));
            }
            res.close();
            if (bool) {
                Intent player = new Intent(this, AudioMediaPlayer.class);
                player.putExtra("fileName", fileName_);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces
                // its extras, so the notification opens the newest file.
                PendingIntent pender = PendingIntent.getActivity(this, 0, player, PendingIntent.FLAG_UPDATE_CURRENT);

                // From API 26 a notification needs a channel; creating channel "2" again when it
                // already exists does not add a second one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "my channel";
                    String description = "channel description";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel channel = new NotificationChannel("2", name, importance);
                    channel.setDescription(description);

                    NotificationManager notificationManager = getSystemService(NotificationManager.class);
                    if (notificationManager == null) {
                        throw new NullPointerException();
                    }
                    notificationManager.createNotificationChannel(channel);
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "2");
                builder.setSmallIcon(R.drawable.ic_stat_notification);
                builder.setContentTitle(appName);
                builder.setContentText(message);
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                builder.setContentIntent(pender);
                builder.setAutoCancel(true);
                builder.setLargeIcon(image);

                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

                // Id 100 differs from the foreground id 1, and each finished recording replaces
                // the previous finished notification.
                int notifyId = 100;
                Notification notification = builder.build();
                notificationManagerCompat.notify(null, notifyId, notification);
            }
        }
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The whole setup runs inside one try so that checked exceptions escape unchanged through
        // rethrowUnchecked without a throws clause.
        try {
            if (intent == null) {
                throw new NullPointerException();
            }
            // The starter supplies phoneNumber and callType as extras; a missing phoneNumber
            // throws just below.
            this.phoneNumber = intent.getStringExtra("phoneNumber");
            this.callType = intent.getStringExtra("callType");

            String phoneNumber = this.phoneNumber;
            if (phoneNumber == null) {
                throw new NullPointerException();
            }
            String name = phoneNumber;
            // "Private" shows as "Private Number"; otherwise the first PhoneLookup match gives the
            // name, and with no match the raw number is kept.
            if ("Private".equals(phoneNumber)) {
                name = "Private Number";
            } else {
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }
                    cursor.close();
                }
            }

            if (name == null) {
                throw new NullPointerException();
            }
            this.contactName = name;

            // Silent mode comes from the preSilent preferences under silentModeStatus and defaults
            // to false.
            this.silentMode = getSharedPreferences("preSilent", MODE_PRIVATE).getBoolean("silentModeStatus", false);
            // API 28 and later decode the photo with ImageDecoder, and older versions use
            // MediaStore; both read the URI from resolvePhotoUri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ContentResolver contentResolver = getContentResolver();
                phoneNumber = this.phoneNumber;
                if (phoneNumber == null) {
                    throw new NullPointerException();
                }
                ImageDecoder.Source _s = ImageDecoder.createSource(
                        contentResolver,
                        resolvePhotoUri(phoneNumber, this)
                );
                this.contactPhoto = ImageDecoder.decodeBitmap(_s);
            } else {
                ContentResolver contentResolver = getContentResolver();
                phoneNumber = this.phoneNumber;
                if (phoneNumber == null) {
                    throw new NullPointerException();
                }
                this.contactPhoto = MediaStore.Images.Media.getBitmap(
                        contentResolver,
                        resolvePhotoUri(phoneNumber, this)
                );
            }

            boolean folderStatus;
            // Creates the ActiveCallRecorder folder at the root of external storage when it does
            // not exist yet.
            File folder = new File(new StringBuilder().append(Environment.getExternalStorageDirectory().toString())
                    .append("/ActiveCallRecorder").toString());
            folderStatus = true;
            if (!folder.exists()) {
                folder.mkdir();
            } else if (!folder.exists()) {
                folderStatus = false;
            }

            if (folderStatus) {
                // The timestamp has fourteen digits, and hh gives the 12-hour clock hour. For
                // number 5551234 on an Outgoing call the name is 5551234, then _, the timestamp,
                // then _o, with no extension.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss", new Locale("EN"));
                Calendar calendar = Calendar.getInstance();
                this.timestamp = df.format(calendar.getTime());

                this.callTypeCode = "Outgoing".equals(this.callType) ? "o" : "i";
                this.fileName = new StringBuilder().append(this.phoneNumber)
                        .append("_").append(this.timestamp)
                        .append("_").append(this.callTypeCode)
                        .toString();

                String filePath = Environment.getExternalStorageDirectory().toString()
                        + "/ActiveCallRecorder/" + this.fileName;

                // MediaRecorder needs this order: audio source, then output format, then encoder
                // and its parameters, then output file, and only then prepare.
                this.recorder = new MediaRecorder();
                this.recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
                this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                this.recorder.setAudioSamplingRate(44100);
                this.recorder.setAudioEncodingBitRate(1024000);
                this.recorder.setAudioChannels(2);
                this.recorder.setOutputFile(filePath);

                MediaRecorder mediaRecorder = this.recorder;
                // folderStatus now marks whether prepare ran; prepare throws on failure, which
                // leaves onStartCommand through the catch.
                folderStatus = false;
                if (mediaRecorder != null) {
                    mediaRecorder.prepare();
                    folderStatus = true;
                }
                if (folderStatus) {

                    Boolean silent = this.silentMode;
                    if (silent == null) {
                        throw new NullPointerException();
                    }
                    if (!silent) {
                        String message = getString(R.string.recording);

                        NotificationCompat.Builder mBuilder;
                        // From API 26 the notification uses channel "acr", created here as
                        // onDestroy creates "2". Only the older branch adds the contact photo.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            getSystemService(NotificationManager.class).createNotificationChannel(
                                    new NotificationChannel("acr", "recording", NotificationManager.IMPORTANCE_DEFAULT));
                            mBuilder = new NotificationCompat.Builder(Recorder.this, "acr");
                            Context context = getBaseContext();
                            mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
                            mBuilder.setContentText(message + " " + this.contactName);
                            mBuilder.setSmallIcon(R.drawable.ic_stat_notification);
                        } else {
                            mBuilder = new NotificationCompat.Builder(Recorder.this, "1").
                                    setContentTitle(getBaseContext().getResources().getString(R.string.app_name)).
                                    setContentText(message + " " + this.contactName);
                            mBuilder.setSmallIcon(R.drawable.ic_stat_notification);
                            mBuilder.setLargeIcon(this.contactPhoto);
                        }
                        // Id 1 promotes the service to the foreground; in silent mode
                        // startForeground is not called at all.
                        int mNotificationId = 1;
                        startForeground(mNotificationId, mBuilder.build());
                    }

                    MediaRecorder mediaRecorder_ = this.recorder;
                    if (mediaRecorder_ != null) {
                        mediaRecorder_.start();
                    }
                    // startTime is taken after start so the timer counts only recorded time;
                    // posting with delay 0 runs the first tick as soon as the handler's thread is
                    // free.
                    this.startTime = SystemClock.uptimeMillis();
                    this.handler.postDelayed(this.timerTask, 0);
                }
            }
            return START_NOT_STICKY;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Recomputes callDuration from uptime and reposts itself with no delay, so it keeps running
     * until onDestroy removes it.
     */
    public final Runnable timerTask = new Runnable() {
        @Override
        public void run() {

            elapsedTime = SystemClock.uptimeMillis() - startTime;
            totalTime = previousElapsed + elapsedTime;
            // Example: totalTime 125400 ms gives 125 s, so mins 2 and secs 5, which formats as
            // "02:05"; 6000 s shows as "100:00".
            long _secs = totalTime / 1000;
            long mins = _secs / 60;
            long secs = _secs % 60;

            StringBuilder durationText =  AppUtils.startBuilder("");
            String twoDigits = "%02d";
            durationText.append(
                    String.format(new Locale("en"), twoDigits, Arrays.copyOf(new Object[]{Long.valueOf(mins)}, 1))
            );
            durationText.append(":");
            durationText.append(
                    String.format(new Locale("en"), twoDigits, Arrays.copyOf(new Object[]{Long.valueOf(secs)}, 1))
            );

            callDuration = durationText.toString();
            handler.postDelayed(this, 0);
        }
    };

    /**
     * Looks up the contact's thumbnail URI by number through PhoneLookup. With no match, a null
     * thumbnail (Uri.parse throws on null and that is caught), or an NPE or
     * IllegalArgumentException during lookup, it returns the app's bundled user drawable instead.
     */
    public final Uri resolvePhotoUri(String number, Context context) {
        Uri imageUri;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            String[] projection = new String[]{ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI};

            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // The cursor is closed on both the match and the no-match path before any URI is
            // returned.
            if (cursor != null && cursor.moveToFirst()) {
                String image = cursor.getString(0);
                cursor.close();
                try {
                    imageUri = Uri.parse(image);
                    return imageUri;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (IllegalArgumentException e3) {
            e3.printStackTrace();
        }

        imageUri = Uri.parse("android.resource://com.privaren.activecallrecorder/drawable/user");
        return imageUri;

    }

    // Passes checked exceptions (e.g. from prepare() or bitmap decoding) on unchanged
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so this cast does nothing at runtime and the original throwable propagates;
        // the RuntimeException return type lets callers write throw rethrowUnchecked(...).
        throw (T) thrown;
    }
}
