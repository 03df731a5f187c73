/*
 * Describes an installed theme package: its name and minimum version from application meta-data
 * and its version code. Optionally it also holds a thumbnail and preview drawables read from the
 * package's own resources.
 */
package com.evsavel.duprivacylock.themes;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.evsavel.duprivacylock.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class ThemeInfo {
	public String packageName;
	public String name;
	public int minVersion;
	public int versionCode;
	public Drawable thumbnail;
	public List previews;

	public static ThemeInfo loadThemeInfo(Context context, String theme,
			boolean previews) throws PackageManager.NameNotFoundException {
		ThemeInfo info = new ThemeInfo();
		info.packageName = theme;
		// These package manager calls throw NameNotFoundException when the package is not
		// installed, and the caller gets the exception unchanged.
		ApplicationInfo app = context.getPackageManager().getApplicationInfo(
				theme, PackageManager.GET_META_DATA);
		info.name = app.metaData.getString("theme_name");
		info.minVersion = app.metaData
				.getInt("minVer");
		PackageInfo pinfo = context.getPackageManager().getPackageInfo(theme,
				0);
		info.versionCode = pinfo.versionCode;

		if (!previews)
			return info;

		Resources res = context.createPackageContext(theme,
				Context.CONTEXT_IGNORE_SECURITY).getResources();
		if (res == null)
			return info;
		int id = res.getIdentifier("thumbnail", "drawable", theme);
		if (id != 0)
			info.thumbnail = res.getDrawable(id);

		info.previews = new ArrayList();
		// Reads preview_0 up to preview_9 and stops at the first missing name; with preview_0,
		// preview_1 and preview_3 present, only the first two are loaded.
		for (int index = 0; index < 10; ++index) {
			id = res.getIdentifier(String.format(Locale.US,
					"preview_%d", new Object[] { Integer
							.valueOf(index) }), "drawable", theme);
			if (id == 0)
				break;
			info.previews.add(res.getDrawable(id));
		}

		return info;
	}

	public Drawable getThumbnail(Context context, String theme)
			throws PackageManager.NameNotFoundException {
		Drawable thumb = null;
		// "Default" maps to a bundled drawable; for any other package the result is null if it has
		// no drawable named thumbnail.
		if (theme.equals("Default"))
			thumb = context.getResources().getDrawable(
					R.drawable.default_theme_thumbnail);
		else {
			Resources res = context.createPackageContext(theme,
					Context.CONTEXT_IGNORE_SECURITY).getResources();
			if (res != null) {
				int icon = res.getIdentifier("thumbnail",
						"drawable", theme);
				if (icon != 0)
					thumb = res.getDrawable(icon);
			}
		}
		return thumb;
	}
}
