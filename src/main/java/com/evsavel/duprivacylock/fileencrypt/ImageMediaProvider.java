package com.evsavel.duprivacylock.fileencrypt;

import android.provider.MediaStore;

/**
 * Images come from the MediaStore images table.
 */
class ImageMediaProvider extends MediaFileColumns {
	ImageMediaProvider() {
		mediaType = MediaType.IMAGE;
		contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	}
}
