// Stand-in for the lock9 library's Lock9View (that library is not served); written from its
// callers: a 3x3 pattern view that reports the drawn nodes ('1'..'9') to its a_2 callback.
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class Lock9View extends View {
    /** Set by the host before inflating: true on the reset screens. */
    public static boolean a = false;
    /** Package of the theme that only works with the pattern lock. */
    public static final String b_3 = "com.evsavel.theme.game";

    private static final long CLEAR_DELAY = 600;
    private final ArrayList<Integer> nodes = new ArrayList<Integer>();
    private final Rect[] rects = new Rect[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private a_2 callBack;
    private Vibrator vibrator;
    private boolean hideDrawPattern;
    private boolean error;
    private float touchX = -1, touchY = -1;
    private final Runnable clearTask = new Runnable() {
        public void run() {
            clearPattern();
        }
    };

    public Lock9View(Context context) {
        super(context);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(a_2 callBack) {
        this.callBack = callBack;
    }

    public void setVibrator(Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    public void setHideDrawPattern(boolean hide) {
        hideDrawPattern = hide;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left, h = bottom - top;
        int cell = Math.min(w, h) / 3;
        int x0 = (w - cell * 3) / 2, y0 = (h - cell * 3) / 2, r = cell / 4;
        for (int i = 0; i < 9; i++) {
            int cx = x0 + cell * (i % 3) + cell / 2, cy = y0 + cell * (i / 3) + cell / 2;
            rects[i] = new Rect(cx - r, cy - r, cx + r, cy + r);
        }
        if (callBack != null) {
            callBack.a(screenRects());
        }
    }

    private Rect[] screenRects() {
        int[] xy = new int[2];
        getLocationOnScreen(xy);
        Rect[] out = new Rect[9];
        for (int i = 0; i < 9; i++) {
            out[i] = new Rect(rects[i]);
            out[i].offset(xy[0], xy[1]);
        }
        return out;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || rects[0] == null) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            removeCallbacks(clearTask);
            clearPattern();
            // fall through: the first touch may already hit a node
        case MotionEvent.ACTION_MOVE:
            touchX = event.getX();
            touchY = event.getY();
            hitNode((int) touchX, (int) touchY);
            break;
        case MotionEvent.ACTION_UP:
            touchX = touchY = -1;
            if (!nodes.isEmpty()) {
                StringBuilder pwd = new StringBuilder();
                for (int n : nodes) {
                    pwd.append((char) ('1' + n));
                }
                error = callBack != null && !callBack.a(pwd.toString());
                postDelayed(clearTask, CLEAR_DELAY);
            }
            break;
        }
        invalidate();
        return true;
    }

    private void hitNode(int x, int y) {
        for (int i = 0; i < 9; i++) {
            if (rects[i].contains(x, y) && !nodes.contains(i)) {
                nodes.add(i);
                if (vibrator != null) {
                    vibrator.vibrate(30);
                }
                if (callBack != null) {
                    Rect r = screenRects()[i];
                    callBack.a(i, new PointF(r.exactCenterX(), r.exactCenterY()), r);
                }
            }
        }
    }

    private void clearPattern() {
        boolean had = !nodes.isEmpty();
        nodes.clear();
        error = false;
        invalidate();
        if (had && callBack != null) {
            callBack.a();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rects[0] == null) {
            return;
        }
        boolean show = !hideDrawPattern;
        int on = !isEnabled() ? Color.GRAY : error ? Color.RED : Color.rgb(0x2e, 0x9e, 0x4f);
        paint.setStrokeWidth(rects[0].width() / 6f);
        if (show) {
            paint.setColor(on);
            for (int i = 1; i < nodes.size(); i++) {
                Rect p = rects[nodes.get(i - 1)], q = rects[nodes.get(i)];
                canvas.drawLine(p.exactCenterX(), p.exactCenterY(), q.exactCenterX(), q.exactCenterY(), paint);
            }
            if (!nodes.isEmpty() && touchX >= 0) {
                Rect p = rects[nodes.get(nodes.size() - 1)];
                canvas.drawLine(p.exactCenterX(), p.exactCenterY(), touchX, touchY, paint);
            }
        }
        for (int i = 0; i < 9; i++) {
            paint.setColor(show && nodes.contains(i) ? on : isEnabled() ? Color.LTGRAY : Color.DKGRAY);
            canvas.drawCircle(rects[i].exactCenterX(), rects[i].exactCenterY(), rects[i].width() / 2f, paint);
        }
    }
}
