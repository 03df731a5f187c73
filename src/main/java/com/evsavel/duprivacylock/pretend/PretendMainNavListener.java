/*
 * Routes PretendMainActivity's back and help buttons to onButtonBack and onButtonHelp by view id;
 * clicks from other views are ignored.
 */
package com.evsavel.duprivacylock.pretend;

import android.view.View;

import com.evsavel.duprivacylock.R;

class PretendMainNavListener implements View.OnClickListener {
    final PretendMainActivity activity;

    PretendMainNavListener(PretendMainActivity pretendMainActivity) {
        this.activity = pretendMainActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pretend_btn_back:
                activity.onButtonBack(view);
                break;
            // As the last case it needs no break; a case added after it would need one, or help
            // clicks would fall through into it.
            case R.id.pretend_btn_help:
                activity.onButtonHelp(view);
        }


    }
}
