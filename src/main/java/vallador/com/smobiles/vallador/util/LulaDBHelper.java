package vallador.com.smobiles.vallador.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the saved lullaby links, a title and a URL each, in the lula table.
 */
public class LulaDBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "lula.db";
    public static final String TABLE_NAME = "lula";

    public LulaDBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table lula (id integer primary key, name text, url text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists, so there is nothing to upgrade.
    }

    /**
     * Answers true when the row was stored.
     */
    public boolean insertContact(String name, String url) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("url", url);
        return getWritableDatabase().insert(TABLE_NAME, null, values) != -1;
    }

    /**
     * Every row, with the columns id, name and url.
     */
    public Cursor getAllCursor() {
        return getReadableDatabase().rawQuery("select * from lula", null);
    }

    public int deleteContact(int id) {
        return getWritableDatabase().delete(TABLE_NAME, "id = ?", new String[]{Integer.toString(id)});
    }

    public int updateContact(int id, String name, String url) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("url", url);
        return getWritableDatabase().update(TABLE_NAME, values, "id = ?", new String[]{Integer.toString(id)});
    }
}
