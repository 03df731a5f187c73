/*
 * Runs a password reset as a small state machine over PwdChangeStepB: verify the old password
 * unless the intent says to skip it, take a new one, then require it again before LockSettings
 * saves it. applyBackground sets the starting stage from the intent extras, onResume can move it
 * to INPUT_NEW_PWD, and checkPassword advances it once per input while updating the error tip.
 * onStop always finishes the screen and reports the stage it stopped in. Tapping the switch-type
 * label either asks for confirmation in a dialog, for one theme, or goes straight to initViews,
 * which stores lock type 1 and starts the RESET screen from LockIntentFactory.
 */
package com.evsavel.duprivacylock.lock;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.DebugLog;
import com.takwolf.android.lock9.Lock9View;

public class ResetGuidePasswordActivity extends PasswordActivity implements View.OnClickListener{
	/**
	 * Read from the SkipVerifyOldPassword extra. When true, the flow starts at INPUT_NEW_PWD and
	 * the drawn pattern is left visible.
	 */
	private boolean skipVerifyOldPassword = false;
	private boolean showToast = true;
	/**
	 * Current step of the flow. checkPassword moves it forward, onResume can jump it to
	 * INPUT_NEW_PWD, and onStop reports it through attachThemeView.
	 */
	private PwdChangeStepB stage = PwdChangeStepB.VERIFY_OLD_PWD;
	/**
	 * First entry of the new password, held between INPUT_NEW_PWD and VERIFY_NEW_PWD and set to
	 * null after every confirmation attempt.
	 */
	private String pendingPassword;
    private TextView switchTypeView;

	@Override
    public void onStop() {
		super.onStop();
		// Result 11 is set only when the stop is not already a finish, so the RESULT_OK set before
		// finish() on a successful save is left in place.
		if(!isFinishing()) {
			setResult(11);
		}
		LockBaseActivity.updateVerifyRequired(this);
		// Every stop ends the screen, so coming back means a fresh start from the intent extras.
		finish();
		attachThemeView();
	}
	
	private void attachThemeView() {
		// Only the two new-password stages send an event. Stopping while still at VERIFY_OLD_PWD,
		// or after NEW_PWD_SET_DONE, sends nothing.
		if(stage != PwdChangeStepB.VERIFY_OLD_PWD){
			if(stage == PwdChangeStepB.INPUT_NEW_PWD){
				StatisticsAgent.getInstance().onEvent(104528);
			}
			else if(stage == PwdChangeStepB.VERIFY_NEW_PWD){
				StatisticsAgent.getInstance().onEvent(104530);
			}
		}
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        selfPwdView.setVisibility(View.VISIBLE);
        otherPwdView.setVisibility(View.GONE);
		Analytics.getInstance(this.getApplicationContext()).recordEvent("set_pwd","fggp",1);
    	popupButton.setVisibility(View.GONE);
        // Runs before the toast check below, because that check reads the skipVerifyOldPassword
        // and showToast fields this sets.
        applyBackground();
        loadAppIcon("locker_app_open");
       if(!LockSettings.hasPassword()){
          	//新用户首次设置密码
           	StatisticsAgent.getInstance().onEvent(100004);
       	}
        if(skipVerifyOldPassword && showToast) {
    		showPretendToast(R.drawable.done, getString(R.string.forgot_password_toast_done));
    	}
        switchTypeView = (TextView)findViewById(R.id.lock_number_switch_type);
        String themePkg = AppPreferences.getCurThemePkgName(getApplicationContext());
        // The null check keeps equals off a missing theme name. Only the theme equal to
        // Lock9View.b_3 gets the darker label text, which is black at alpha 217 of 255, about 85%
        // opaque.
        if (themePkg !=null && themePkg.equals(Lock9View.b_3)) {
            switchTypeView.setTextColor(Color.argb(217,0,0,0));
        }
        switchTypeView.setOnClickListener(this);
        Resources res = getResources();
        selfTitleView.setText(res.getString(R.string.reset_guide_title));
        lockTitleView.setText(res.getString(R.string.reset_guide_content));
    }

