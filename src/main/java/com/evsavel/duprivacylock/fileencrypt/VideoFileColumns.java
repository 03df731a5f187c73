package com.evsavel.duprivacylock.fileencrypt;

import android.provider.MediaStore;

/**
 * Videos come from the MediaStore files table, which has the media_type column the video listing
 * filters on.
 */
class VideoFileColumns extends MediaFileColumns {
	VideoFileColumns() {
		mediaType = MediaType.VIDEO;
		contentUri = MediaStore.Files.getContentUri("external");
	}
}
