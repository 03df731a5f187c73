package com.evsavel.duprivacylock.pretend;

import android.view.View;

/**
 * Host of PretendCrashFragment: receives the click on the fake crash box's OK button.
 */
public interface CrashFragmentListener {
    void onButtonOk(View view);
}
