/*
 * Entry activity that sends the user to a guide, to password setup or to a password check, and
 * afterwards on to the home or recommendation screen. onCreate does setup and reads the starting
 * step from the intent. onResume picks a screen from mainStatus and launches it for a result.
 * onActivityResult handles request 202 (password setup) and request 201 (verify or reset).
 * waitingForResult is kept across recreation and stops onResume from launching a second screen
 * while one is pending. On the guide path, a background thread preloads the shared pageCache.
 */
package com.evsavel.duprivacylock;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.guide.GuideActivity;
import com.evsavel.duprivacylock.guide.GuideActivityNew;
import com.evsavel.duprivacylock.list.LockRecommendActivity;
import com.evsavel.duprivacylock.lock.AppLockController;
import com.evsavel.duprivacylock.lock.AppWatchdog;
import com.evsavel.duprivacylock.lock.LockAction;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.util.AppLockStore;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.DebugLog;

public class MainActivity extends Activity {

	/**
	 * Set by CachePreloadTask on its background thread once the cache has been opened and, if it
	 * was empty, reinitialised.
	 */
	public static boolean preloadDone = false;
	/**
	 * Compared with the current time when result code 11 arrives; while it is 0, the 1000 ms check
	 * always passes.
	 */
	public static long lastReturnTime = 0;


	/**
	 * One Runnable shared by every startPreload call; each call runs it on a new Thread.
	 */
	private static Runnable preloadTask = new CachePreloadTask();

	private boolean waitingForResult = false;
	/**
	 * Default step; readLaunchAction may replace it from the intent's index extra, and
	 * onRestoreInstanceState restores the saved one.
	 */
	private MainStep mainStatus = MainStep.START_MAIN_SETTING;
	private boolean versionChanged = false;

	/**
	 * Created on the first guide launch of the process and then filled by CachePreloadTask in the
	 * background.
	 */
	static AppLockStore pageCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before onResume, so the step from the launch intent is already set when the screen
		// is chosen.
		readLaunchAction();
		StatisticsAgent.getInstance().startSession();



		// The shortcut request is sent only while the first-time flag is set, and the flag is
		// cleared right after.
		if (AppPreferences.isFirstTimeAddDesktopIcon(getApplicationContext())) {
			createShortcut();
			
			AppPreferences.setFirstTimeAddDesktopIcon(getApplicationContext(), false);
		}

		SharedPreferences preference = this.getSharedPreferences(
				"data", MODE_PRIVATE);
		// Compares the stored version name with the installed one. If getPackageInfo fails, the
		// installed name stays empty. On a first run the stored default is empty too, so a changed
		// version is detected only once a real name has been saved.
		String oldVersionName = preference
				.getString("AppVersionString", "");
		String newVersionName = "";
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			newVersionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
	// Example: stored A and installed B sets versionChanged, so onResume clears isGuideSeen and
	// the guide shows again.
	if (oldVersionName!=null && !oldVersionName.equals(newVersionName)) {
			// 版本号改变
			DebugLog.log("jdoe", "isVersionChange");
			versionChanged = true;

		
		}

		// Stores the new name so the change is handled only once, and records the eauu event.
		if (!oldVersionName.equals(newVersionName)) {
			
			this.getSharedPreferences("data", MODE_PRIVATE).edit()
					.putString("AppVersionString", newVersionName).commit();
			Analytics.getInstance(getApplicationContext()).recordEvent(
					"extra_lock_key", "eauu", 1);
			DebugLog.log("AppLockerApplication","key=extra_lock_keyvalueeauu");
		}



		   // Runs once: if any Google-type account exists, saves the first one's name in
		   // LockSettings, then clears the flag whether or not an account was found.
		   if (AppPreferences.isGoogleAccountObtained(getApplicationContext())) {

	            AccountManager acountManager = (AccountManager) this.getSystemService(Context.ACCOUNT_SERVICE);
	            Account[] accounts = acountManager.getAccountsByType("com.google");
	            if(accounts.length>0){
	            LockSettings.setAccountName(accounts[0].name);
	            }
	            AppPreferences.setGoogleAccountObtained(getApplicationContext(), false);
	        }

