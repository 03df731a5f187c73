package com.evsavel.duprivacylock.fileencrypt;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Hides files in the vault folder and brings them back. A hidden file keeps its content, so the
 * viewers can show and play it, under a new name in a folder the media scanner skips; its
 * MediaStore row is removed, so the gallery no longer lists it, and the vault index keeps where
 * it came from. Beside it lies a small preview picture for the vault list.
 */
public class PrivacyFileEncryptor {
	/**
	 * Hides and restores run one at a time.
	 */
	static final Executor executor = Executors.newSingleThreadExecutor();

	private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

	static File getVaultDir() {
		return new File(Environment.getExternalStorageDirectory(), ".privacyguard");
	}

	static boolean encryptFile(Context context, EncryptItem item) {
		if (item.getPath() == null) {
			return false;
		}
		File source = new File(item.getPath());
		File dir = getVaultDir();
		dir.mkdirs();
		try {
			new File(dir, ".nomedia").createNewFile();
		} catch (IOException e) {
		}
		String name = source.getName();
		String extension = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
		long stamp = System.currentTimeMillis();
		File hidden;
		while ((hidden = new File(dir, stamp + extension)).exists()) {
			stamp++;
		}
		// A picture decoded at a quarter of its size and cut square; none when it can't be read.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		Bitmap preview = item.type == MediaType.VIDEO
				? ThumbnailUtils.createVideoThumbnail(source.getPath(), MediaStore.Images.Thumbnails.MINI_KIND)
				: ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(source.getPath(), options), 320, 320);
		if (!move(source, hidden)) {
			return false;
		}
		FileThumbnailLoader.writeJpeg(preview, new File(AppMode.getPreviewPath(hidden.getPath())));
		EncryptManager.add(context, new EncryptItem(0, hidden.getPath(), source.getPath(), item.getDateAdded(),
				item.getDuration(), item.type));
		context.getContentResolver().delete(FILES_URI, "_id = ?", new String[] { String.valueOf(item.getId()) });
		return true;
	}

	/**
	 * Moves a hidden file back to where it came from (under a free name if that is taken) and
	 * lists it in the MediaStore again.
	 */
	static boolean recoverFileById(Context context, int id) {
		EncryptItem item = EncryptManager.getItem(context, id);
		if (item == null) {
			return false;
		}
		File target = new File(item.sourcePath);
		String name = target.getName();
		int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
		for (int i = 1; target.exists(); i++) {
			target = new File(target.getParentFile(), name.substring(0, dot) + "(" + i + ")" + name.substring(dot));
		}
		target.getParentFile().mkdirs();
		if (!move(new File(item.getPath()), target)) {
			return false;
		}
		new File(AppMode.getPreviewPath(item.getPath())).delete();
		EncryptManager.remove(context, id);
		ContentValues values = new ContentValues();
		values.put("_data", target.getPath());
		values.put("date_added", item.getDateAdded());
		values.put("media_type", item.type == MediaType.VIDEO ? 3 : 1);
		if (item.type == MediaType.VIDEO) {
			values.put("duration", item.getDuration());
		}
		context.getContentResolver().insert(FILES_URI, values);
		return true;
	}

	/**
	 * Deletes a hidden file for good.
	 */
	static void deleteFile(Context context, int id) {
		EncryptItem item = EncryptManager.getItem(context, id);
		if (item != null) {
			new File(item.getPath()).delete();
			new File(AppMode.getPreviewPath(item.getPath())).delete();
			EncryptManager.remove(context, id);
		}
	}

	/**
	 * Renames the file, or copies it and deletes the original where the two lie on different
	 * volumes. On failure the original stays where it was.
	 */
	private static boolean move(File from, File to) {
		if (from.renameTo(to)) {
			return true;
		}
		try {
			InputStream in = new FileInputStream(from);
			OutputStream out;
			try {
				out = new FileOutputStream(to);
			} catch (IOException e) {
				in.close();
				throw e;
			}
			try {
				byte[] buffer = new byte[65536];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			if (from.delete()) {
				return true;
			}
		} catch (IOException e) {
		}
		to.delete();
		return false;
	}
}
