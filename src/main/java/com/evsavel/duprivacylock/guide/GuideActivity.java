/*
 * Shows a single fullscreen welcome page and, when its start button is pressed, marks the guide as
 * seen and routes the user onward. onCreate starts the lock engine, stores the install time and,
 * if a password already exists, starts the intercept service. finishGuide either opens password
 * setup with request code 201 or, when a password exists, calls openMainScreen. onActivityResult
 * calls openMainScreen again only once a password has been saved. The recommend flag in
 * AppPreferences picks the recommend screen or the home screen, and the activity finishes only
 * after a password exists.
 */
package com.evsavel.duprivacylock.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.daldato.applock.AppLock;
import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.list.LockRecommendActivity;
import com.evsavel.duprivacylock.lock.LockAction;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.service.ActvityInterceptService;
import com.evsavel.duprivacylock.util.Analytics;

public class GuideActivity extends FragmentActivity implements OnClickListener {

    private Button startButton;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because requesting a window feature after content has
        // been set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.guide_activity_page3);
        
        AppLock.start(getApplication());
        // Install time is kept in whole seconds: for example, 12,345 ms is stored as 12.
        long now = System.currentTimeMillis() / 1000;
        AppPreferences.setInstallTime(getApplicationContext(), now);
        
        startButton = (Button) findViewById(R.id.main_button_start);
        startButton.setOnClickListener(this);
        
        Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("welcome_page", "wpssu", 1);
        
      // The intercept service is started here only when a password already exists; otherwise this
      // activity does not start it.
      if(LockSettings.hasPassword()) {
      Intent intent = new Intent(this, ActvityInterceptService.class);
      startService(intent);
}
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        case R.id.main_button_start:
            Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("welcome_page", "wpsc", 1);
            finishGuide();
            break;
        }
          
    }

    public void finishGuide() {
        
        // Both flags are written before routing, so they stay set even if password setup is then
        // abandoned; commit writes the preferences synchronously.
        AppPreferences.setCanSkip(AppLockerApplication.getInstance(), true);
        SharedPreferences sharedPreferences = getSharedPreferences("data",
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("isGuideSeen", true);
        editor.commit();
        
        // With no password the user must create one first; a null intent from the factory leaves
        // the user on this page.
        if (!LockSettings.hasPassword()) {
            Intent intent = LockIntentFactory.createIntent(LockAction.RESET,
                    GuideActivity.this);
            if(intent != null) {
                // 201: request code for setting the lock password
                startActivityForResult(intent, 201);
            }
        } else {
            openMainScreen();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 201:
            // The result code is ignored, and only whether a password now exists decides whether
            // to move on, so a cancelled setup keeps this page open.
            if (LockSettings.hasPassword()) {
                
                openMainScreen();
            }
            break;
        }

    }

    private void openMainScreen() {
        if (LockSettings.hasPassword()) {
            // Sets the password-check flag to true, unlike GuideActivityNew, which sets it to
            // false.
            LockBaseActivity.setNeedsPasswordCheck(true);
            // The recommend screen is shown once: when the flag is false, LockRecommendActivity
            // opens and the flag is set, so later calls go straight to HomeActivity.
            if(AppPreferences.isFirstShowRecommend(getApplicationContext())) {
                startActivity(new Intent(this, HomeActivity.class));
            } else {
                startActivity(new Intent(this, LockRecommendActivity.class));
                AppPreferences.setFirstShowRecommend(getApplicationContext(), true);
            }
            
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // Back sends the user to the launcher home screen and closes this activity instead of
        // returning to a previous screen; the event is still passed on to super.
        switch(e.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            finish();
            break;
        }

        return super.onKeyDown(keycode, e);
    }




}
