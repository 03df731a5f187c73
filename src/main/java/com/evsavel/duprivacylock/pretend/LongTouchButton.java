package com.evsavel.duprivacylock.pretend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * A button that also reports a press held for a given time. A press that fired the long touch
 * does not click.
 */
public class LongTouchButton extends Button {

    public interface LongTouchListener {
        void onLongTouch();
    }

    private LongTouchListener longTouchListener;
    private int longTouchMillis;
    private boolean fired;
    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            fired = true;
            longTouchListener.onLongTouch();
        }
    };

    public LongTouchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLongTouchListener(LongTouchListener listener, int millis) {
        longTouchListener = listener;
        longTouchMillis = millis;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fired = false;
                if (longTouchListener != null) {
                    postDelayed(fire, longTouchMillis);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(fire);
                if (fired) {
                    setPressed(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
