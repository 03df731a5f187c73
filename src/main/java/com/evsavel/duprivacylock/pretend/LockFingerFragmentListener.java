package com.evsavel.duprivacylock.pretend;

import android.view.View;

/**
 * Host of PretendLockFingerFragment: receives the click on one of the fake scanner's buttons.
 */
public interface LockFingerFragmentListener {
    void onButtonFinger(View view);
}
