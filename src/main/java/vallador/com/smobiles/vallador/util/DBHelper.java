/*
 * SQLite store for recordings, opening records.db at version 1 and creating the records table on
 * first use. Insert, update and delete each open the database for writing and build their columns
 * through the shared values helper, so all three write the same five columns. Reads come back as a
 * raw cursor whose column names match Record's fields, and the caller must close it.
 */
package vallador.com.smobiles.vallador.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the saved recordings, one row each, in the records table.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "records.db";
    public static final String TABLE_NAME = "records";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table records (id integer primary key, recName text, recPath text, recDate text, recDesc text, recTitle text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists, so there is nothing to upgrade.
    }

    public boolean insertContact(String recName, String recPath, String recDate, String recDesc, String recTitle) {
        // Returns false when SQLite's insert reports -1; id is left out of the values, so SQLite
        // assigns the next integer primary key.
        return getWritableDatabase().insert(TABLE_NAME, null, values(recName, recPath, recDate, recDesc, recTitle)) != -1;
    }

    /**
     * Every row, with the table's column names.
     */
    public Cursor getAllCursor() {
        return getReadableDatabase().rawQuery("select * from records", null);
    }

    public int deleteContact(int id) {
        // Returns the number of rows removed, which is 0 when no row has that id; the id is bound
        // as a string argument to the placeholder.
        return getWritableDatabase().delete(TABLE_NAME, "id = ?", new String[]{Integer.toString(id)});
    }

    public int updateContact(int id, String recName, String recPath, String recDate, String recDesc, String recTitle) {
        return getWritableDatabase().update(TABLE_NAME, values(recName, recPath, recDate, recDesc, recTitle), "id = ?",
                new String[]{Integer.toString(id)});
    }

    private ContentValues values(String recName, String recPath, String recDate, String recDesc, String recTitle) {
        ContentValues values = new ContentValues();
        values.put("recName", recName);
        values.put("recPath", recPath);
        values.put("recDate", recDate);
        values.put("recDesc", recDesc);
        values.put("recTitle", recTitle);
        return values;
    }
}
