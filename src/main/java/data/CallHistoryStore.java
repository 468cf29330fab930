/*
 * Keeps callers in one SQLite table, where the AUTOINCREMENT id sets their order. getAllContacts
 * sorts by id, and updateContact finds a row by its place in that same order. Rows are written
 * through toValues and deleted by matching both number and name. getInstance hands every caller
 * the same helper, built on the application context.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.Contact;

/**
 * The saved callers, in callers.db. One instance per process; rows are listed in the order they
 * were added.
 */
public class CallHistoryStore extends SQLiteOpenHelper {
    /**
     * Set once by getInstance under the class lock and then reused.
     */
    private static CallHistoryStore instance;

    private CallHistoryStore(Context context) {
        super(context, "callers.db", null, 1);
    }

    public static synchronized CallHistoryStore getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so that the cached helper never keeps a reference to
            // the activity that first asked for it.
            instance = new CallHistoryStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE callers(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, image TEXT, video TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addPerson(Contact contact) {
        getWritableDatabase().insert("callers", null, toValues(contact.getName(), contact.getNumber(), contact.getImagePath(), contact.getVideoPath()));
    }

    public ArrayList<Contact> getAllContacts() {
        ArrayList<Contact> contacts = new ArrayList<>();
        // The columns come back in the order listed here, and the getString indexes below depend
        // on it.
        Cursor cursor = getReadableDatabase().query("callers", new String[]{"name", "number", "image", "video"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            // Contact turns a null image column into "user", so rows saved without a picture read
            // back with that value.
            contacts.add(new Contact(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return contacts;
    }

    /**
     * position is 1-based: it addresses the caller at that place in the order getAllContacts
     * lists them. A position past the end changes nothing.
     */
    public void updateContact(int position, String name, String number, String path, String videoPath) {
        SQLiteDatabase db = getWritableDatabase();
        // OFFSET is position - 1. For example, position 2 skips one row and selects the second id.
        // A position past the row count selects nothing.
        Cursor cursor = db.rawQuery("SELECT id FROM callers ORDER BY id LIMIT 1 OFFSET ?", new String[]{String.valueOf(position - 1)});
        if (cursor.moveToFirst()) {
            // All four columns are overwritten, the image included, with whatever values the
            // caller passes.
            db.update("callers", toValues(name, number, path, videoPath), "id=?", new String[]{cursor.getString(0)});
        }
        cursor.close();
    }

    /**
     * Removes every row where both the number and the name match, so duplicates are removed
     * together. A match on only one of the two removes nothing.
     */
    public void delete(String number, String name) {
        getWritableDatabase().delete("callers", "number=? AND name=?", new String[]{number, name});
    }

    /**
     * Insert and update both build their values here, so the same four columns are always written.
     */
    private static ContentValues toValues(String name, String number, String path, String videoPath) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("number", number);
        values.put("image", path);
        values.put("video", videoPath);
        return values;
    }
}
