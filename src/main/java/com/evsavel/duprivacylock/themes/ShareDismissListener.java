/*
 * Runs when the share popup closes by any route and clears the translucent tint that
 * showSharePopup put over the preview, so the mask is transparent again.
 */
package com.evsavel.duprivacylock.themes;

import android.widget.PopupWindow;

import com.evsavel.duprivacylock.R;

class ShareDismissListener implements PopupWindow.OnDismissListener {
	final ThemesDetailLocalActivity activity;
	
	ShareDismissListener(ThemesDetailLocalActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		// 更新半透明预览背景为透明
		activity.backgroundImage.setImageResource(R.color.transparent);
	}
}