    @Override
    public void onClick(View v){
        int id = v.getId();
        switch(id){
            // For the Lock9View.b_3 theme the switch goes through a dialog whose yes, no and key
            // listeners each receive this activity and the dialog. Any other theme switches at
            // once through initViews.
            case R.id.lock_number_switch_type:
                String themePkg = AppPreferences.getCurThemePkgName(getApplicationContext());
                if(themePkg != null && themePkg.equals(Lock9View.b_3)){
                    AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogmsg).create();
                    // The dialog is shown first and its window content is then replaced with the
                    // tip layout, so the icon, text and buttons looked up below come from
                    // game_number_lock_tip.
                    dialog.show();
                    Window window = dialog.getWindow();
                    window.setContentView(R.layout.game_number_lock_tip);
                    // Outside touches and cancel are both off, so the dialog closes only through
                    // its buttons or the key listener.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setOnKeyListener(new ResetGuideKeyListener(this));
                    ImageView img = (ImageView)window.findViewById(R.id.icon);
                    img.setBackground(getResources().getDrawable(R.drawable.forbidden_bottom));
                    TextView text = (TextView)window.findViewById(R.id.tip);
                    text.setText(getResources().getString(R.string.game_number_lock_tip3));
                    Button yesBtn = (Button)window.findViewById(R.id.btn_yes);
                    yesBtn.setText(getResources().getString(R.string.game_number_lock_yes3));
                    yesBtn.setOnClickListener(new ResetGuideConfirmListener(this,dialog));
                    Button noBtn = (Button)window.findViewById(R.id.btn_no);
                    noBtn.setText(getResources().getString(R.string.game_number_lock_no3));
                    noBtn.setOnClickListener(new ResetGuideDismissListener(this,dialog));
                }else{
                    initViews();
                }
                break;
        }
    }

    public void initViews(){
        // The lock type is stored before the intent is built. This screen finishes only when
        // LockIntentFactory returns an intent, but event 100005 is sent either way.
        AppPreferences.setLockType(this.getApplicationContext(), 1);
        Intent intent = LockIntentFactory.createIntent(LockAction.RESET, this);
        if(intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }
        StatisticsAgent.getInstance().onEvent(100005);
    }

	@Override
	public void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Re-reading the extras resets the stage, discarding any progress already made through the
		// steps.
		applyBackground();
	}
	
	private void applyBackground() {
		// Missing extras give skip false and toast true, so a plain launch starts at
		// VERIFY_OLD_PWD.
		skipVerifyOldPassword = getIntent().getBooleanExtra("SkipVerifyOldPassword", false);
		showToast = getIntent().getBooleanExtra("ShowToast", true);
		stage = skipVerifyOldPassword ? PwdChangeStepB.INPUT_NEW_PWD : PwdChangeStepB.VERIFY_OLD_PWD;
		// The null check covers the case where patternView is not set yet.
		if(skipVerifyOldPassword && patternView != null) {
			patternView.setHideDrawPattern(false);
		}
    }
	
	@Override
	public void onResume() {
		super.onResume();
        // Only an empty tip gets the default text, so an error message set by checkPassword
        // survives a pause and resume.
        if(TextUtils.isEmpty(String.valueOf(errorTipView.getText()))){
            errorTipView.setText(getResources().getString(R.string.self_title_second_txt));
        }
        lockViewBottom.setBackgroundColor(getResources().getColor(R.color.self_pwd_bottom_color));
        selfLineView.setVisibility(View.VISIBLE);
		// The else branch runs when there is no stored password or the stage is past
		// VERIFY_OLD_PWD. A resume during VERIFY_NEW_PWD therefore returns to INPUT_NEW_PWD, and
		// the user enters the new password twice again.
		if(LockSettings.hasPassword() && stage== PwdChangeStepB.VERIFY_OLD_PWD)
        {
			loadAppIcon("locker_icon");
		}
		else
		{
			stage = PwdChangeStepB.INPUT_NEW_PWD;
		}
        // The switch-type label is made visible only in the normal flow. With the skip extra, its
        // visibility stays as the layout sets it.
        if(!skipVerifyOldPassword){
            switchTypeView.setVisibility(View.VISIBLE);
        }
	}
	
	@Override
    public boolean checkPassword(final String input) {
		// The return value says whether the input was accepted. errorTipResId picks the tip shown
		// afterwards, and -1 means leave the tip as it is.
		int errorTipResId = R.string.input_text_new_password;
		boolean confirm = true;
        switch(stage) {
        case VERIFY_OLD_PWD:
        	if(LockSettings.verifyPassword(input)) {
        		stage = PwdChangeStepB.INPUT_NEW_PWD;
        		if(patternView != null) {
        			patternView.setHideDrawPattern(false);
        		}
        		loadAppIcon("locker_app_open");	
        	} else {
        		// A wrong old password counts a failed attempt, refreshes the screen and returns
        		// false without changing the tip.
        		LockSettings.recordFailedAttempt();
        		if(LockSettings.getRemainingAttempts() == 0) {
        		}
        		refreshState();
        		loadAppIcon("locker_icon");
        		errorTipResId = -1;
        		confirm = false;
        	}
        	break;
        	
        case INPUT_NEW_PWD:
            // A 3-character input is rejected with the 4-dots tip, but confirm stays true and the
            // stage stays at INPUT_NEW_PWD.
            if(input.length() < 4) {
        		Analytics.getInstance(this.getApplicationContext()).recordEvent("extra_lock_key","eatshort",1);
        		DebugLog.log("ResetGuidePasswordActivity" , "key=extra_lock_keyvalue=eatshort");
            	errorTipResId = R.string.error_tip_4dots;
            } else if(LockSettings.verifyPassword(input) && AppPreferences.getLockType(getApplicationContext()) == 0) {
        		stage = PwdChangeStepB.INPUT_NEW_PWD;
				loadAppIcon("locker_app_open");
			}else {
                pendingPassword = input;
                stage = PwdChangeStepB.VERIFY_NEW_PWD;
                Analytics.getInstance(this.getApplicationContext()).recordEvent("extra_lock_key","eatattagain",1);
        		DebugLog.log("ResetGuidePasswordActivity" , "key=extra_lock_keyvalue=eatattagain");
        		loadAppIcon("locker_icon");
                errorTipResId = R.string.error_tip_again;
            }
        	break;
        	
        case VERIFY_NEW_PWD:
			if(input.equals(pendingPassword)) {
				// Checked before savePassword runs, so it reflects whether a password existed
				// before this save.
				if(!LockSettings.hasPassword()){
	            	//新用户首次设置密码成功
	            	StatisticsAgent.getInstance().onEvent(100008);
				}
				LockSettings.savePassword(input);
                setResult(RESULT_OK);
				Analytics.getInstance(this.getApplicationContext()).recordEvent("set_pwd","fgnps",1);
                finish();
                stage = PwdChangeStepB.NEW_PWD_SET_DONE;
                // The event depends on the extra read fresh from the intent, not on the
                // skipVerifyOldPassword field.
                if(getIntent().getBooleanExtra("SkipVerifyOldPassword", false)) {
    	            StatisticsAgent.getInstance().onEvent(100522);
                } else {
                	StatisticsAgent.getInstance().onEvent(104529);
                }
				loadAppIcon("locker_icon");
				errorTipResId = -1;
        	} else {
                // On a mismatch the flow goes back to the first entry and returns false.
                // pendingPassword is cleared just below in both branches.
                stage = PwdChangeStepB.INPUT_NEW_PWD;
                Analytics.getInstance(this.getApplicationContext()).recordEvent("extra_lock_key","eatnmatch",1);
        		DebugLog.log("ResetGuidePasswordActivity" , "key=extra_lock_keyvalue=eatnmatch");
                if(getIntent().getBooleanExtra("SkipVerifyOldPassword", false)) {
                	StatisticsAgent.getInstance().onEvent(100524);
                } else {
                	StatisticsAgent.getInstance().onEvent(104537);
                }
				loadAppIcon("locker_app_open");
        		confirm = false;
                errorTipResId = R.string.error_tip_again_error;
            }
            pendingPassword = null;
        	break;
        default:
        	errorTipResId = -1;
        	break;
        }
        
        // The chosen tip replaces the error text and fades in with reset_passward_text_alpha.
        if(errorTipResId != -1) {
        	TextView tv = (TextView)findViewById(R.id.error_tip_tv);
            tv.setText(errorTipResId);
            tv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.reset_passward_text_alpha));
        }
        
        return confirm;
    }
	
	/**
	 * Builds a centered short toast whose view is the pretend_toast layout, filled with the given
	 * icon and text instead of the default toast look.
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
