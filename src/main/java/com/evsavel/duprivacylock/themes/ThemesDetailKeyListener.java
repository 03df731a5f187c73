/*
 * Dialog key listener that consumes the search key by returning true and passes every other key on
 * by returning false.
 */
package com.evsavel.duprivacylock.themes;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ThemesDetailKeyListener implements DialogInterface.OnKeyListener {
    final ThemesDetailActivity activity;

    ThemesDetailKeyListener(ThemesDetailActivity activity) {
        this.activity = activity;
    }
	
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_SEARCH)
			return true;
		return false;
	}
}
