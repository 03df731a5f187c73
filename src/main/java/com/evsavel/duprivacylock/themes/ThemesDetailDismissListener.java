/*
 * When the popup closes, sets maskImage to the transparent color resource, replacing whatever
 * image the mask view was showing.
 */
package com.evsavel.duprivacylock.themes;

import android.widget.PopupWindow;

import com.evsavel.duprivacylock.R;

class ThemesDetailDismissListener implements PopupWindow.OnDismissListener {
    final ThemesDetailActivity activity;

    ThemesDetailDismissListener(ThemesDetailActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onDismiss() {
		activity.maskImage.setImageResource(R.color.transparent);
	}
	
}
