/*
 * Runs the app's home screen: a set of tiles that each open a feature screen, counters read from
 * stored preferences, and a settings popup leading to password, feedback, rating, update and about
 * pages. onCreate loads launch, rating and version state from AppPreferences and wires the views;
 * onResume refreshes counters and red badges each time the screen returns and starts a background
 * theme-update check. A rate prompt appears only after the home screen has been opened more than
 * once, no rating is recorded, and the installed version code is above the one stored at the last
 * complaint. Clicks from the main layout and from both popups all go through one onClick switch,
 * and most branches log an analytics event next to starting an activity. A camera handle may be
 * opened on create and is released in onStop.
 */
package com.evsavel.duprivacylock;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.call.CallMainActivity;
import com.evsavel.duprivacylock.fileencrypt.ActionType;
import com.evsavel.duprivacylock.fileencrypt.EncryptManager;
import com.evsavel.duprivacylock.fileencrypt.MediaType;
import com.evsavel.duprivacylock.fileencrypt.PinnedPrivateImagesActivity;
import com.evsavel.duprivacylock.list.LockEncryActivity;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.facecapture.BreakInAlertRecordActivity;
import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.lock.api.LockManager;
import com.evsavel.duprivacylock.logic.privacyclean.privacyMainAcitvity;
import com.evsavel.duprivacylock.service.ActvityInterceptService;
import com.evsavel.duprivacylock.set.AboutActivity;
import com.evsavel.duprivacylock.set.FeedbackActivity;
import com.evsavel.duprivacylock.set.SettingsPwdActivity;
import com.evsavel.duprivacylock.systemLock.SystemLockPrefs;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.HttpHelper;
import com.evsavel.duprivacylock.util.SecurityChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the main tiles and for views inside both inflated popups, so
 * every clickable id, in the layout or in a popup, must have a case in onClick.
 */
