/*
 * Manages an SQLite database named "settings", at version 2, that holds app switches and a PIN.
 * insertDefaultSettings adds a row of default values. Each update method writes one column on the
 * row whose id matches and returns true when at least one row changed. queryAllSettings hands an
 * open cursor to the caller, who must close it. An upgrade drops and recreates the table, which
 * loses all stored rows, so the defaults have to be inserted again afterwards.
 */
package app.calllog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SettingsDatabase extends SQLiteOpenHelper {


    public SettingsDatabase(Context context) {
        super(context, "settings", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite stores these BOOLEAN columns as integers, so the defaults are 1 or 0.
        db.execSQL(" CREATE TABLE settings(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "appStatus BOOLEAN DEFAULT 1, " +
                "notificationStatus BOOLEAN DEFAULT 1, " +
                "ignoreContactsStatus BOOLEAN DEFAULT 0, " +
                "pinStatus BOOLEAN DEFAULT 0, " +
                "pin TEXT)"
        );
    }

    public final void insertDefaultSettings() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("appStatus", 1);
        cv.put("notificationStatus", 1);
        cv.put("ignoreContactsStatus", 0);
        cv.put("pinStatus", 0);
        // The pin is stored here as the integer 0, while updatePin writes text.
        cv.put("pin", 0);
        db.insert("settings", null, cv);
    }

    public final boolean updateStatus(String id, Boolean callStatus, Boolean notificationStatus) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Only one column is written per call: callStatus when it is non-null, otherwise
        // notificationStatus.
        if (callStatus != null) {
            cv.put("appStatus", callStatus);
        } else if (notificationStatus != null) {
            cv.put("notificationStatus", notificationStatus);
        }
        // The id is bound as a parameter and compared with the id column. The method returns true
        // if any row was updated.
        int result = db.update("settings", cv, "?  =  id", new String[]{id});
        return result > 0;
    }

    public final boolean updateIgnoreContacts(String id, Boolean ignoreContacts) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ignoreContactsStatus", ignoreContacts);
        int result = db.update("settings", cv, "?  =  id", new String[]{id});
        return result > 0;
    }

    public final boolean updatePinStatus(String id, Boolean pinStatus) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("pinStatus", pinStatus);
        int result = db.update("settings", cv, "?  =  id", new String[]{id});
        return result > 0;
    }

    public final boolean updatePin(String id, String pin) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("pin", pin);
        int result = db.update("settings", cv, "?  =  id", new String[]{id});
        return result > 0;
    }

    public final Cursor queryAllSettings() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The cursor stays open for the caller to read and close.
        Cursor cursor = db.rawQuery("SELECT * FROM settings", null);
        return cursor;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and rebuilds it through onCreate.
        db.execSQL("DROP TABLE IF EXISTS settings");
        this.onCreate(db);
    }
}
