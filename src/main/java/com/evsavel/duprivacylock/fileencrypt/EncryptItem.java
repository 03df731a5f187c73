package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.database.Cursor;

import java.io.File;

/**
 * One file to hide or one hidden file. Made from the MediaStore, id is the MediaStore id and path
 * the file; read from the vault index, id is the index id, path the hidden file and sourcePath
 * where it came from. dateAdded is in seconds and duration in ms.
 */
public class EncryptItem {
	int id;
	String path;
	String sourcePath;
	long dateAdded;
	long duration;
	MediaType type;

	/**
	 * The MediaStore item with that id, of the media kind being listed.
	 */
	EncryptItem(Context context, int mediaStoreId) {
		load(context, AppMode.provider.idColumn + " = ?", String.valueOf(mediaStoreId));
	}

	/**
	 * The file at that path, with its MediaStore id and date when it has a row there.
	 */
	EncryptItem(Context context, String path) {
		this.path = path;
		this.dateAdded = new File(path).lastModified() / 1000;
		load(context, AppMode.provider.pathColumn + " = ?", path);
	}

	EncryptItem(int id, String path, String sourcePath, long dateAdded, long duration, MediaType type) {
		this.id = id;
		this.path = path;
		this.sourcePath = sourcePath;
		this.dateAdded = dateAdded;
		this.duration = duration;
		this.type = type;
	}

	private void load(Context context, String selection, String arg) {
		MediaFileColumns columns = AppMode.provider;
		type = columns.mediaType;
		String[] projection = type == MediaType.VIDEO
				? new String[] { columns.idColumn, columns.pathColumn, columns.dateColumn, columns.durationColumn }
				: new String[] { columns.idColumn, columns.pathColumn, columns.dateColumn };
		Cursor c = context.getContentResolver().query(columns.contentUri, projection, selection, new String[] { arg }, null);
		if (c == null) {
			return;
		}
		if (c.moveToNext()) {
			id = c.getInt(0);
			path = c.getString(1);
			dateAdded = c.getLong(2);
			if (projection.length > 3) {
				duration = c.getLong(3);
			}
		}
		c.close();
	}

	public int getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public long getDateAdded() {
		return dateAdded;
	}

	public long getDuration() {
		return duration;
	}
}
