/*
 * Stores user-written adhkar in a separate SQLite database with one table of an id and its text.
 * open must be called before any other method, because every query goes through the db field.
 * insertDikr returns the new row id. That id becomes the Dikr id, which updateDikr and removeDikr
 * match against.
 */
package org.evbelix.tasbihat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.evbelix.tasbihat.Dikr;

public class CustomAdhkarDatabase extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public CustomAdhkarDatabase(Context context) {
        // onCreate runs only when the database file does not yet exist, and version 1 is the only
        // schema.
        super(context, "custom_adkar", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // INTEGER PRIMARY KEY makes _id the rowid alias, so insert returns the same value that
        // later queries read back as _id.
        sqLiteDatabase.execSQL("CREATE TABLE custom_adkar (_id INTEGER PRIMARY KEY, dikr_text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public int getCustomAdkarTableSize() {
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(db, "custom_adkar");
    }

    public void open() {
        db = getWritableDatabase();
    }

    public ArrayList<Dikr> getAdkarList() {
        ArrayList<Dikr> result = new ArrayList<Dikr>();
        Cursor cursor = db.query("custom_adkar", new String[]{
                "_id",
                "dikr_text"
        }, null, null, null, null,
                null);

        while (cursor.moveToNext()) {
            // This uses the two-argument constructor, so custom entries always have category 0 and
            // are never favorites.
            result.add(new Dikr(cursor.getLong(0), cursor.getString(1)));
        }

        cursor.close();
        return result;
    }

    public long insertDikr(String dikrText) {
        ContentValues values = new ContentValues();
        values.put("dikr_text", dikrText);
        // SQLiteDatabase.insert returns -1 if the row could not be inserted.
        return db.insert("custom_adkar", null, values);
    }

    public void removeDikr(long id) {
        // The numeric id is placed straight into the clause. An unknown id deletes nothing and
        // reports nothing.
        String whereClause = "_id=" + id;
        db.delete("custom_adkar", whereClause, null);
    }

    public int updateDikr(Dikr dikr) {
        ContentValues values = new ContentValues();
        values.put("dikr_text", dikr.getDikrText());
        // Returns the count of updated rows, which is 0 if the id no longer exists.
        return db.update("custom_adkar", values, "_id=?", new String[]{dikr.getId() + ""});
    }

}
