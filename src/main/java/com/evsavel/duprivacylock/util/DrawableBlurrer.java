package com.evsavel.duprivacylock.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Blurs a drawable (the locked app's icon) for the lock screen background: drawn very small, then
 * scaled up with filtering.
 */
public class DrawableBlurrer {
    private static final int SMALL = 12;
    private static final int LARGE = 240;

    public static Bitmap blurDrawable(Drawable drawable) {
        Bitmap small = Bitmap.createBitmap(SMALL, SMALL, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, SMALL, SMALL);
        drawable.draw(new Canvas(small));
        return Bitmap.createScaledBitmap(small, LARGE, LARGE, true);
    }
}
