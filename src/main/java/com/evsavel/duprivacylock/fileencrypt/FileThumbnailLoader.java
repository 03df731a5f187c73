package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image source of the media loaders. For a file:// video the base downloader hands out a frame of
 * the video, so video thumbnails load like pictures.
 */
class FileThumbnailLoader extends BaseImageDownloader {

	FileThumbnailLoader(Context context) {
		super(context);
	}

	/**
	 * Keeps the thumbnail of a file in the thumbnail cache.
	 */
	static void saveThumbnail(Bitmap bitmap, String path) {
		writeJpeg(bitmap, new File(AppMode.thumbnailPath(path, false, true)));
	}

	static boolean writeJpeg(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}
}
