package com.evsavel.duprivacylock.fileencrypt;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Equality depends on id only, so List.remove(item) removes any entry with the same id.
 */
public class MediaItem {
	int id;
	String path;
	long dateAdded = 0;
	long duration = 0;

	public MediaItem(int id, String path, long dateAdded) {
		this.id = id;
		this.path = path;
		this.dateAdded = dateAdded;
	}

	public MediaItem(int id, String path, long dateAdded, long duration) {
		this.id = id;
		this.path = path;
		this.dateAdded = dateAdded;
		this.duration = duration;
	}
	@Override
	public boolean equals(Object other) {
		return (other instanceof MediaItem) && ((MediaItem) other).id == id;
	}

	/**
	 * Once a duration lookup returns 0, later calls return "" without trying again.
	 */
	boolean durationFailed;
	/**
	 * Set when the thumbnail failed to load; the list then shows the failure icon.
	 */
	boolean loadFailed;

	public final String getDurationString(Context context) {
		Log.i("fileencrypt.DataSource", "getDurationStr : " + Long.toString(duration));
		if (duration == 0) {
			if (durationFailed) {
				return "";
			}
			// A duration of 0 means unknown. It is fetched once and, for a gallery item, written
			// back to the MediaStore files table, and a failed write is only logged. A hidden
			// item's id is the vault's own, so its duration is not written there.
			duration = ToastHelper.getDuration(context, path);
			if (duration == 0) {
				durationFailed = true;
				return "";
			}
			ContentValues values = new ContentValues();
			values.put("duration", Long.valueOf(duration));
			try {
				if (AppMode.actionType == ActionType.ENCRYPT) {
					context.getContentResolver().update(MediaStore.Files.getContentUri("external"), values, "_id = ?",
							new String[] { Integer.toString(this.id) });
				}
			} catch (Exception e) {
				if (e != null) {
					e.printStackTrace();
				}
			}
		}

		SimpleDateFormat dateFormater;
		// Duration is in ms and formatted in GMT so no zone offset shifts it. For example,
		// 3,725,000 gives 01:02:05, and 125,000 gives 02:05.
		if (duration > 1000 * 60 * 60) {
			dateFormater = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		} else {
			dateFormater = new SimpleDateFormat("mm:ss", Locale.getDefault());
		}
		dateFormater.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		Date date = new Date(duration);
		String dateString = dateFormater.format(date);
		return dateFormater.format(date);
	}
}
