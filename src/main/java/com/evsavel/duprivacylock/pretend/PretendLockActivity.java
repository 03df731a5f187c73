package com.evsavel.duprivacylock.pretend;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.evsavel.duprivacylock.R;

/**
 * The cover shown before this app's own password screen: a fake crash box (mode 1) or a fake
 * fingerprint scanner (mode 2, the "mode" extra). Its OK button, or the first scanner button, gives
 * RESULT_OK so the real lock screen shows; back gives RESULT_CANCELED.
 */
public class PretendLockActivity extends Activity implements CrashFragmentListener, LockFingerFragmentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment cover = getIntent().getIntExtra("mode", 1) == 1
                    ? new PretendCrashFragment() : new PretendLockFingerFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, cover).commit();
        }
    }

    @Override
    public void onButtonOk(View view) {
        reveal();
    }

    @Override
    public void onButtonFinger(View view) {
        if (view.getId() == R.id.pretend_finger_btn_finger1) {
            reveal();
        }
    }

    void reveal() {
        setResult(RESULT_OK);
        finish();
    }
}
