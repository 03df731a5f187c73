package com.evsavel.duprivacylock.pretend;

import android.view.View;

/**
 * Host of PretendFingerFragment: receives the click on the fake scanner's button.
 */
public interface FingerFragmentListener {
    void onButtonFinger(View view);
}
