package com.evsavel.duprivacylock.list;

import android.view.MotionEvent;

/**
 * Lets StickyLayout ask whether the list below its header is scrolled to the top.
 */
public interface OnGiveUpTouchEventListener {
    boolean isListAtTop(MotionEvent event);
}
