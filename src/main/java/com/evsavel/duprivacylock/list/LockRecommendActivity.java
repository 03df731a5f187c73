/*
 * Shows a list of recommended apps to lock, filled by LoadRunnable on a background thread while a
 * non-cancelable progress dialog is up, with results handed back through a main-looper handler.
 * The static protectCount is reset to 0 in onCreate, sets the protect button's label, gates the
 * protect button and is saved when setup completes. Pressing protect either finishes setup at once
 * or, when SecurityChecker says a permission is required, first shows a confirmation dialog. In
 * that case onStart's checkLockSetup completes setup on a later start, once lockChecker is set and
 * the permission is granted. Skip, back and completion all open HomeActivity and finish this
 * screen.
 */
package com.evsavel.duprivacylock.list;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.obj.AppInfo;
import com.evsavel.duprivacylock.service.ActvityInterceptService;
import com.evsavel.duprivacylock.set.UseStatisticsConfirmDialog;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.AppLockChecker;
import com.evsavel.duprivacylock.util.AppLockStore;
import com.evsavel.duprivacylock.util.SecurityChecker;

import java.util.ArrayList;
import java.util.Locale;

public class LockRecommendActivity extends LockBaseActivity implements
		View.OnClickListener {

	AppLockStore dataHelper;
	ListView recommendListView;
	/**
	 * Raw list; unlockUnprotectedApps casts every element to AppInfo, so only AppInfo objects may
	 * be added.
	 */
	ArrayList recommendList;
	RecommendAdapter recommendAdapter;
	AppLockChecker lockChecker;
	ProgressDialog loadingDialog;
	private Button protectButton;
	private Button skipButton;
	/**
	 * Bound to the main looper so messages sent from the loading thread are handled on the UI
	 * thread.
	 */
	Handler uiHandler = new UiHandler(this, Looper.getMainLooper());
	 /**
	  * Static, so the value outlives an instance and is shared by all of them; onCreate sets it
	  * back to 0 for each new screen.
	  */
	 static int protectCount;
	 /**
	  * Run on a fresh thread by startLoading; this instance is passed in so the runnable can reach
	  * the activity.
	  */
	 private Runnable loadRunnable = new LoadRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_encry_recommend);
		
		Analytics.getInstance(getApplicationContext()).recordEvent("set_pwd",
				"fgrs", 1);

		if (dataHelper == null) {
			dataHelper = new AppLockStore(getApplicationContext());
		}

		recommendListView = (ListView) findViewById(R.id.lock_recommend_list);
		if (recommendList == null) {
			recommendList = new ArrayList();
		}

		recommendListView
				.setOnItemClickListener(new RecommendItemClickListener(this));
		protectButton = (Button) findViewById(R.id.lock_recommend_protect);
		protectButton.setOnClickListener(this);

		skipButton = (Button) findViewById(R.id.lock_recommend_skip);
		skipButton.setOnClickListener(this);

		// The dialog is shown before the thread starts so the list cannot be touched while it is
		// empty; onDestroy dismisses it if it is still up.
		showLoadingDialog();

		protectCount = 0;
		
		startLoading();
	}
	
    @Override 
    public void onStart()
    {
        checkLockSetup();
        // If checkLockSetup has just finished the activity, needsPasswordCheck is false only while
        // super.onStart runs and is restored afterwards, so the base class does not see a pending
        // password check for a closing screen.
        boolean isNeeded = LockBaseActivity.needsPasswordCheck;
        if (isFinishing())
        {
            setNeedsPasswordCheck(false);        
        }
        super.onStart();
        if (isFinishing())
        {
            setNeedsPasswordCheck(isNeeded);
        }
    }
    
    private void checkLockSetup()
    {
        // lockChecker is released and nulled before the grant check, so each assigned checker
        // triggers at most one attempt; if the permission is still missing, the user stays on this
        // list.
        if (SecurityChecker.isPermissionRequired())
        {
            if (lockChecker != null)
            {
                lockChecker.release();
                lockChecker = null;
                
                if (SecurityChecker.isPermissionGranted(this))
                {
                    finishLockSetup();                    
                }
            }
        }
    }
    
    /**
     * Starts the service, records the language index, stores checked apps as locked, saves the
     * count, then opens HomeActivity and finishes this screen.
     */
    private void finishLockSetup()
    {
        Intent intent = new Intent(this, ActvityInterceptService.class);
        startService(intent);
        
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        
        // Maps the language code to an index, for example "ja" gives 1, "zh" gives 2 and "en"
        // gives 0.
        int languageIndex = languageToIndex(language);
        HomeActivity.languageIndex = languageIndex;
        
        unlockUnprotectedApps();
        
        // Saves the number of selected apps under the key "appPageCount".
        AppPreferences.setHomePageCount(getApplicationContext(), "appPageCount", protectCount);
        
        showToast(getResources().getString(R.string.add_lock_toast));
                
        startActivity(new Intent(this, HomeActivity.class));
        finish();           
    }

	private void showLoadingDialog() {
		loadingDialog = new ProgressDialog(this, R.style.dialogmsg);
		loadingDialog.setMessage(getResources()
				.getString(R.string.load_info));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	private void startLoading() {

		new Thread(loadRunnable).start();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		// Dismissing a still-visible dialog here keeps it from outliving its window when the
		// screen closes during loading.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is sent to HomeActivity instead of the previous screen, and the key is still passed
		// on to super afterwards.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lock_recommend_skip:
			Analytics.getInstance(getApplicationContext()).recordEvent("set_pwd",
					"fgrsc", 1);
			StatisticsAgent.getInstance().onEvent(100517);
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.lock_recommend_protect:
			// With no app selected the protect button does nothing.
			if (protectCount > 0) {
				
				Analytics.getInstance(getApplicationContext()).recordEvent("set_pwd",
						"fgrso", 1);
				
				StatisticsAgent.getInstance().onEvent(100516);

				// When a permission is required, setup waits for the dialog's callback and
				// ProtectDialogListener; otherwise it completes immediately.
				if (SecurityChecker.isPermissionRequired()) {
					UseStatisticsConfirmDialog ucd = new UseStatisticsConfirmDialog(this);
					ucd.setCanceledOnTouchOutside(false);
					ucd.setCallback(new ProtectDialogListener(this));
					ucd.show();
				} else {
				    finishLockSetup();
				}
			}
			
			break;
		}
	}

	/**
	 * Blocks the calling thread for ms milliseconds; an interruption is printed and swallowed, so
	 * the method just returns early.
	 */
	private void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
    // Apps checked in the recommend list (lockState 0) are stored as locked
    private void unlockUnprotectedApps()
    {
        // Every matching row in the apps provider gets lock = 0, and packages in AppLockCache's
        // white list are passed to isInList with false.
        int c = recommendList.size();
        
        for (int index = 0; index < c; index++)
        {
            AppInfo obj = (AppInfo)recommendList.get(index);
            if (obj.lockState == 0)
            {
            	ContentValues values = new ContentValues();
            	values.put("lock", 0);
        		getApplicationContext().getContentResolver().update(
        			AppPreferences.getAppsProviderUri(getApplicationContext()), 
        				values,
        				"packageName = ?",
        				new String[]{obj.packageName});
        		
        		if(AppLockCache.getInstance().isInWhiteList(obj.packageName)){
        		    AppLockCache.getInstance().isInList(obj.packageName, false);
        		}

            }
        }
    }
    
    final void updateProtectButton()
    {
        // For example, a label string "Protect" and a count of 3 give "Protect(3)".
        String newName = String.format("%s(%d)", getString(R.string.list_button_protect_text), protectCount);
        protectButton.setText(newName);
    }
    
    private int languageToIndex(String lang)
    {
        // Any language other than Japanese or Chinese maps to 0.
        int languageIndex = 0;
        
        if (lang.equalsIgnoreCase("ja"))
        {
            languageIndex = 1;
        }
        else if (lang.equalsIgnoreCase("zh"))
        {
            languageIndex = 2;
        }
        return languageIndex;
    }
}
