/*
 * Counts rows of the photos table in the database opened through CaptureCallback. Each count
 * method creates its own helper, opens a readable database, runs one query, takes the cursor's row
 * count, and closes cursor and helper in finally, so nothing stays open between calls. A lazily
 * created single instance keeps the Context from the first getInstance call, and any exception
 * gives a count of 0.
 */
package com.evsavel.duprivacylock.logic.privacyclean.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsavel.duprivacylock.lock.facecapture.CaptureCallback;

public class PhotoCounter {

    /**
     * Built on the first getInstance call, with the null check made outside and again inside the
     * class lock.
     */
    private static PhotoCounter instance;
    private Context context;

    // Private constructor
    private PhotoCounter(Context context) {
        this.context = context;
    }

    // Singleton getInstance method
    public static PhotoCounter getInstance(Context context) {
        if (instance == null) {
            synchronized (PhotoCounter.class) {
                if (instance == null) {
                    instance = new PhotoCounter(context);
                }
            }
        }
        return instance;
    }

    // Function to get the total number of stored photos
    public int getPhotoCount() {
        // Counts every row; the chosen columns and the _id DESC ordering do not change the result.
        CaptureCallback dbHelper = null;
        Cursor cursor = null;
        int photoCount = 0;

        try {
            dbHelper = new CaptureCallback(context);
            String[] columns = { "_id", "name", "time", "image", "diff" };
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("photos", columns, null, null, null, null, "_id DESC");

            if (cursor != null) {
                photoCount = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closing the helper after the cursor releases the database it opened.
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        return photoCount;
    }

    // Function to get the number of photos whose diff is not 1
    public int getUniquePhotoCount() {
        // Counts rows whose diff is not "1"; under SQL rules a NULL diff makes the comparison
        // unknown, so those rows are not counted either.
        CaptureCallback dbHelper = null;
        Cursor cursor = null;
        int uniquePhotoCount = 0;

        try {
            dbHelper = new CaptureCallback(context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // A null column list selects all columns, since only the row count is used.
            cursor = db.query("photos", null, "diff!=?", new String[]{"1"}, null, null, null);

            if (cursor != null) {
                uniquePhotoCount = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        return uniquePhotoCount;
    }
}
