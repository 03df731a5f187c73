/*
 * Handles a tap on a pushed notification. It records a click event and broadcasts a cancel action
 * to AlarmAliveReceiver. If no password exists, it launches the reset flow with request code 0xc9;
 * otherwise it goes straight on to the home or recommendation screen. When the reset flow returns,
 * the next screen opens only if a password now exists, and this activity finishes in either case.
 * Before opening a screen, openHomeOrRecommend sets the LockBaseActivity password-check flag to
 * false.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.list.LockRecommendActivity;
import com.evsavel.duprivacylock.obj.AlarmAliveReceiver;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.DebugLog;

public class NotiActivity extends FragmentActivity{
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
      
        // No content view is ever set; the window is only made full screen before the next screen
        // is started.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        Analytics.getInstance(this.getApplicationContext()).recordEvent("push_key", "push_click",1);
        DebugLog.log("AlarmAliveReceiver", "key=push_keyvaluepush_show");
        
        // An explicit broadcast to AlarmAliveReceiver with the action "tip_cancle", sent before
        // any branching so it happens on every open.
        cancelTipNotification();
        
        final Window window = getWindow();  
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        
        // without a password the user has to set one first
        if(!LockSettings.hasPassword()){
            // If the factory returns null, nothing is started and this activity is not finished
            // here.
            Intent intent = LockIntentFactory.createIntent(LockAction.RESET, this);
            if (intent!=null) {
                startActivityForResult(intent, 0xc9);  
            }
        }else{
            openHomeOrRecommend();
        }
    }  
      
        @Override  
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
            super.onActivityResult(requestCode, resultCode, data);  
            switch(requestCode){
                case 0xc9:
                    // Success is judged by whether a password now exists rather than by
                    // resultCode, so a reset that stored a password counts whatever result it
                    // reported.
                    if(LockSettings.hasPassword()){
                        Analytics.getInstance(this.getApplicationContext()).recordEvent("push_key", "push_succ",1);
                        openHomeOrRecommend();
                        DebugLog.log("AlarmAliveReceiver", "key=push_keyvaluepush_succ");
                    }
                    finish();
                    break;
            }
        }  
          
        @Override  
        protected void onDestroy() {  
              
            super.onDestroy();  
        }  
        
       
        /**
         * If isFirstShowRecommend is true, home opens. If it is false, the recommendation screen
         * opens and the flag is set to true, so later calls go home. The activity finishes either
         * way.
         */
        private void openHomeOrRecommend() {
            LockBaseActivity.setNeedsPasswordCheck(false);
            if(AppPreferences.isFirstShowRecommend(getApplicationContext())){
                startActivity(new Intent(this, HomeActivity.class));
            }else{
                startActivity(new Intent(this, LockRecommendActivity.class));
                AppPreferences.setFirstShowRecommend(getApplicationContext(), true);
            }
            this.finish();
        }
        
        /**
         * Builds an explicit intent to AlarmAliveReceiver, so only that receiver gets the
         * "tip_cancle" action.
         */
        private void cancelTipNotification(){
            Intent notiIntent = new Intent(getApplicationContext(),AlarmAliveReceiver.class);
            notiIntent.setAction("tip_cancle");
            sendBroadcast(notiIntent);
        }
}
