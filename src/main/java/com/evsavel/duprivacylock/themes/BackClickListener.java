/*
 * Closes the local theme detail screen when its back control is clicked, by finishing the activity
 * it holds.
 */
package com.evsavel.duprivacylock.themes;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ThemesDetailLocalActivity activity;
	
	BackClickListener(ThemesDetailLocalActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 返回主题列表
		activity.finish();
	}
}
