/*
 * Treats every message the same, whatever its code: shows the no-network layout and makes the
 * bottom layout invisible while it keeps its space.
 */
package com.evsavel.duprivacylock.themes;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ThemesDetailHandler extends Handler {
    final ThemesDetailActivity activity;

    ThemesDetailHandler(ThemesDetailActivity activity) {
        this.activity = activity;
    }
	
    @Override
    public void handleMessage(Message msg) {
    	activity.noNetworkLayout.setVisibility(View.VISIBLE);
    	activity.bottomLayout.setVisibility(View.INVISIBLE);
    }
}
