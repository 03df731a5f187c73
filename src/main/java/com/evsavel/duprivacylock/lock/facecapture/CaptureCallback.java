package com.evsavel.duprivacylock.lock.facecapture;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evsavel.duprivacylock.lock.LockSettings;

/**
 * The break-in photo store: table "photos" (name = app label, time in ms, image = JPEG,
 * diff 0 = not yet seen, 1 = seen). It also receives each photo that PhotoCaptureTask takes.
 */
public class CaptureCallback extends SQLiteOpenHelper {

	public CaptureCallback(Context context) {
		super(context, "breakin.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE photos (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time INTEGER, image BLOB, diff INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Stores a new, unseen photo and flags it for the settings screen.
	 */
	void savePhoto(String appLabel, byte[] jpeg) {
		ContentValues values = new ContentValues();
		values.put("name", appLabel);
		values.put("time", System.currentTimeMillis());
		values.put("image", jpeg);
		values.put("diff", 0);
		SQLiteDatabase db = getWritableDatabase();
		db.insert("photos", null, values);
		db.close();
		LockSettings.setNewBreakInRecord(true);
	}

	static void markRead(SQLiteDatabase db, int id) {
		ContentValues values = new ContentValues();
		values.put("diff", 1);
		db.update("photos", values, "_id=?", new String[] { String.valueOf(id) });
	}

	static void deleteAll(SQLiteDatabase db) {
		db.delete("photos", null, null);
	}

	static void deleteAllExcept(SQLiteDatabase db, int[] keepIds) {
		StringBuilder marks = new StringBuilder();
		String[] args = new String[keepIds.length];
		for (int i = 0; i < keepIds.length; i++) {
			marks.append(i == 0 ? "?" : ",?");
			args[i] = String.valueOf(keepIds[i]);
		}
		db.delete("photos", "_id NOT IN (" + marks + ")", args);
	}

	static void deleteById(SQLiteDatabase db, int id) {
		db.delete("photos", "_id=?", new String[] { String.valueOf(id) });
	}
}
