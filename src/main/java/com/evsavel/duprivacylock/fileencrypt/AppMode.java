package com.evsavel.duprivacylock.fileencrypt;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import com.evsavel.duprivacylock.AppLockerApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the media screens: what they do with the items and which media they list. Each
 * screen sets both from its "action" and "media" extras.
 */
public class AppMode {
	public static ActionType actionType = ActionType.ENCRYPT;
	public static MediaFileColumns provider = new ImageMediaProvider();
	/**
	 * Pixels per dp, filled by the list screens.
	 */
	public static float density;

	public static boolean isImageMode() {
		return provider.mediaType == MediaType.IMAGE;
	}

	public static boolean isVideoMode() {
		return provider.mediaType == MediaType.VIDEO;
	}

	/**
	 * Files can be hidden only while the vault has its key.
	 */
	static boolean isActive() {
		return KeyHolder.getKey() != null;
	}

	/**
	 * Selection statistics are always reported; the app has no setting that turns them off.
	 */
	static boolean isReportEnabled() {
		return true;
	}

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	static int[] toArray(List<Integer> ids) {
		int[] result = new int[ids.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ids.get(i);
		}
		return result;
	}

	static ArrayList<Integer> toList(int[] ids) {
		ArrayList<Integer> result = new ArrayList<Integer>(ids.length);
		for (int id : ids) {
			result.add(id);
		}
		return result;
	}

	/**
	 * The view itself or its nearest parent with that id; null when there is none.
	 */
	static View findParentById(View view, int id) {
		while (view != null && view.getId() != id) {
			ViewParent parent = view.getParent();
			view = parent instanceof View ? (View) parent : null;
		}
		return view;
	}

	/**
	 * A hidden file's preview picture lies beside it under its name without the extension.
	 */
	static String getPreviewPath(String path) {
		int dot = path.lastIndexOf('.');
		return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
	}

	/**
	 * Where the thumbnail of a file is kept: for a hidden file its preview, for any other file a
	 * file in the app's thumbnail cache, whose folder is made when mkdirs is set.
	 */
	static String thumbnailPath(String path, boolean hidden, boolean mkdirs) {
		if (hidden) {
			return getPreviewPath(path);
		}
		File dir = new File(AppLockerApplication.getInstance().getCacheDir(), "thumbnails");
		if (mkdirs) {
			dir.mkdirs();
		}
		return new File(dir, Integer.toHexString(path.hashCode())).getPath();
	}

	/**
	 * Opens the app store page of a package.
	 */
	public static void openInstallPage(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
