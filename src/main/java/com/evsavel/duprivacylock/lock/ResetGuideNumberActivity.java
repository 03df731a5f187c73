/*
 * Sets a numeric passcode in the guided reset flow, building on LockNumberActivity. isLockable
 * steps through PwdChangeStepA stages for each passcode it receives. When SkipVerifyOldPassword is
 * absent and a password exists, the old passcode is checked first; otherwise entry starts at
 * INPUT_NEW_PWD. A new passcode of at least four digits is kept as firstInput and must be entered
 * again to match. Only then does LockSettings.savePassword store it, and the screen finishes with
 * RESULT_OK. The switch link stores lock type 0 and opens the reset intent. onStop always finishes
 * the screen.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

public class ResetGuideNumberActivity extends LockNumberActivity implements View.OnClickListener {

    private TextView switchTypeView;

    /**
     * Read from the intent in createPopup; when true, old-passcode verification is skipped and the
     * switch link is not made visible.
     */
    private boolean skipVerifyOldPassword = false;

    private boolean showToast = true;

    /**
     * Replaced by createPopup during onCreate; onResume then forces INPUT_NEW_PWD unless a
     * password exists and verification is still pending.
     */
    private PwdChangeStepA stage = PwdChangeStepA.VERIFY_OLD_PWD;

    /**
     * Holds the first new-passcode entry between INPUT_NEW_PWD and VERIFY_NEW_PWD, and is cleared
     * after every confirmation attempt, whether it matches or not.
     */
    private String firstInput;

    @Override
    public void onStop() {
        super.onStop();

        // Result 11 is reported only when the screen stops without already finishing, for example
        // when it is covered or home is pressed; a save that called finish keeps RESULT_OK.
        if (!isFinishing()) {
            setResult(11);
        }

        LockBaseActivity.updateVerifyRequired(ResetGuideNumberActivity.this);

        // The screen always finishes on stop, so leaving it abandons any half-entered new
        // passcode.
        finish();
        
        applyInputBackground();
    }

    /**
     * Logs the stage at which the screen was left: 104528 while entering a new passcode, 104530
     * while confirming it, and nothing while verifying the old one or after completion.
     */
    private void applyInputBackground() {
    	
        if (!(stage == PwdChangeStepA.VERIFY_OLD_PWD)) {
            if (stage == PwdChangeStepA.INPUT_NEW_PWD) {
                StatisticsAgent.getInstance().onEvent(104528);
            } else if (stage == PwdChangeStepA.VERIFY_NEW_PWD) {
                StatisticsAgent.getInstance().onEvent(104530);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Analytics.getInstance(this.getApplicationContext()).recordEvent("set_pwd", "fgnp",1);

        // Must run before the toast check below, which reads the two flags it sets.
        createPopup();

        selfPwdView.setVisibility(View.VISIBLE);
        otherPwdView.setVisibility(View.GONE);
        popupButton.setVisibility(View.GONE);
        applyIconState("locker_app_open");

        if(!LockSettings.hasPassword()){
            StatisticsAgent.getInstance().onEvent(100004);
        }
        // The success toast appears only when the old-passcode check was skipped and the caller
        // did not set ShowToast to false.
        if (skipVerifyOldPassword && showToast) {
            showPretendToast(R.drawable.done, getString(R.string.reset_passcode_text5));
        }

        

        switchTypeView = (TextView) findViewById(R.id.lock_number_switch_type);
        
        String pkgName = AppPreferences.getCurThemePkgName(getApplicationContext());
        // For one theme package, the link text becomes black with alpha 217, about 85% opaque
        // (217/255).
        if (pkgName != null && pkgName.equals(Lock9View.b_3)) {
            switchTypeView.setTextColor(Color.argb(217, 0, 0, 0));
        }

        switchTypeView.setOnClickListener(this);

        selfTitleView.setText(getResources().getString(R.string.reset_guide_title));
        lockTitleView.setText(getResources().getString(R.string.reset_guide_content));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lock_number_switch_type) {
            // switch to the pattern lock type
            AppPreferences.setLockType(getApplicationContext(), 0);
            Intent intent = LockIntentFactory.createIntent(LockAction.RESET, this);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                this.finish();
            }
            StatisticsAgent.getInstance().onEvent(100006);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-derives the stage from the intent flags, so any change already in progress restarts
        // from its first step.
        createPopup();
    }

    private void createPopup() {
        skipVerifyOldPassword = getIntent().getBooleanExtra("SkipVerifyOldPassword", false);
        showToast = getIntent().getBooleanExtra("ShowToast", true);

        stage = skipVerifyOldPassword ? PwdChangeStepA.INPUT_NEW_PWD : PwdChangeStepA.VERIFY_OLD_PWD;
        if (skipVerifyOldPassword) {

        }

    }

    

    @Override
    public void onResume() {
        super.onResume();

        // The default tip is filled in only when the tip is empty, so an error text shown earlier
        // survives a resume.
        if (TextUtils.isEmpty(String.valueOf(errorTipView.getText()))) {
            errorTipView.setText(getResources().getString(R.string.self_title_second_number_txt));
        }

        bottomView.setBackgroundColor(getResources().getColor(R.color.self_pwd_bottom_color));
        selfLineView.setVisibility(View.VISIBLE);

        // Only an existing password with verification still pending keeps the old-passcode stage;
        // every other case moves to entering a new passcode.
        if (LockSettings.hasPassword() && stage == PwdChangeStepA.VERIFY_OLD_PWD) {
            ((TextView)findViewById(R.id.textLockTitle)).setText(R.string.input_text_old_password);
            applyIconState("locker_icon");
        } else {
            stage = PwdChangeStepA.INPUT_NEW_PWD;
        }

        // Visibility is only turned on here; when verification is skipped, the layout's own
        // setting applies.
        if (!skipVerifyOldPassword) {
            switchTypeView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns setDone, which is false only for a wrong old passcode or a mismatched confirmation
     * and true in every other branch. resid starts as text1 and is replaced per branch to choose
     * the error-tip text.
     */
    @Override
    public boolean isLockable(String pwd) {
        boolean setDone = false;
        // -1 leaves the error tip unchanged
        int resid = R.string.reset_passcode_text1;
        switch (stage) {
            case VERIFY_OLD_PWD:
                if (LockSettings.verifyPassword(pwd)) {
                    stage = PwdChangeStepA.INPUT_NEW_PWD;
                    applyIconState("locker_app_open");
                    setDone = true;
                } else {
                    // The failure is counted in LockSettings, and the inherited updateErrorTip
                    // refreshes the tip itself, which is why resid becomes -1.
                    LockSettings.recordFailedAttempt();
                    if (LockSettings.getRemainingAttempts() == 0) {
                    }
                    updateErrorTip();
                    applyIconState("locker_icon");
                    resid = -1;
                }
                break;
            case INPUT_NEW_PWD:
                // For example, "123" is rejected with the four-digit tip, and the stage stays
                // INPUT_NEW_PWD.
                if (pwd.length() < 4) {
                	
                    Analytics.getInstance(this.getApplicationContext()).recordEvent("extra_lock_key", "eatnshort",1);
                    DebugLog.log("ResetGuideNumberActivity", "key=extra_lock_keyvalue=eatnshort");
                    resid = R.string.error_tip_4dots;
                    setDone = true;
                } else if (LockSettings.verifyPassword(pwd)
                        && AppPreferences.getLockType(getApplicationContext())== 1) {
                    stage = PwdChangeStepA.INPUT_NEW_PWD;
                    applyIconState("locker_app_open");
                    setDone = true;
                } else {
                    // The first entry is kept and the next passcode is treated as its
                    // confirmation.
                    firstInput = pwd;
                    stage = PwdChangeStepA.VERIFY_NEW_PWD;
                    
                    Analytics.getInstance(this.getApplicationContext()).recordEvent("extra_lock_key", "eantagain",1);
                    DebugLog.log("ResetGuideNumberActivity", "key=extra_lock_keyvalue=eantagain");
                    applyIconState("locker_icon");
                    resid = R.string.error_tip_again;
                    setDone = true;
                }
                break;
            case VERIFY_NEW_PWD:
                // For example, 1234 then 1234 saves the passcode. With 1234 then 1243, the stage
                // returns to INPUT_NEW_PWD with the mismatch tip, and the first entry is discarded
                // below.
                if (pwd.equals(firstInput)) {
                    if(!LockSettings.hasPassword()){
                        StatisticsAgent.getInstance().onEvent(100007);
                    }
                    LockSettings.savePassword(pwd);

                    // The result is set before finish, and onStop sees isFinishing and leaves
                    // RESULT_OK in place instead of 11.
                    setResult(RESULT_OK);

                    
                    Analytics.getInstance(this.getApplicationContext()).recordEvent("set_pwd", "fgnpds",1);

                    finish();
                    setDone = true;
                    // Calls after completion fall into the default branch, which logs an error and
                    // returns true.
                    stage = PwdChangeStepA.NEW_PWD_SET_DONE;

                    // The intent's SkipVerifyOldPassword extra picks which success event is
                    // logged.
                    if (getIntent().getBooleanExtra("SkipVerifyOldPassword", false)) {
                        StatisticsAgent.getInstance().onEvent(100522);
                    } else {
                        StatisticsAgent.getInstance().onEvent(104529);
                    }
                    applyIconState("locker_icon");
                    resid = -1;
                } else {
                    stage = PwdChangeStepA.INPUT_NEW_PWD;
                    
                    Analytics.getInstance(this.getApplicationContext()).recordEvent("extra_lock_key", "eatnnmatch",1);
                    DebugLog.log("ResetGuideNumberActivity", "key=extra_lock_keyvalue=eatnnmatch");
                    if (getIntent().getBooleanExtra("SkipVerifyOldPassword", false)) {
                        StatisticsAgent.getInstance().onEvent(100524);
                    } else {
                        StatisticsAgent.getInstance().onEvent(104575);
                    }
                    applyIconState("locker_app_open");
                    resid = R.string.error_tip_again_error;
                }
                firstInput = null;
                break;
            default:
                Log.e(ResetGuideNumberActivity.class.getSimpleName(),
                        "error working stage :" + stage.toString());
                setDone = true;
                resid = -1;
        }
        if (resid != -1) {
            ((TextView)findViewById(R.id.error_tip_tv)).setText(resid);
        }
        return setDone;
    }

    /**
     * Shows a centred short toast whose view is the pretend_toast layout, filled with the given
     * text and drawable.
     */
    private void showPretendToast(int resId, String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        LayoutInflater inflate = getLayoutInflater();
        View layout = inflate.inflate(R.layout.pretend_toast,
                null);
        ((TextView)layout.findViewById(R.id.pretend_toast_text))
                .setText(text);
        ((ImageView)layout.findViewById(R.id.pretend_toast_icon))
                .setImageDrawable(getResources().getDrawable(resId));

        toast.setView(layout);
        toast.show();
    }

}
