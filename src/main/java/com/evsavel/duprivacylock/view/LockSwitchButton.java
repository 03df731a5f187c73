package com.evsavel.duprivacylock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Lock toggle of the app and system-function rows: checked means locked. A tap flips it before
 * its click listener runs.
 */
public class LockSwitchButton extends CheckBox {

    public LockSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
