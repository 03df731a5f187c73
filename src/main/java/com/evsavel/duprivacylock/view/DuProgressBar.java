package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning loading indicator.
 */
public class DuProgressBar extends ProgressBar {
    public DuProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
