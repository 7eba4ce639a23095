/*
 * Reads the bundled adhkar database, which SQLiteAssetHelper copies from the app's assets. It is
 * opened writable so favorite flags can be stored per row. open must be called first, because db
 * stays null until then and both query methods use it.
 */
package org.evbelix.tasbihat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

import org.evbelix.tasbihat.Dikr;

public class AdhkarDatabase extends SQLiteAssetHelper {
    private SQLiteDatabase db;

    public AdhkarDatabase(Context context) {
        // Version 6 with setForcedUpgrade means that, when the installed copy is older, the helper
        // replaces it with the asset. Favorites stored in the old copy do not carry over.
        super(context, "adhkar.db", null, 6);
        setForcedUpgrade();
    }

    public void open() {
        db = getWritableDatabase();
    }

    public ArrayList<Dikr> getAdkarList() {
        ArrayList<Dikr> result;

        result = new ArrayList<Dikr>();
        Cursor cursor = db.query("adkar", new String[]{
                "_id",
                "dikr_text",
                "category",
                "is_favorite"
        }, null, null, null, null, null);

        while (cursor.moveToNext()) {
            // is_favorite is stored as an integer, and any nonzero value counts as favorite.
            result.add(new Dikr(cursor.getInt(0), cursor.getString(1), cursor.getInt(2),
                    (cursor.getInt(3) != 0)));
        }

        cursor.close();
        return result;
    }

    public int updateDikrFavoriteState(Dikr dikr) {
        ContentValues values = new ContentValues();
        values.put("is_favorite", dikr.isFavorite());
        // The boolean is stored as 1 or 0. The return value is the number of rows changed, which
        // is 0 when no row has that id.
        return db.update("adkar", values, "_id=?", new String[]{dikr.getId() + ""});
    }
}
