/*
 * Key listener for ThemeApplyListener's tip dialog: returning true consumes the search key, while
 * every other key gets false and is handled as usual.
 */
package com.evsavel.duprivacylock.themes;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TipDialogKeyListener implements DialogInterface.OnKeyListener {
	final ThemeApplyListener owner;
	
	TipDialogKeyListener(ThemeApplyListener owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;
		return false;
	}
}