		  // While a lock is enabled and no delay is stored yet, a launch sets the timeout to 5000 ms.
		  if(LockSettings.hasPassword()&&!LockSettings.hasLockTimeout()){
		        LockSettings.setLockTimeout((long)5000);
		       
		    }

		Analytics.getInstance(AppLockerApplication.getInstance()).flush();

		
	
		Analytics.getInstance(this).recordActive(1);
		DebugLog.log("AppLockerApplication","activie=1");
		
		  // A one-time switch gated by isCanChange: low relock mode with a 2000 ms timeout is
		  // moved to the high level.
		  String curLevel = LockSettings.getRelockMode();
			   Long curTimeout = LockSettings.getLockTimeout();
			  
			   if(curLevel.equals("low")&&curTimeout==2000l&&AppPreferences.isCanChange(AppLockerApplication.getInstance())){
					applyLockLevel("high");
				   
			   }
		
	
		
	}
	
	  /**
	   * Clears the can-change flag first, so later launches skip the switch in onCreate. The high
	   * level clears the controller's whitelist, and any other level whitelists every locked app.
	   */
	  private void applyLockLevel(String lockLevel) {
	        AppPreferences.setCanChange(AppLockerApplication.getInstance(), false);
	        
	        LockSettings.setLockLevel(lockLevel);
	        
	        if (lockLevel.equals("high")) {

	            AppLockController.getInstance().clearWhitelist();
	            
	            
	        }else{
	        	
	        	lockAllApps();
	        }
	    }
	  
	  /**
	   * Adds each package that AppLockStore reports as locked to both the controller's and the
	   * watchdog's whitelists; an empty result adds nothing.
	   */
	  public void lockAllApps() {
	       
	        AppLockStore appStore = new AppLockStore(this);
	        String[] lockedPackages = appStore.getLockedApps();
	        
	        for (String packageName : lockedPackages) {
	            AppLockController.getInstance().addToWhitelist(packageName);
	            AppWatchdog.getInstance().addToWhitelist(packageName);
	        }
	    }

	/**
	 * 创建快捷方式
	 */
	private void createShortcut() {
		// Launcher intent that reopens this activity; EXCLUDE_FROM_RECENTS keeps launches from the
		// shortcut out of the recents list.
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.setComponent(new ComponentName(getPackageName(),
				this.getComponentName().getClassName()));
		shortcutIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		Intent addShortcutIntent = new Intent();
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this,
						R.drawable.icon));
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				shortcutIntent);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				this.getString(R.string.app_name));
		// A duplicate value of false asks the launcher not to add a second copy; launchers that
		// ignore the INSTALL_SHORTCUT broadcast add nothing.
		addShortcutIntent.putExtra("duplicate", false);
		addShortcutIntent
				.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		this.sendBroadcast(addShortcutIntent);
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the step by its enum name together with the pending flag, so a recreated activity
		// does not open a second lock screen.
		outState.putString("mainStatus", mainStatus.toString());
		outState.putBoolean("waitingForResult", waitingForResult);
		Log.i("LockerMain", "onSaveInstanceState");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// valueOf needs the exact name saved in onSaveInstanceState; this method runs only when a
		// saved bundle exists.
		mainStatus = MainStep.valueOf(savedInstanceState.getString("mainStatus"));
		waitingForResult = savedInstanceState.getBoolean("waitingForResult");
		Log.i("LockerMain", "onRestoreInstanceState");
	}

	@Override
	public void onResume() {
		Log.i("LockerMain", "onResume");

		super.onResume();
		
		// A screen launched earlier is still open, so returning here must not launch another one.
		if (waitingForResult) {
			return;
		}

		if (isFinishing()) {
			return;
		}

		Intent intent = null;

		// START_MAIN_SETTING and VERIFY_PASSWORD share the guide and password checks;
		// RESET_PASSWORD and UNLOCK_SCREEN go straight to their screens.
		switch (mainStatus) {
		case START_MAIN_SETTING:
		case VERIFY_PASSWORD:
			if (versionChanged) {
				versionChanged = false;
				this.getSharedPreferences("data", MODE_PRIVATE)
						.edit().putBoolean("isGuideSeen", false).commit();
			}
			// Guide path: opens GuideActivity when a password exists and GuideActivityNew
			// otherwise. Both branches start the preload on first use and finish this activity.
			if (! this.getSharedPreferences("data", MODE_PRIVATE).getBoolean(
					"isGuideSeen", false)) {
				if(LockSettings.hasPassword()){
					Intent intentGuide = new Intent(MainActivity.this,
							GuideActivity.class);
					startActivity(intentGuide);
					
					// Because pageCache is static, this check lets the preload start only once per
					// process.
					if(pageCache == null){
						pageCache = new AppLockStore(this.getApplicationContext());
						startPreload();
					}
					finish();
					return;
				}else{
				Intent intentGuide = new Intent(MainActivity.this,
						GuideActivityNew.class);
				startActivity(intentGuide);
				
				if(pageCache == null){
					pageCache = new AppLockStore(this.getApplicationContext());
					startPreload();
				}
				finish();
				return;
				}
			}
			// With no password yet, opens the reset screen with request 202, and onActivityResult
			// decides where to go next.
			if (!LockSettings.hasPassword()) {
				Intent tmp = LockIntentFactory.createIntent(
						LockAction.RESET, this);
				if (tmp != null) {
					startActivityForResult(tmp, 202);
				}
				return;
			}
			

			// Copies this activity's packageName extra onto the verify intent, replacing any value
			// the factory set; a missing extra becomes a null string extra.
			intent = LockIntentFactory.createIntent(LockAction.VERIFY, this);
			if (intent != null) {
				intent.removeExtra("packageName");
				intent.putExtra("packageName", getIntent().getStringExtra("packageName"));
			}
			break;
		case RESET_PASSWORD:
			intent = LockIntentFactory.createIntent(LockAction.RESET, this);
			break;
		case UNLOCK_SCREEN:
			intent = LockIntentFactory.createIntent(LockAction.VERIFY, this);
			if (intent != null) {
				intent.removeExtra("packageName");
				intent.putExtra("packageName", getIntent().getStringExtra("packageName"));
			}
			break;
		}

		if (intent != null) {
			// Launches with request 201; waitingForResult stops onResume from launching again
			// until the result arrives.
			intent.addFlags(65536);
			startActivityForResult(intent, 201);
			waitingForResult = true;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		
		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cleared first, so the next onResume may launch again unless a branch below sets it once
		// more.
		waitingForResult = false;
		
		if (requestCode == 202) {
			if (LockSettings.hasPassword()) {
				// Clears the password-check flag and sets first-show-recommend to false just
				// before reading it. If the preference reads back the stored value, the check
				// fails, LockRecommendActivity opens and the flag is then set to true.
				LockBaseActivity.setNeedsPasswordCheck(false);
				AppPreferences.setFirstShowRecommend(getApplicationContext(), false);
			 if(AppPreferences.isFirstShowRecommend(getApplicationContext()))
				 startActivity(new Intent(MainActivity.this, HomeActivity.class));
			 else {
				 startActivity(new Intent(MainActivity.this, LockRecommendActivity.class));
				 AppPreferences.setFirstShowRecommend(getApplicationContext(), true);
			}
				finish();
				
			} else {
				// The user left setup without a password: this activity closes and the launcher
				// home screen opens.
				finish();
				Intent i = new Intent(Intent.ACTION_MAIN);
			    i.addCategory(Intent.CATEGORY_HOME);
			    startActivity(i);
			}
		}
		
		if (requestCode == 201) {

			if (resultCode == RESULT_OK) {

				
				// RESULT_OK: finishAfterVerify may open home or the recommendation screen, then
				// this activity closes and reports OK to its caller.
				finishAfterVerify();
				setResult(RESULT_OK);
				finish();

			} else if (resultCode == 12) {

				// Result 12 reopens the verify screen with the same packageName and request 201.
				Intent intentLogin = LockIntentFactory.createIntent(
						LockAction.VERIFY, this);
				if (intentLogin != null) {

					intentLogin.removeExtra("packageName");
					intentLogin.putExtra("packageName", getIntent().getStringExtra("packageName"));
				}

				if (intentLogin != null) {
					intentLogin.addFlags(65536);
					startActivityForResult(intentLogin, 201);
					waitingForResult = true;
				}
			} else if (resultCode == 11) {
				
				// Result 11 relaunches this activity with CLEAR_TOP and NEW_TASK, unless the last
				// return was under 1000 ms ago. Example: a lastReturnTime of 0 always relaunches.
				if (System.currentTimeMillis() - lastReturnTime > 1000) {
					Intent i = new Intent(MainActivity.this,
							MainActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}

				finish();

			} else if (mainStatus == MainStep.RESET_PASSWORD) {
				// For any other result: a reset flow just closes, DontReturnToLauncher closes
				// without moving, and otherwise the launcher home screen opens.
				finish();
			} else if (getIntent().getBooleanExtra("DontReturnToLauncher", false)) {
			    finish();
			} else {
			        Intent i = new Intent(Intent.ACTION_MAIN);
			        i.addCategory(Intent.CATEGORY_HOME);
			        startActivity(i);
			        finish();
			}
			
			// After a reset flow the password-check flag is cleared, whichever result code
			// arrived.
			if (mainStatus == MainStep.RESET_PASSWORD) {
				LockBaseActivity.setNeedsPasswordCheck(false);
			}
		} 
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes getIntent return the new intent, so readLaunchAction and later
		// packageName lookups use it.
		setIntent(intent);

		readLaunchAction();
	}
	
	/**
	 * Runs CachePreloadTask on a new background thread and keeps no reference to that thread.
	 */
	private static void startPreload() {
		  new Thread(preloadTask).start();
	}

	private void readLaunchAction() {

		// A theme action stores the theme package and leaves mainStatus unchanged. Any other
		// intent may pick the step by index: for example, 2 selects RESET_PASSWORD, while a
		// missing extra or an index outside 0..3 keeps the current step.
		String action = getIntent().getAction();

		if (action != null
				&& action.equalsIgnoreCase(AppPreferences.getThemeAction(getApplicationContext()))) {

			AppPreferences.setCurThemePkgName(getApplicationContext(), getIntent().getStringExtra(
					"theme_package"));
			
		} else {

			MainStep[] steps = MainStep.values();
			int index = getIntent().getIntExtra("index", mainStatus.ordinal());
			if (index >= 0 && index < steps.length) {
				mainStatus = steps[index];
			}
		}
	}

	/**
	 * Only VERIFY_PASSWORD and START_MAIN_SETTING act here, and only START_MAIN_SETTING goes on to
	 * open home or recommendation.
	 */
	private void finishAfterVerify() {

		switch (mainStatus) {
		case VERIFY_PASSWORD:
			
			LockBaseActivity.setNeedsPasswordCheck(false);
			break;
		case START_MAIN_SETTING:
			  LockBaseActivity.setNeedsPasswordCheck(false);
		      openHomeOrRecommend();
			break;
		}
	}
	
	/**
	 * While the flag is false, opens LockRecommendActivity and sets the flag; once it is true,
	 * opens HomeActivity.
	 */
	public void openHomeOrRecommend(){
		 if(AppPreferences.isFirstShowRecommend(getApplicationContext())){
		            
		            startActivity(new Intent(MainActivity.this, HomeActivity.class));
				 
			}else{
				startActivity(new Intent(MainActivity.this, LockRecommendActivity.class));
				AppPreferences.setFirstShowRecommend(getApplicationContext(), true);
			}
	}

}
