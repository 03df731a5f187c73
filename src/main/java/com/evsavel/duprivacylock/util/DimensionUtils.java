package com.evsavel.duprivacylock.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size helpers.
 */
public class DimensionUtils {
    /**
     * Screen width, in dp, that the layout sizes were made for.
     */
    private static final float DESIGN_WIDTH_DP = 360f;

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Scales a pixel size by the screen's width against the design width.
     */
    public static int adaptSize(Context context, int px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (px * metrics.widthPixels / (DESIGN_WIDTH_DP * metrics.density));
    }

    /**
     * How far a card slides out: the screen width.
     */
    public static int getSlideDistance(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
