/*
 * Shows the about screen. onCreate inflates the layout, makes the help e-mail text selectable,
 * reads the stored package name and then calls initViews. initViews sends back-button and
 * privacy-link taps to onClick and fills in the installed version name.
 */
package com.evsavel.duprivacylock.set;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;

public class AboutActivity extends LockBaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView privateLink;
	private TextView versionView;
	String noAppMessage;
	String appId;
	private TextView helpEmailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_about);
		helpEmailView=(TextView)findViewById(R.id.help_email);
		helpEmailView.setTextIsSelectable(true);
		appId = AppPreferences.getPackageName(getApplicationContext());
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.about_backbutton);
		backButton.setOnClickListener(this);

		privateLink = (TextView) findViewById(R.id.about_text1);
		privateLink.setOnClickListener(this);

		versionView = (TextView) findViewById(R.id.about_version);
		noAppMessage = getString(R.string.themes_noapp);
		// Looks up this app's own package with no flags. If that throws NameNotFoundException, the
		// version view keeps its layout text and only a stack trace is logged.
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		String version;
		int versionCode;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
			versionCode = pi.versionCode;
			versionView.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Routes clicks by view id: the back arrow closes the screen, the first text line opens
		// PrivacyPolicyActivity, and any other id is ignored.
		switch (v.getId()) {
		case R.id.about_backbutton:
			finish();
			break;
		case R.id.about_text1:
			intent = new Intent(this, PrivacyPolicyActivity.class);
			startActivity(intent);
			break;
		}
	}


}
