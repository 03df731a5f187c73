/*
 * Toggles the browser history screen between normal and edit mode: it swaps the edit icon, shows
 * or hides the edit bar, redraws the list, then flips editMode and records an analytics event.
 */
package com.evsavel.duprivacylock.logic.privacyclean;

import android.view.View;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.util.Analytics;

class BrowserEditClickListener implements View.OnClickListener {

	final BrowserHistoryAcitivity browserActivity;

	BrowserEditClickListener(BrowserHistoryAcitivity browserActivity) {
		this.browserActivity = browserActivity;
	}

	@Override
	public void onClick(View v) {
		// The branch reads the state before the flip, and editMode is inverted only after the
		// views change, so true here means the bar is being hidden.
		if(browserActivity.editMode){
			//if browserActivity is edit mode,entry common mode.
			Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("browser_history", "bhrbc", 1);//restore to common mode in browser history page.
			browserActivity.editImage.setBackgroundResource(R.drawable.main_edit);
			browserActivity.editLayout.setVisibility(View.GONE);
			browserActivity.adapter.notifyDataSetChanged();
		}else{
			browserActivity.editImage.setBackgroundResource(R.drawable.corrort_bg);
			browserActivity.editLayout.setVisibility(View.VISIBLE);
			browserActivity.adapter.notifyDataSetChanged();
		}
	    browserActivity.editMode = !browserActivity.editMode;
		Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("browser_history", "bhebc", 1);
	}
}
