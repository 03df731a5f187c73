/*
 * Shows the privacy policy from bundled HTML assets in a WebView, choosing a language-specific
 * file when one exists; the back button closes the screen.
 */
package com.evsavel.duprivacylock.set;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;

import java.io.IOException;
import java.util.Locale;

public class PrivacyPolicyActivity extends LockBaseActivity implements View.OnClickListener{

	ImageView backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_privacy_policy);
		backButton =(ImageView)findViewById(R.id.policy_backbutton);
		backButton.setOnClickListener(this);
		
		final String appId = AppPreferences.getPackageName(this);
		String language = Locale.getDefault().getLanguage();
		AssetManager am = getAssets();
		
		// Package names containing this marker use their own set of policy files; all others use
		// the plain set.
		if (appId.contains("simeji")) {
			try {
				// Opening and closing the asset only tests that the file exists, for example
				// policy-fr-…html for French. An IOException falls back to the file without a
				// language part.
				am.open("policy-"+language+"-simeji.html").close();
				((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/policy-"+language+"-simeji.html");
			} catch (IOException e) {
				((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/policy-simeji.html");
				e.printStackTrace();
			}
		} else {
			try {
				// Same existence test for the plain set: French loads policy-fr.html if bundled,
				// otherwise policy.html.
				am.open("policy-"+language+".html").close();
				((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/policy-" + language + ".html");
			} catch (IOException e) {
				((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/policy.html");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.policy_backbutton:
			finish();
			break;
		}
	}

}
