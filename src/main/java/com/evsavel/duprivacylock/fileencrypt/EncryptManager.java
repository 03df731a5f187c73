package com.evsavel.duprivacylock.fileencrypt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evsavel.duprivacylock.base.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

/**
 * The vault's index of hidden files: table "items" of "encrypt.db", one row per hidden file with
 * its hidden path, the path it came from, its date (s) and duration (ms). The type is the file
 * type groupByDate callers pass: 0 for an image, 1 for a video (the MediaType ordinal).
 */
public class EncryptManager {
    private static SQLiteOpenHelper index;

    private static synchronized SQLiteDatabase getIndex(Context context) {
        if (index == null) {
            index = new SQLiteOpenHelper(context.getApplicationContext(), "encrypt.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                            + " path TEXT, source_path TEXT, date_added INTEGER, duration INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return index.getWritableDatabase();
    }

    /**
     * Stores the number of hidden images and videos as the Home counts "imagePageCount" and
     * "videoPageCount".
     */
    public static void prepare(Context context) {
        SQLiteDatabase db = getIndex(context);
        AppPreferences.setHomePageCount(context, "imagePageCount",
                (int) DatabaseUtils.queryNumEntries(db, "items", "type = 0"));
        AppPreferences.setHomePageCount(context, "videoPageCount",
                (int) DatabaseUtils.queryNumEntries(db, "items", "type = 1"));
    }

    /**
     * Records a hidden file; its id is assigned here.
     */
    static void add(Context context, EncryptItem item) {
        ContentValues values = new ContentValues();
        values.put("type", item.type.ordinal());
        values.put("path", item.path);
        values.put("source_path", item.sourcePath);
        values.put("date_added", item.dateAdded);
        values.put("duration", item.duration);
        item.id = (int) getIndex(context).insert("items", null, values);
    }

    static void remove(Context context, int id) {
        getIndex(context).delete("items", "_id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * The hidden file with that id, or null.
     */
    static EncryptItem getItem(Context context, int id) {
        ArrayList<EncryptItem> items = query(context, "_id = ?", String.valueOf(id));
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * The hidden files of that type by day, newest day first: keys are the day's start in
     * seconds, and each day lists its files newest first.
     */
    public static TreeMap<Integer, ArrayList<EncryptItem>> groupByDate(Context context, int fileType) {
        TreeMap<Integer, ArrayList<EncryptItem>> days =
                new TreeMap<Integer, ArrayList<EncryptItem>>(Collections.reverseOrder());
        for (EncryptItem item : query(context, "type = ?", String.valueOf(fileType))) {
            int day = (int) (item.dateAdded - item.dateAdded % 86400);
            if (!days.containsKey(day)) {
                days.put(day, new ArrayList<EncryptItem>());
            }
            days.get(day).add(item);
        }
        return days;
    }

    private static ArrayList<EncryptItem> query(Context context, String selection, String arg) {
        ArrayList<EncryptItem> items = new ArrayList<EncryptItem>();
        Cursor c = getIndex(context).query("items",
                new String[] { "_id", "path", "source_path", "date_added", "duration", "type" },
                selection, new String[] { arg }, null, null, "date_added DESC, _id DESC");
        while (c.moveToNext()) {
            items.add(new EncryptItem(c.getInt(0), c.getString(1), c.getString(2), c.getLong(3), c.getLong(4),
                    MediaType.values()[c.getInt(5)]));
        }
        c.close();
        return items;
    }
}
