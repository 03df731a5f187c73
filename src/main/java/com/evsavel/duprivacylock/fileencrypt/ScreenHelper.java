package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen measures for the thumbnail grid and the players.
 */
class ScreenHelper {

	/**
	 * One column per 100 dp of the screen's shorter side, from 1 to 4, so it stays the same when
	 * the screen turns.
	 */
	static int getColumnCount(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int shortSideDp = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density);
		return Math.max(1, Math.min(4, shortSideDp / 100));
	}

	static Point getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}
}
