/*
 * Settings hub screen: each row opens a sub-screen or runs an action through the single onClick
 * switch, and most clicks send a numbered statistics event first. The uninstall-protection row
 * depends on AppsReceiver: its switch is reset from the live admin state at creation and on every
 * resume, and the row is hidden when the device cannot show the admin-grant screen. onStart
 * refreshes the statistics dialog once it exists and shows or hides its row through
 * StatisticsConfig. onResume updates the break-in badge and the advanced-protection label.
 */
package com.evsavel.duprivacylock.set;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.advancedprotection.sdk.SelfProtectManager;
import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.statistics.StatisticsConfig;
import com.evsavel.duprivacylock.statistics.StatisticsDialog;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.facecapture.BreakInAlertRecordActivity;
import com.evsavel.duprivacylock.obj.AppsReceiver;
import com.evsavel.duprivacylock.pretend.PretendMainActivity;
import com.evsavel.duprivacylock.view.SwitchView;

public class SettinghomeActivity extends LockBaseActivity implements OnClickListener {
	
	private ImageView homeButton;
	private RelativeLayout	starsButton;
	private RelativeLayout applockButton;
	private RelativeLayout passwordButton;
	private RelativeLayout pretendingButton;
	private RelativeLayout breakInButton;
	SwitchView prevent_uninstall_switch;
	RelativeLayout prevent_uninstall;
	private RelativeLayout	feedbackButton;
	private RelativeLayout aboutButton;
	/**
	 * Created on the first statistics click and reused afterwards; onStart refreshes it only once
	 * it exists.
	 */
	private StatisticsDialog statistics_dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_settinghome);
		// Views must be looked up here, because onResume runs after onCreate and dereferences
		// prevent_uninstall_switch.
		initViews();
	}
	
	private void initViews() {
		feedbackButton = (RelativeLayout) findViewById(R.id.user_feedback);
		feedbackButton.setOnClickListener(this);
		aboutButton = (RelativeLayout) findViewById(R.id.setting_about);
		aboutButton.setOnClickListener(this);
		starsButton = (RelativeLayout) findViewById(R.id.giveus_stars);
		starsButton.setOnClickListener(this);
		homeButton = (ImageView) findViewById(R.id.set_homebutton);
		homeButton.setOnClickListener(this);
		applockButton = (RelativeLayout) findViewById(R.id.applock_settings);
		applockButton.setOnClickListener(this);
		passwordButton = (RelativeLayout) findViewById(R.id.password_settings);
		passwordButton.setOnClickListener(this);
		pretendingButton = (RelativeLayout) findViewById(R.id.pretending_settings);
		pretendingButton.setOnClickListener(this);
		breakInButton = (RelativeLayout) findViewById(R.id.break_in_settings);
		breakInButton.setOnClickListener(this);
		prevent_uninstall_switch = (SwitchView) findViewById(R.id.prevent_uninstall_switch);
		// The stored flag is first overwritten with the live admin state, so the switch starts
		// from the system's answer rather than from a possibly stale preference.
		AppPreferences.setDeviceAdminEnabled(getApplicationContext(), AppsReceiver.isAdminActive2(this));
		prevent_uninstall_switch.setChecked(AppPreferences.isDeviceAdminEnabled(getApplicationContext()));
		prevent_uninstall = (RelativeLayout) findViewById(R.id.prevent_uninstall);
		// The click listener is attached only when an activity can grant admin rights; otherwise
		// GONE removes the row and its space from the layout.
		if(AppsReceiver.isAdminResolvable(this))
			prevent_uninstall.setOnClickListener(new PreventUninstallClickListener(this));
		else
			prevent_uninstall.setVisibility(View.GONE);
				
		String sdkVersion = android.os.Build.VERSION.RELEASE;
		((RelativeLayout)findViewById(R.id.self_defence)).setOnClickListener(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (null != statistics_dialog){
			statistics_dialog.refresh();
		}
		// Checked on every start, so the row's visibility follows StatisticsConfig each time the
		// user comes back from another screen.
		if (StatisticsConfig.shouldHideSetting(this)){
			findViewById(R.id.statistics_settings).setVisibility(View.GONE);
		}else {
			findViewById(R.id.statistics_settings).setVisibility(View.VISIBLE);
			findViewById(R.id.statistics_settings).setOnClickListener(this);
		}
        	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 re-enables the uninstall-protection row whatever the outcome, while the
		// two statistics calls are made only on RESULT_OK.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				StatisticsAgent.getInstance().onEvent(104521);
				StatisticsAgent.getInstance().reportValue(304505, 1);
			}
			prevent_uninstall.setEnabled(true);
		}
	}
		
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.break_in_settings:
			startActivity(new Intent(this, BreakInAlertRecordActivity.class));
			StatisticsAgent.getInstance().onEvent(104564);
			break;
		case R.id.applock_settings:
			StatisticsAgent.getInstance().onEvent(104503);
			startActivity(new Intent(SettinghomeActivity.this, ApplockSettingsActivity.class));
			break;
		case R.id.password_settings:
			StatisticsAgent.getInstance().onEvent(104524);
			startActivity(new Intent(this, PasswordSettingsActivity.class));
			break;
		case R.id.statistics_settings:
			if (statistics_dialog == null)
				statistics_dialog = new StatisticsDialog(this);
			
			statistics_dialog.showDialog();
			break;
		case R.id.pretending_settings:
			StatisticsAgent.getInstance().onEvent(104514);
			startActivity(new Intent(SettinghomeActivity.this, PretendMainActivity.class));
			break;
		case R.id.self_defence:
			startActivity(new Intent(SettinghomeActivity.this, AdvancedProtection.class));
			break;
		case R.id.user_feedback:
			StatisticsAgent.getInstance().onEvent(104522);
			startActivity(new Intent(SettinghomeActivity.this, FeedbackActivity.class));
			break;
		case R.id.giveus_stars:
			StatisticsAgent.getInstance().onEvent(104512);
			String packageName = AppPreferences.getPackageName(getApplicationContext());
	        try {
	        	// Tries the market: scheme restricted to the com.android.vending package first. If
	        	// no activity handles it, the web details URL is tried, and if that also fails a
	        	// custom toast is shown instead of crashing.
	        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
	            intent.setPackage("com.android.vending");
	        	startActivity(intent);
	        } catch (ActivityNotFoundException e){
		        try {
		        	Uri uri = Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", packageName));
		            startActivity(new Intent(Intent.ACTION_VIEW, uri));
		        } catch (ActivityNotFoundException anf2){
		        	showCustomToast(R.drawable.forbidden_bottom, getString(R.string.themes_noapp));
		        }
	        }
			break;
		case R.id.setting_about:
			StatisticsAgent.getInstance().onEvent(104513);
			startActivity(new Intent(SettinghomeActivity.this, AboutActivity.class));
			break;
		case R.id.set_homebutton:
			startActivity(new Intent(SettinghomeActivity.this, HomeActivity.class));
			// finish closes this screen after starting HomeActivity, so Back from home does not
			// return here.
			finish();
			break;
		}
	}
	@Override
	protected void onResume() {
		// Read from the live admin state before super.onResume, so a change made in system
		// settings while this screen was hidden is shown on return.
		prevent_uninstall_switch.setChecked(AppsReceiver.isAdminActive2(this));
		super.onResume();
		// INVISIBLE hides the badge but keeps its space, so the row layout does not shift.
		findViewById(R.id.break_in_rednotice).setVisibility(LockSettings.hasNewBreakInRecord() ? View.VISIBLE : View.INVISIBLE);
		// Shows on only when the protection service exists and the self-defence preference is
		// enabled; if either is missing the label reads off.
		if(SelfProtectManager.hasProtectionService(this) && AppPreferences.isSelfDefenceEnabled(this))
	        ((TextView)findViewById(R.id.advanced_protection_state)).setText(R.string.on);
		else
			 ((TextView)findViewById(R.id.advanced_protection_state)).setText(R.string.off);
	}
	
	/**
	 * Replaces the toast's default view with the inflated pretend_toast layout, centred on screen,
	 * showing the given drawable as the icon next to the text.
	 */
	private void showCustomToast(int resid, String text){
		final Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		View view = getLayoutInflater().inflate(R.layout.pretend_toast, null);
		((TextView)(view.findViewById(R.id.pretend_toast_text))).setText(text);
		((ImageView)(view.findViewById(R.id.pretend_toast_icon))).setImageDrawable(getResources().getDrawable(resid));
		toast.setView(view);
		toast.show();
	}
	
}