public class HomeActivity extends LockBaseActivity implements
		View.OnClickListener {
	private ImageView widget1Image;
	private ImageView widget2Image;
	private ImageView widget3Image;
	private ImageView widget4Image;
	private ImageView widget5Image;
	private ImageView systemLockImage;
	private PopupWindow settingsPopup;
	private ImageButton popupButton;
	private ImageView callRedNotice;
	private ImageView themeRedNotice;
	/**
	 * Resolved from LogicRegistry in onCreate; its locked count decides whether the call badge is
	 * shown in onResume.
	 */
	private LockManager privateItemStore;
	/**
	 * Non-null only after a successful open in onCreate while the show-reminder preference is set;
	 * onStop releases it and sets it back to null.
	 */
	Camera camera = null;

	// Index of the UI language: 0 default, 1 Japanese, 2 Chinese.
	public static int languageIndex = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_activity);
		Analytics
				.getInstance(getApplicationContext())
				.recordEvent("set_pwd", "fgeh", Integer.valueOf(1));
		callRedNotice = (ImageView) findViewById(R.id.call_rednotice);
		privateItemStore = (LockManager) LogicRegistry.getInstance().resolve(LockManager.class);
		
        this.popupButton = (ImageButton) findViewById(R.id.button_popup);
        popupButton.setOnClickListener(this);
        // These preference values are read once per create; checkRatePrompt compares them, so
        // changes saved later reach this instance only when it is created again.
        this.launchCount = AppPreferences.getOpenHomeActivityCount(this);
        this.hasRated = AppPreferences.isGive5Stars(this);
        this.savedVersionCode = AppPreferences.getComplainVersion(this);
        this.versionCode = getVersionCode();
        // Cached for requestThemeUpdate, which sends it as pkName; onCreate runs before onResume,
        // so it is set before the first update check.
        this.packageName = AppPreferences.getPackageName(this);
        
        initViews();
        this.popupButton.setVisibility(View.VISIBLE);
        
        StatisticsAgent.getInstance().onEvent(100016);

		// Open camera when activity starts.
		if (AppPreferences
				.isShowReminder(getApplicationContext())) {
			try {
				// If open throws, camera was never assigned and stays null; the reminder flag is
				// cleared either way, so this open is tried on one create only.
				camera = Camera.open(1);
			} catch (Exception e) {
				if (camera != null) {
					camera.release();
					camera = null;
				}

				e.printStackTrace();
			}
			AppPreferences
					.setShowReminder(getApplicationContext(), false);
		}
		
		// Flushes the events queued so far, including the set_pwd event logged at the start of
		// onCreate.
		Analytics.getInstance(AppLockerApplication.getInstance()).flush();
	}
	
	private void initViews() {
		
		// Called on every create; starting a service that is already running delivers another
		// start command rather than a second instance.
		startService(new Intent(this, ActvityInterceptService.class));

		this.maskImage = (ImageView) findViewById(R.id.home_image_mask);
        this.starsLayout = (LinearLayout)findViewById(R.id.button_popup_stars);
        
        // handler is built during field initialization, so it already exists here; message 168
        // reaches it about one second later.
        this.handler.sendEmptyMessageDelayed(168, 1000L);
		
		widget1Image = (ImageView) findViewById(R.id.main_widget1_bk);
		widget1Image.setOnClickListener(this);
		widget2Image = (ImageView) findViewById(R.id.main_widget2_bk);
		widget2Image.setOnClickListener(this);
		widget3Image = (ImageView) findViewById(R.id.main_widget3_bk);
		widget3Image.setOnClickListener(this);
		widget4Image = (ImageView) findViewById(R.id.main_widget4_bk);
		widget4Image.setOnClickListener(this);
		widget5Image = (ImageView) findViewById(R.id.main_widget5_bk);
		widget5Image.setOnClickListener(this);
		themeRedNotice = (ImageView) findViewById(R.id.theme_rednotice);
		systemLockImage = (ImageView) findViewById(R.id.main_widget_system_lock_bk);
		systemLockImage.setOnClickListener(this);
		// Recomputed on every create, so a locale change that recreates the activity updates this
		// shared static value.
		languageIndex = languageToIndex(getResources().getConfiguration().locale
				.getLanguage());
	}
	
	@Override
	public void onClick(View view2) {
		// Final yet assigned in several cases; Java accepts this because each path assigns it at
		// most once and then returns.
		final Intent i;
        switch (view2.getId()) {
            // Pressing the menu button while the settings popup is showing dismisses it instead of
            // opening another.
            case R.id.button_popup:
            	Analytics.getInstance(getApplicationContext()).recordEvent("set_pwd", "mchm", Integer.valueOf(1));
                this.toggleSettingsPopup();
                return;
            case R.id.button_popup_stars:
            	StatisticsAgent.getInstance().onEvent(107503);
                this.showStarsPopup();
                return;
            case R.id.main_widget1_bk:
            	StatisticsAgent.getInstance().onEvent(100502);
            	
            	i = new Intent(this, LockEncryActivity.class);
            	startActivity(i);
            	
                Analytics.getInstance(getApplicationContext()).recordEvent("set_pwd", "mcal", Integer.valueOf(1));
                return;
            // This tile opens the call screen; its counter, set in onResume, is the number of
            // enabled system locks.
            case R.id.main_widget_system_lock_bk:
            	startActivity(new Intent(this, CallMainActivity.class));

                Analytics.getInstance(getApplicationContext()).recordEvent("set_pwd", "mccp", Integer.valueOf(1));
                return;
            // Photo and video tiles open the same screen and differ only in the media extra; both
            // extras are enum ordinals, so reordering ActionType or MediaType changes what the
            // receiver reads.
            case R.id.main_widget2_bk:
            	StatisticsAgent.getInstance().onEvent(102002);
            	i = new Intent(this, PinnedPrivateImagesActivity.class);
            	i.putExtra("action", ActionType.DECRYPT.ordinal());
            	i.putExtra("media", MediaType.IMAGE.ordinal());
            	startActivity(i);
                Analytics.getInstance(getApplicationContext()).recordEvent("set_pwd", "mchp", Integer.valueOf(1));
                return;
            case R.id.main_widget3_bk:
            	StatisticsAgent.getInstance().onEvent(102014);
            	i = new Intent(this, PinnedPrivateImagesActivity.class);
            	i.putExtra("action", ActionType.DECRYPT.ordinal());
            	i.putExtra("media", MediaType.VIDEO.ordinal());
                Analytics.getInstance(getApplicationContext()).recordEvent("set_pwd", "mchv", Integer.valueOf(1));
            	startActivity(i);
                return;
            case R.id.main_widget5_bk:
            	startActivity(new Intent(this, BreakInAlertRecordActivity.class));
                
                Analytics.getInstance(getApplicationContext()).recordEvent("set_pwd", "mchb", Integer.valueOf(1));
                return;
            case R.id.main_widget4_bk:
            	Analytics.getInstance(getApplicationContext()).recordEvent("cclick", "pmclick", Integer.valueOf(1));
            	
            	i = new Intent(this, privacyMainAcitvity.class);
				startActivity(i);
                Analytics.getInstance(getApplicationContext()).recordEvent("set_pwd", "mcht", Integer.valueOf(1));
                return;
            // These ids live in the settings popup built by toggleSettingsPopup; the popup stays
            // open after they start their screens.
            case R.id.textViewForgotPassword: 
            	StatisticsAgent.getInstance().onEvent(104556);
                startActivity(new Intent(this, SettingsPwdActivity.class));
                
                Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("settings", "spc", Integer.valueOf(1));
                
                return;
            case R.id.feedback_tv:
            	StatisticsAgent.getInstance().onEvent(104522);
                startActivity(new Intent(this, FeedbackActivity.class));
                
                Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("settings", "sfc", Integer.valueOf(1));
                
                return;
            // update_txt opens the same store page, where the update is installed.
            case R.id.update_txt:
            case R.id.rate_tv:
            	// Tries the store app first by pinning the intent to its package; with no match it
            	// falls back to the web page, and with no handler for that either it shows the
            	// custom toast. Unlike rateOnMarket, this path records no rating and leaves the
            	// rate prompt as it is.
            	StatisticsAgent.getInstance().onEvent(104512);
            	
            	String label = AppPreferences.getPackageName(getApplicationContext());
            	
            	try {
            		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + label));
            		intent.setPackage("com.android.vending");
    				startActivity(intent);
    			} catch (ActivityNotFoundException e) {
    				try {
    					Uri uri = Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", label));
    					startActivity(new Intent("android.intent.action.VIEW", uri));
    				} catch (ActivityNotFoundException ee) {
    					this.showPretendToast(R.drawable.forbidden_bottom, getString(R.string.themes_noapp));
    				}
    			}
            	
                Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("settings", "src", Integer.valueOf(1));
                
                return;
            case R.id.about_txt:
            	StatisticsAgent.getInstance().onEvent(104513);
            	i = new Intent(this, AboutActivity.class);
                startActivity(i);
                
                Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("settings", "sac", Integer.valueOf(1));
                
                return;
            // stars_complain and stars_5stars come from the stars popup; each dismisses the popup
            // before acting.
            case R.id.stars_complain:
            	StatisticsAgent.getInstance().onEvent(107505);
            	
            	if (this.starsPopup != null) {
            		this.starsPopup.dismiss();
            	}
                
            	this.sendFeedback();
                
                return;
            case R.id.stars_5stars:
            	StatisticsAgent.getInstance().onEvent(107504);
            	if (this.starsPopup != null) {
                    this.starsPopup.dismiss();
                }
                this.rateOnMarket();
                return;
            // A tap on the popup's outer layout only dismisses it.
            case R.id.button_popup_stars_layout:
            	StatisticsAgent.getInstance().onEvent(107506);
            	
            	if (this.starsPopup != null) {
            		this.starsPopup.dismiss();
            	}
                
            	return;
            default:
            	return;
        }
	}

	@Override
    public void onResume() {
		super.onResume();

		// Any locked item, even one, shows the call badge; GONE removes it from layout when the
		// count is zero.
		if (this.privateItemStore.getLockedCount() > 0) {
			this.callRedNotice.setVisibility(View.VISIBLE);
		} else {
			this.callRedNotice.setVisibility(View.GONE);
		}
		EncryptManager.prepare(this);
		
		// The stored app count is shown when no permission is needed or when it is granted; when
		// it is needed and missing the tile shows (0) whatever value is stored.
		if (!SecurityChecker.isPermissionRequired()) {
			setCountText(AppPreferences.getHomePageCount(
					getApplicationContext(), "appPageCount"),
					R.id.main_count1_text);
		} else {
			if (SecurityChecker.isPermissionGranted(this) == true) {
				setCountText(AppPreferences.getHomePageCount(
						getApplicationContext(), "appPageCount"),
						R.id.main_count1_text);
			} else {
				setCountText(0, R.id.main_count1_text);
			}
		}
        
        setCountText(AppPreferences.getHomePageCount(getApplicationContext(), "imagePageCount"), R.id.main_count2_text);
        setCountText(AppPreferences.getHomePageCount(getApplicationContext(), "videoPageCount"), R.id.main_count3_text);
		setCountText(SystemLockPrefs.getInstance(getApplicationContext())
				.countEnabledLocks(), R.id.main_count_system_lock_text);
		// Runs on every resume, so each return to this screen starts a new background check.
		checkThemeUpdate();
		// INVISIBLE keeps the badge's layout space, unlike the GONE used for the call badge.
		this.findViewById(R.id.setting_rednotice).setVisibility(
				LockSettings.hasNewBreakInRecord() ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onStop() {
		super.onStop();

		// The camera is opened only in onCreate, so after a stop and restart without a new create
		// it stays null.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Example: stored count 0 becomes 1 and is saved; on the next create 1 becomes 2; on the one
	 * after, launchCount is 2, and if no rating is recorded and versionCode is, say, 12 against a
	 * stored complaint version of 11, the prompt shows and shakes.
	 */
	public void checkRatePrompt() {
		if (launchCount > 1 && !hasRated && versionCode > savedVersionCode) {
			StatisticsAgent.getInstance().onEvent(107502);
			
			starsLayout.setVisibility(View.VISIBLE);
			shakeAnimation = AnimationUtils.loadAnimation(this,
					R.anim.lahuan_shake);
			starsLayout.startAnimation(shakeAnimation);

			// Record the total display times.
            Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("rate_feedback", "rfsd", Integer.valueOf(1));
		} else if (launchCount <= 1) {
			launchCount++;
			AppPreferences.setOpenHomeActivityCount(this,
					launchCount);
		}

		// Rebuilt on every call whichever branch ran, and the touch listener is attached even when
		// starsLayout stays hidden.
		gestureDetector = new GestureDetector(
				new HomeGestureListener(this));

		starsLayout.setOnTouchListener(new HomeTouchListener(this));
	}
	
	/**
	 * Builds the popup on first use, hides the shaking prompt, tints the mask image and anchors
	 * the popup below the top text view.
	 */
	final void showStarsPopup() {
		this.createStarsPopup();
		this.starsLayout.setVisibility(View.INVISIBLE);
        this.maskImage.setImageResource(R.color.theme_item_pressed);
        this.starsPopup.showAsDropDown(this.findViewById(R.id.toptext));
        // Record display times of stars popup.
        Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("rate_feedback", "rfsc", Integer.valueOf(1));
	}
	
	private void createStarsPopup() {
        // Built once and reused; listeners are attached only here, so later calls return without
        // changes.
        if (this.starsPopup == null) {
            final View view2 = this.getLayoutInflater().inflate(R.layout.stars_popup, null);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the popup spans the
            // screen width.
            this.starsPopup = new PopupWindow(view2, -1, -2);
            view2.findViewById(R.id.stars_complain).setOnClickListener(this);
            view2.findViewById(R.id.stars_5stars).setOnClickListener(this);
            final LinearLayout linearLayout = (LinearLayout)view2.findViewById(R.id.button_popup_stars_layout);
            linearLayout.setOnClickListener(this);
            linearLayout.setOnTouchListener(new HomeSecondTouchListener(this));
            // A non-null background together with outside-touchable lets taps outside the popup
            // dismiss it on older platform versions.
            this.starsPopup.setBackgroundDrawable(new ColorDrawable());
            this.starsPopup.setFocusable(true);
            this.starsPopup.setTouchable(true);
            this.starsPopup.setOutsideTouchable(true);
            this.starsPopup.setAnimationStyle(R.style.StarsPopupAnimate);
            this.starsPopup.setOnDismissListener(new HomePopupDismissListener(this));
        }
    }
	
	private void toggleSettingsPopup() {
		// Each opening inflates a fresh view and popup, replacing the previous instance rather
		// than reusing it.
		if (this.settingsPopup == null || !this.settingsPopup.isShowing()) {
			View view2 = this.getLayoutInflater().inflate(R.layout.setting_popup_layout, null);
			this.settingsPopup = new PopupWindow(view2, -2, -2);
			view2.findViewById(R.id.textViewForgotPassword).setOnClickListener(this);
			view2.findViewById(R.id.feedback_tv).setOnClickListener(this);
			view2.findViewById(R.id.rate_tv).setOnClickListener(this);
			view2.findViewById(R.id.update_txt).setOnClickListener(this);
			view2.findViewById(R.id.about_txt).setOnClickListener(this);
			this.settingsPopup.setBackgroundDrawable(new ColorDrawable());
			this.settingsPopup.setFocusable(true);
			this.settingsPopup.setTouchable(true);
			this.settingsPopup.setOutsideTouchable(true);
			this.settingsPopup.setAnimationStyle(R.style.PopupAnimate);
			final View inflate = this.findViewById(R.id.button_popup);
			// A y offset of minus the button's height shifts the drop-down up by that amount, so
			// the popup's top lines up with the button's top instead of its bottom.
			this.settingsPopup.showAsDropDown(inflate, 0, -inflate.getHeight());
		}else {
            this.settingsPopup.dismiss();
        }
	}
	
	// Get code for different language.
	private int languageToIndex(String code) {
		// Case is ignored: "ja" or "JA" gives 1, "zh" gives 2, and any other code such as "en"
		// gives 0.
		int index = 0;
		if (code.equalsIgnoreCase("ja"))
			index = 1;
		else if (code.equalsIgnoreCase("zh"))
			index = 2;
		return index;
	}

	// Set the count for app, photo, video, etc.
	private void setCountText(int count, int id) {
		// Negative counts are shown as zero: -3 gives "(0)", while 5 gives "(5)".
		if (count < 0) {
			count = 0;
		}
		String countText = String.format("(%d)", count);
		TextView txt = (TextView) findViewById(id);
		txt.setText(countText);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Delegates unchanged to the base activity's key handling.
		return super.onKeyDown(keyCode, keyEvent);
	}
	
	/**
	 * Only a successful start of the store app records the rating and hides the prompt; the
	 * browser fallback does neither, so a later check can show the prompt again. The analytics
	 * event is logged whatever the outcome.
	 */
	private void rateOnMarket() {
        final String label = AppPreferences.getPackageName(this.getApplicationContext());
        try {
            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + label));
            intent.setPackage("com.android.vending");
            startActivity(intent);
            AppPreferences.setGive5Stars(this, true);
            this.starsLayout.setVisibility(View.INVISIBLE);
        }
        catch (ActivityNotFoundException ex) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", label))));
            }
            catch (ActivityNotFoundException ex2) {
                this.showPretendToast(R.drawable.forbidden_bottom, getString(R.string.themes_noapp));
            }
        }
        Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("rate_feedback", "rfsgts", Integer.valueOf(1));
    }
	
	private void sendFeedback() {
        this.startActivity(new Intent(this, FeedbackActivity.class));
        // Storing the current version code as the complaint version makes the version test in
        // checkRatePrompt fail on later creates until an update raises the version code.
        AppPreferences.setComplainVersion(this, this.versionCode);
        this.starsLayout.setVisibility(View.INVISIBLE);
        Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("rate_feedback", "rfsgtf", Integer.valueOf(1));
    }
	
	private void showPretendToast(int iconId, final String text) {
        // Duration 0 is Toast.LENGTH_SHORT and gravity 17 is Gravity.CENTER; the default toast
        // view is replaced below with the icon-and-text layout.
        final Toast toast = Toast.makeText(this, text, 0);
        toast.setGravity(17, 0, 0);
        final View inflate = this.getLayoutInflater().inflate(R.layout.pretend_toast, null);
        ((TextView)inflate.findViewById(R.id.pretend_toast_text)).setText(text);
        ((ImageView)inflate.findViewById(R.id.pretend_toast_icon)).setImageDrawable(this.getResources().getDrawable(iconId));
        toast.setView(inflate);
        toast.show();
    }
	
	public void checkThemeUpdate() {
        // The badge is hidden before the check starts, so it stays hidden unless the background
        // work makes it visible again.
        this.themeRedNotice.setVisibility(View.INVISIBLE);
        new Thread(new ThemeUpdateChecker(this)).start();
    }
	
	/**
	 * Blocks on a network POST and so must run off the main thread; returns HttpHelper.post's
	 * result, or null when any exception is thrown. The stored theme version is sent as a decimal
	 * string.
	 */
	final String requestThemeUpdate() {
        final int themeVersion = AppPreferences.getThemeVersion(this);
        final Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("themeVersion", Integer.toString(themeVersion));
        hashMap.put("pkName", this.packageName);
        String s;
        try {
            s = HttpHelper.post("http://api.themes.example/theme/update", hashMap);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            s = null;
        }
        return s;
    }
	
	public int getVersionCode() {
		// Stays 0 when the lookup fails; a version code of 0 can't exceed any stored complaint
		// version of 0 or more, which keeps the rate prompt hidden.
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;
	}
	
	/**
	 * Package-private rather than private, so the helper listeners and handler built with this
	 * activity can reach them from within the package.
	 */
	PopupWindow starsPopup;
    LinearLayout starsLayout;
    int launchCount;
    boolean hasRated;
    int savedVersionCode;
    int versionCode;
    ImageView maskImage;
    Animation shakeAnimation;
    GestureDetector gestureDetector;
    /**
     * Created with the activity instance before onCreate runs, which is what lets initViews post
     * its delayed message.
     */
    Handler handler = new HomeMessageHandler(this);
    String packageName;
}
