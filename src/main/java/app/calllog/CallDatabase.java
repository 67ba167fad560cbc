/*
 * Manages the SQLite database of recorded calls: one recordedCalls table, searched by file name,
 * flagged as favourite, and deleted together with the recording file on external storage. Two
 * helpers return parts of the current date and time as English-locale strings for the text
 * columns. Callers own the cursors returned here.
 */
package app.calllog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class CallDatabase extends SQLiteOpenHelper {
    public final Context context;

    public CallDatabase(@NotNull Context context) {

            // Schema version 3; onUpgrade migrates databases from versions 1 and 2.
            super(context, "recordedCalls", null, 3);
            this.context = context;
    }

    public final Cursor searchByFileName(@NotNull String fileName) {

            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT * FROM recordedCalls WHERE fileName LIKE ? ORDER BY id DESC ";
            // This is a substring match with the newest row (highest id) first, and a "%" or "_"
            // inside fileName also acts as a LIKE wildcard.
            Cursor cursor = db.rawQuery(query, new String[]{"%" + fileName + "%"});
            return cursor;
        }

    @Override
    public void onCreate(@NotNull SQLiteDatabase db) {

            db.execSQL(
                    " CREATE TABLE recordedCalls"
                            .toString()
                            + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "fileName TEXT, callType TEXT, phoneNumber TEXT, contactName TEXT, callDateTime TEXT, callDate TEXT, "
                            + "isFav INTEGER DEFAULT 0, audioDuration TEXT, dateAll TEXT, time TEXT, day TEXT, month TEXT, year TEXT, amPm TEXT, isseen INTEGER "
                            + ")");
    }


    @Override
    public void onUpgrade(@NotNull SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only versions 1 and 2 lack the isseen column; existing rows get 0 from the column
        // default.
        if (1 <= oldVersion && 2 >= oldVersion) {
            String sql = "ALTER TABLE recordedCalls ADD COLUMN isseen INTEGER DEFAULT 0";
            db.execSQL(sql);
        }
    }

    public final boolean setFavorite(@NotNull String id, int value) {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("isFav", value);
            // The placeholder is bound to the id string and compared with the id column, so only
            // the matching row changes; the method returns true when at least one row was updated.
            int result = db.update("recordedCalls", contentValues, "?  =  id", new String[]{id});
            return result > 0;
    }

    @Nullable
    public final String formatDateField(@NotNull String type) {

        SimpleDateFormat sdf;
        Calendar cal;
        String formatted;
        // The hash only preselects a branch and equals decides it: "date" gives "yyyy/MM/dd",
        // "dateAll" adds a 12-hour time with marker (14:05 becomes "02:05 PM"), and every other
        // string, including one whose hash collides, falls through the default case to null.
        switch (type.hashCode()) {
            case 3076014:
                if (type.equals("date")) {
                    sdf = new SimpleDateFormat("yyyy/MM/dd", new Locale("EN"));
                    cal = Calendar.getInstance();
                    formatted = sdf.format(cal.getTime());
                    break;
                }
            default:
                formatted = null;
            case 1443285779:
                if (type.equals("dateAll")) {
                    sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm a", new Locale("EN"));
                    cal = Calendar.getInstance();
                    formatted = sdf.format(cal.getTime());
                    break;
                } else {
                    formatted = null;
                }
        }
        return formatted;
    }

    @Nullable
    public final String formatTimeField(@NotNull String type) {

        SimpleDateFormat sdf1;
        Calendar cal;
        String formatted;
        // Each matched branch leaves the labelled block with break found and skips the null
        // assignment below; any other string, or a hash match that fails equals, ends up with
        // null. Note that "time" uses 12-hour "hh:mm" with no marker, so AM or PM comes only from
        // the "amPm" value.
        found: {
            switch (type.hashCode()) {
                case 2997065:
                    if (type.equals("amPm")) {
                        sdf1 = new SimpleDateFormat("a", new Locale("EN"));
                        cal = Calendar.getInstance();
                        formatted = sdf1.format(cal.getTime());
                        break found;
                    }
                    break;
                case 3560141:
                    if (type.equals("time")) {
                        sdf1 = new SimpleDateFormat("hh:mm", new Locale("EN"));
                        cal = Calendar.getInstance();
                        formatted = sdf1.format(cal.getTime());
                        break found;
                    }
                    break;
                case 99228:
                    if (type.equals("day")) {
                        sdf1 = new SimpleDateFormat("dd", new Locale("EN"));
                        cal = Calendar.getInstance();
                        formatted = sdf1.format(cal.getTime());
                        break found;
                    }
                    break;
                case 3704893:
                    if (type.equals("year")) {
                        sdf1 = new SimpleDateFormat("yyyy", new Locale("EN"));
                        cal = Calendar.getInstance();
                        formatted = sdf1.format(cal.getTime());
                        break found;
                    }
                    break;
                case 104080000:
                    if (type.equals("month")) {
                        sdf1 = new SimpleDateFormat("MM", new Locale("EN"));
                        cal = Calendar.getInstance();
                        formatted = sdf1.format(cal.getTime());
                        break found;
                    }
            }

            formatted = null;
        }

        return formatted;
    }

    public final boolean deleteByFileName(@NotNull String fileName) {

        SQLiteDatabase db = this.getWritableDatabase();
        // The match is exact here, and the recording file is removed only if at least one row was
        // deleted.
        int result = db.delete("recordedCalls", "fileName = ?", new String[]{fileName});
        if (result > 0) {
            this.deleteAudioFile(fileName);
            return true;
        }
        return false;
    }

    public final boolean deleteRecording(int id, @NotNull String fileName) {

        SQLiteDatabase db = this.getWritableDatabase();
        String table = "recordedCalls";
        String whereClause = "id = " + id;
        // The id is concatenated into the where clause. The file is deleted whether or not a row
        // matched, and the return value reflects the row deletion only.
        boolean deleted = db.delete(table, whereClause, null) > 0;
        this.deleteAudioFile(fileName);
        return deleted;
    }

    public final boolean deleteAudioFile(String fileName) {

            // Recordings are stored as fileName (older ones as fileName plus ".mp3") in a fixed
            // folder at the external storage root.
            StringBuilder path = (new StringBuilder()).append(Environment.getExternalStorageDirectory()
                    .toString()).append("/ActiveCallRecorder/");
            File dir = new File(path.append(fileName).toString());
            if (!dir.exists()) {
                // append changes the builder in place, so this second path is the first one with
                // ".mp3" added.
                dir = new File(path.append(".mp3").toString());
            }
            // The result is true whenever a file was found at either path.
            if (dir.exists()) {
                dir.delete();
                return true;
            }
            return false;
    }

}
