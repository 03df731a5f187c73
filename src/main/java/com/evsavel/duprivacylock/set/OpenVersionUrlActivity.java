/*
 * Opens an update page and finishes at once, without setting a layout. For the Google Play build
 * channel it opens the app's store listing by package name, first in the store app, then in any
 * handler of the web listing URL, and shows a toast if neither can open it. For other channels it
 * opens the "versionUrl" extra if one is present.
 */
package com.evsavel.duprivacylock.set;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.BuildChannel;
import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;

public class OpenVersionUrlActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StatisticsAgent.getInstance().onEvent(107508);
		super.onCreate(savedInstanceState);
		Intent intent = null;
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("versionUrl");
		final String appId = AppPreferences.getPackageName(getApplicationContext());
		if (BuildChannel.channel.equals("GooglePlay")) {
			try {
				intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("market://details?id=" + appId));
				// Limiting the intent to the store package makes startActivity throw
				// ActivityNotFoundException when that app is absent, which triggers the web URL
				// fallback.
				intent.setPackage("com.android.vending");
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				try {
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appId);
					intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (ActivityNotFoundException e1) {
					showPretendToast(R.drawable.toast_info, getString(R.string.themes_noapp));
				}
			}
		} else {
			// A missing url just finishes; a url that no app can handle shows the toast first.
			if (url != null) {
				try {
					Uri uri = Uri.parse(url);
					intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					showPretendToast(R.drawable.toast_info, getString(R.string.themes_noapp));
				}
			}
		}
		finish();
	}

	private void showPretendToast(int resIcon, String text) {
		Toast toast = Toast.makeText(getApplicationContext(), text,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.pretend_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.pretend_toast_text);
		tv.setText(text);
		ImageView iv = (ImageView) layout
				.findViewById(R.id.pretend_toast_icon);
		iv.setImageDrawable(getResources().getDrawable(resIcon));
		toast.setView(layout);
		toast.show();
	}
}
