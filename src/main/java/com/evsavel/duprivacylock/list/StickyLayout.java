package com.evsavel.duprivacylock.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header above the content. While sticky, dragging up
 * shrinks the header, and dragging down grows it back once the listener reports the list at its
 * top.
 */
public class StickyLayout extends LinearLayout {
    private OnGiveUpTouchEventListener giveUpListener;
    private boolean sticky = true;
    private int headerFullHeight = -1;
    private float lastY;
    private final int touchSlop;

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
        giveUpListener = listener;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerFullHeight < 0 && getChildCount() > 1) {
            headerFullHeight = getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!sticky || headerFullHeight <= 0) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - lastY;
            int headerHeight = getChildAt(0).getHeight();
            if (dy < -touchSlop && headerHeight > 0) {
                return true;
            }
            if (dy > touchSlop && headerHeight < headerFullHeight
                    && (giveUpListener == null || giveUpListener.isListAtTop(ev))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE && headerFullHeight > 0) {
            View header = getChildAt(0);
            int height = (int) (header.getHeight() + ev.getY() - lastY);
            header.getLayoutParams().height = Math.max(0, Math.min(headerFullHeight, height));
            header.requestLayout();
            lastY = ev.getY();
        }
        return true;
    }
}
