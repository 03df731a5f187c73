package com.evsavel.duprivacylock.fileencrypt;

import android.net.Uri;

/**
 * The MediaStore table one kind of media is listed from, and the names of its columns.
 */
public class MediaFileColumns {
	MediaType mediaType;
	Uri contentUri;
	String idColumn = "_id";
	String pathColumn = "_data";
	String dateColumn = "date_added";
	String durationColumn = "duration";
}
