/*
 * Runs the number-code reset on top of LockNumberResetActivity, using the same three steps as the
 * other reset screens, tracked in PwdChangeStepC: verify the old code, enter a new one, confirm
 * it. loadIntentExtras sets the starting stage from the SkipVerifyOldPassword extra. onResume
 * forces INPUT_NEW_PWD when no password is stored or the old one is already past. checkPassword
 * advances the stage per input and writes its feedback into textLockTitle. onStop always sets
 * result 11, finishes, reports the stage and calls LockSettings.deactivateLock.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.DebugLog;

public class ResetNumberActivity extends  LockNumberResetActivity {
	private boolean skipVerifyOldPassword = false;
	private boolean showToast = true;
	private PwdChangeStepC stage = PwdChangeStepC.VERIFY_OLD_PWD;
	private String pendingPassword;

	@Override
    public void onStop() {
		super.onStop();
		// Unlike the guide screen, result 11 is set here without an isFinishing check.
		setResult(11);
		LockBaseActivity.updateVerifyRequired(this);
		finish();
		showNormalState();
		// Deactivation runs on every stop, including after a completed reset.
		LockSettings.deactivateLock();
	}
	
	private void showNormalState() {
		// Only INPUT_NEW_PWD and VERIFY_NEW_PWD send an event. A stop before verification or after
		// the save sends nothing.
		if(stage!= PwdChangeStepC.VERIFY_OLD_PWD){
			if(stage==PwdChangeStepC.INPUT_NEW_PWD){
				StatisticsAgent.getInstance().onEvent(104528);
			}
			else if(stage==PwdChangeStepC.VERIFY_NEW_PWD){
				StatisticsAgent.getInstance().onEvent(104530);
			}
		}
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first because the title and toast checks below read skipVerifyOldPassword and
		// showToast.
		loadIntentExtras();
		if(skipVerifyOldPassword) {
			setTitleText(R.id.textLockTitle, getString(R.string.reset_passcode_text1));
		}
		
		if(!LockSettings.hasPassword()){
          	//新用户首次设置密码
           	StatisticsAgent.getInstance().onEvent(100004);
       	}
		if(skipVerifyOldPassword && showToast) {
    		showPretendToast(R.drawable.done, getString(R.string.reset_passcode_text5));
    	}
		DebugLog.log("AppLockerApplication", "key=extra_lock_keyvalueearsucess");
		Analytics.getInstance(this).recordEvent("extra_lock_key","earsucess",1);
	}
	
	
	@Override
	public void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		loadIntentExtras();
	}
	
	private void loadIntentExtras() {
		skipVerifyOldPassword = getIntent().getBooleanExtra("SkipVerifyOldPassword", false);
		showToast = getIntent().getBooleanExtra("ShowToast", true);
		// Missing extras give skip false and toast true, so a plain launch begins at
		// VERIFY_OLD_PWD.
		stage = skipVerifyOldPassword ? PwdChangeStepC.INPUT_NEW_PWD : PwdChangeStepC.VERIFY_OLD_PWD;
		if(skipVerifyOldPassword) {
		}
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// With no stored password, or any stage past VERIFY_OLD_PWD, the title asks for a new code
		// and the stage resets. A resume during VERIFY_NEW_PWD therefore asks for the first entry
		// again.
		if(LockSettings.hasPassword() && stage== PwdChangeStepC.VERIFY_OLD_PWD)
		{
			 ((TextView)findViewById(R.id.textLockTitle)).setText(R.string.input_text_old_password);
		}
		else
		{
		     ((TextView)findViewById(R.id.textLockTitle)).setText(R.string.reset_passcode_text1);
		     stage = PwdChangeStepC.INPUT_NEW_PWD;
		}
	}

	/**
	 * Sets the text and fades it in with reset_passward_text_alpha. onCreate uses it for the first
	 * title when the old code is skipped.
	 */
	void setTitleText(int id, String text) {
		TextView tv = (TextView)findViewById(id);
		tv.setText(text);
		tv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.reset_passward_text_alpha));
	}
	
	@Override
    public boolean checkPassword(final String input) {
		// The default title asks for the new code again. -1 leaves the title untouched.
		int errorTipResId = R.string.reset_passcode_text1;
		boolean confirm = true;
        switch(stage) {
        case VERIFY_OLD_PWD:
        	if(LockSettings.verifyPassword(input)) {
        		stage = PwdChangeStepC.INPUT_NEW_PWD;
        	} else {
        		LockSettings.recordFailedAttempt();
        		if(LockSettings.getRemainingAttempts() == 0) {
        		}
        		// A wrong old code counts a failed attempt, leaves the feedback to updateTitle and
        		// returns false.
        		updateTitle();
        		errorTipResId = -1;
        		confirm = false;
        	}
        	break;
        	
        case INPUT_NEW_PWD:
            if(input.length() < 4) {
            	// Codes shorter than 4 characters are ignored silently: no title change, no stage
            	// change, and confirm stays true.
            	errorTipResId = -1;
            } else if(LockSettings.verifyPassword(input) && AppPreferences.getLockType(getApplicationContext()) == 1) {
        		stage = PwdChangeStepC.INPUT_NEW_PWD;
			}else {
                pendingPassword = input;
                stage = PwdChangeStepC.VERIFY_NEW_PWD;
                errorTipResId = R.string.error_tip_again;
            }
        	break;
        	
        case VERIFY_NEW_PWD:
			if(input.equals(pendingPassword)) {
				if(LockSettings.hasPassword()){
    				StatisticsAgent.getInstance().onEvent(104575);
    			}
				// Input is switched off before the save and finish, which ends further entry on
				// this screen.
				this.setInputEnabled(false);
				LockSettings.savePassword(input);
	            setResult(RESULT_OK);
	            finish();
                stage = PwdChangeStepC.NEW_PWD_SET_DONE;
                // The event is chosen from the extra read fresh from the intent. Both branches
                // leave the title alone.
                if(getIntent().getBooleanExtra("SkipVerifyOldPassword", false)) {
    	            StatisticsAgent.getInstance().onEvent(100522);
    	            errorTipResId = -1;
                } else {
                	StatisticsAgent.getInstance().onEvent(104529);
                	errorTipResId = -1;
                }
        	} else {
                // On a mismatch the flow goes back to the first entry and returns false.
                // pendingPassword is cleared below either way.
                stage = PwdChangeStepC.INPUT_NEW_PWD;
                if(getIntent().getBooleanExtra("SkipVerifyOldPassword", false)) {
                	StatisticsAgent.getInstance().onEvent(100524);
                	errorTipResId = R.string.error_tip_again_error;
                } else {
                	StatisticsAgent.getInstance().onEvent(104536);		
                	errorTipResId = R.string.error_tip_again_error;
                }
        		confirm = false;
            }
            pendingPassword = null;
        	break;
        default:
        	// Reaching NEW_PWD_SET_DONE here only logs the stage and leaves the title.
        	Log.e("ResetNumberActivity", "error working stage :" + stage.toString());
        	errorTipResId = -1;
        }
        
        if(errorTipResId != -1) {
            TextView tv = (TextView)findViewById(R.id.textLockTitle);
            tv.setText(errorTipResId);
        }
        
        return confirm;
    }
	/**
	 * Shows a centered short toast built from the pretend_toast layout with the given icon and
	 * text.
	 */
	private void showPretendToast(int icon, String text) {
		Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LayoutInflater inflater = getLayoutInflater();
		View toastView = (View)inflater.inflate(R.layout.pretend_toast, null);
		TextView textView = (TextView)toastView.findViewById(R.id.pretend_toast_text);
		textView.setText(text);
		ImageView imageView = (ImageView)toastView.findViewById(R.id.pretend_toast_icon);
		imageView.setImageDrawable(getResources().getDrawable(icon));
		toast.setView(toastView);
		toast.show();
	}
	
}
