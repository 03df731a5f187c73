package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Progress bar under the scan: fills from the left up to scanProgress pixels.
 */
public class NewBottomScanView extends View {
    int scanProgress = 0;
    private final Paint paint = new Paint();

    public NewBottomScanView(Context context) {
        super(context);
        paint.setColor(0xff59c4fb);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, scanProgress, getHeight(), paint);
    }
}
