/*
 * Activity that finishes itself as soon as it starts.
 */
package com.evsavel.duprivacylock;

import android.app.Activity;

public class ManageSpaceActivity extends Activity{
	
	@Override
	protected void onStart() {
		super.onStart();
		finish();
	}

}
