/*
 * Runs a four-page swipeable welcome guide: the first three pages each carry a skip button and the
 * last carries the start button, and each of these buttons ends in finishGuide. onCreate builds
 * the pages through setupPages, starts the lock engine, stores the install time in seconds and
 * resets the recommend flag to false. finishGuide records the guide as seen, then either launches
 * password setup with request code 201 or goes straight to openMainScreen. Unlike GuideActivity,
 * this activity finishes after password setup returns, after openMainScreen and on Back, whether
 * or not a password was set.
 */
package com.evsavel.duprivacylock.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockAction;
import com.evsavel.duprivacylock.util.Analytics;

import java.util.ArrayList;
import java.util.List;

public class GuideActivityNew extends Activity implements OnClickListener{

    private ViewPager pager;
    private List pages;
    private Button startButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This event is logged on every onCreate, so recreating the activity records it again.
        Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("welcome_page", "wpsms", 1);
        setContentView(R.layout.activity_guide_activity_new);
        pager = (ViewPager)findViewById(R.id.guideList);
        // The list must exist before setupPages runs, because setupPages appends to it.
        pages = new ArrayList();
        setupPages();
        AppLock.start(getApplication());
        long now = System.currentTimeMillis() / 1000;
        AppPreferences.setInstallTime(getApplicationContext(), now);
        // Because the flag is reset here, the first call to openMainScreen or the Back handler
        // opens LockRecommendActivity, and only then sets the flag back to true.
        AppPreferences.setFirstShowRecommend(AppLockerApplication.getInstance(), false);
    }

    public void setupPages() {
        LayoutInflater i = getLayoutInflater();
        LayoutInflater j = LayoutInflater.from(this);
        // Pages are inflated with no parent, and GuidePagerAdapter attaches and detaches these
        // same View objects, so each page is created only once.
        View p0 = j.inflate(R.layout.guide_activity_page0, null);
        View p1 = j.inflate(R.layout.guide_activity_page1, null);
        View p2 = j.inflate(R.layout.guide_activity_page2, null);
        pages.add(p0);
        pages.add(p1);
        pages.add(p2);
        
        // Each of the first three layouts needs a view with id skip; otherwise findViewById
        // returns null and setting the listener throws.
        Button skip0 = (Button) p0.findViewById(R.id.skip);
        skip0.setOnClickListener(new SkipPage0Listener(this));
        
        Button skip1 = (Button) p1.findViewById(R.id.skip);
        skip1.setOnClickListener(new SkipPage1Listener(this));
        
        Button skip2 = (Button) p2.findViewById(R.id.skip);
        skip2.setOnClickListener(new SkipPage2Listener(this));
        // The fourth page reuses the layout that GuideActivity shows on its own, and its start
        // button is wired to this activity's onClick.
        View p3 = j.inflate(R.layout.guide_activity_page3, null);
        startButton = (Button) p3.findViewById(R.id.main_button_start);
        startButton.setOnClickListener(this);
        // The order of the list is the page order in the pager: three intro pages, then the start
        // page.
        pages.add(p3);
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(this, pages);
        pager.setAdapter(pagerAdapter);
    }
    
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        case R.id.main_button_start:
            Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("welcome_page", "wpscmc", 1);
            finishGuide();
            break;
        }
          
    }

    public void finishGuide() {
        AppPreferences.setCanSkip(AppLockerApplication.getInstance(), true);
        SharedPreferences sharedPreferences = getSharedPreferences("data",
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("isGuideSeen", true);
        editor.commit();
        
        // With no password, setup opens first; a null intent leaves the user in the guide without
        // finishing.
        if (!LockSettings.hasPassword()) {
            Intent intent = LockIntentFactory.createIntent(LockAction.RESET,
                    this);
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
            if (LockSettings.hasPassword()) {
                openMainScreen();
            }
            break;
        }
        // Finishes whatever the outcome, so leaving password setup without saving a password
        // closes the guide without opening another screen.
        finish();
    }

    private void openMainScreen() {
        if (LockSettings.hasPassword()) {
            // Sets the check flag to false, the opposite of GuideActivity, before the next screen
            // is started.
            LockBaseActivity.setNeedsPasswordCheck(false);
            if(AppPreferences.isFirstShowRecommend(getApplicationContext())) {
                startActivity(new Intent(this, HomeActivity.class));
            } else {
                startActivity(new Intent(this, LockRecommendActivity.class));
                AppPreferences.setFirstShowRecommend(getApplicationContext(), true);
            }
            
        }
        // Finishes even when no password exists; in that case no other screen is started.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch(e.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            // Back with a password set follows the same routing as openMainScreen; without one it
            // falls back to the launcher home screen. Either way the activity finishes and the
            // event is still passed to super.
            if (LockSettings.hasPassword()) {
                LockBaseActivity.setNeedsPasswordCheck(false);
                if(AppPreferences.isFirstShowRecommend(getApplicationContext())) {
                    startActivity(new Intent(this, HomeActivity.class));
                } else {
                    startActivity(new Intent(this, LockRecommendActivity.class));
                    AppPreferences.setFirstShowRecommend(getApplicationContext(), true);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }

            finish();
            break;
        }

        return super.onKeyDown(keycode, e);
    }
    
}
