/*
 * Keeps a small SQLite lookup table that maps phone numbers to contact names and is searched by
 * exact number, newest row first. Any schema upgrade drops the table and recreates it empty, so
 * all stored rows are lost when the version rises.
 */
package app.calllog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ContactDatabase extends SQLiteOpenHelper {
    /**
     * The caller owns the returned cursor and must close it.
     */
    public final Cursor searchByNumber(String number) {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT * FROM EN_DB WHERE number = ? ORDER BY id DESC ";
            Cursor cursor = db.rawQuery(query, new String[]{number});
            return cursor;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE EN_DB(ID INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, contactName TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS EN_DB");
        this.onCreate(db);
    }

    public ContactDatabase(Context context) {
        super(context, "EN_DB", null, 5);
    }
}
