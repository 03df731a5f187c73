/*
 * Runs the numeric passcode reset screen. Four digit boxes and a text field are passed, with the
 * vibrator, to lockController, and a ResetPasscodeWatcher listens to the text field. onResume
 * calls updateTitle, which reads password, lockout and attempt state from LockSettings to pick the
 * title and to enable or disable input; during a lockout it queues message 2 on the
 * ResetTitleHandler. Both the back key and the back image finish with RESULT_CANCELED. onStop
 * cancels vibration and refreshes the verify-required state through LockBaseActivity.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;

import java.util.ArrayList;

public class LockNumberResetActivity extends Activity implements View.OnClickListener {

    private EditText pwdOneView;

    private EditText pwdTwoView;

    private EditText pwdThreeView;

    EditText pwdFourView;

    EditText pwdTextView;

    private ImageView backImageView;
    
    Vibrator vibrator;

    /**
     * Created by createHandler at the end of setupLockView, so it exists before onResume's
     * updateTitle posts message 2 to it.
     */
    Handler handler;
    
    /**
     * Created in setupLockView; setInputEnabled calls into it, so input state can only be changed
     * after onCreate has run.
     */
    public com.takwolf.android.lock9.e lockController;
    
    /**
     * Overlay that is shown while input is disabled and removed while it is enabled; findViewById
     * returns null if the layout lacks it, hence the null check in setInputEnabled.
     */
    public View keyboardDisableView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.locknumberview_reset);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Order matters: views are bound before the watcher is attached to pwdTextView, and the
        // vibrator (fetched just above) is ready before setupLockView passes it on.
        bindViews();
        addTextWatcher();
        setupLockView();
    }
    

    void bindViews() {
        pwdOneView = (EditText) findViewById(R.id.etPwdOne_setLockPwd);
        pwdTwoView = (EditText) findViewById(R.id.etPwdTwo_setLockPwd);
        pwdThreeView = (EditText) findViewById(R.id.etPwdThree_setLockPwd);
        pwdFourView = (EditText) findViewById(R.id.etPwdFour_setLockPwd);

        pwdTextView = (EditText) findViewById(R.id.etPwdText_setLockPwd);
        
        backImageView = (ImageView) findViewById(R.id.image_back_lock_number);
        backImageView.setOnClickListener(this);
        
        keyboardDisableView=findViewById(R.id.keyboard_view_disable);
    }

    void addTextWatcher() {
        // Only the text field gets a watcher; the four digit boxes get none here.
        pwdTextView.addTextChangedListener(new ResetPasscodeWatcher(this));
    }

    @Override
    protected void onDestroy() {
        // The controller exists only once setupLockView has run, so the call is guarded.
        if (lockController != null) {
            lockController.a();
        }
        super.onDestroy();
    }

    void setupLockView() {
        lockController = new com.takwolf.android.lock9.e(this, true, null);
        // The list holds the four digit boxes in order and then the text field, and it is handed
        // over in that order.
        ArrayList<EditText> editlist = new ArrayList<EditText>();
        editlist.add(pwdOneView);
        editlist.add(pwdTwoView);
        editlist.add(pwdThreeView);
        editlist.add(pwdFourView);
        editlist.add(pwdTextView);
        lockController.a(editlist);
        lockController.a(vibrator);
        // digits come from the on-screen keypad, not the system keyboard
        pwdOneView.setInputType(InputType.TYPE_NULL);
        pwdTwoView.setInputType(InputType.TYPE_NULL);
        pwdThreeView.setInputType(InputType.TYPE_NULL);
        pwdFourView.setInputType(InputType.TYPE_NULL);
        // Created last in setup, so the handler exists before the first onResume.
        createHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title and input state are recomputed on every resume, so the screen reflects the current
        // lockout and attempt counters after returning from elsewhere.
        updateTitle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // The cancel result is set before finishing so the caller sees it; the default
                // back handling still runs afterwards.
                setResult(RESULT_CANCELED);
                finish();
                return super.onKeyDown(keyCode, event);
            // volume keys are swallowed
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (vibrator != null) {
            vibrator.cancel();
        }
        // Runs on every stop, including when the screen is only covered by another activity.
        LockBaseActivity.updateVerifyRequired(LockNumberResetActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest launch; nothing else is re-read here.
        setIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_lock_number:
                setResult(RESULT_CANCELED);
                finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void createHandler() {
        handler = new ResetTitleHandler(this);

    }

    
    /**
     * Only the four digit boxes switch between the error and normal drawables; the text field
     * keeps its background.
     */
    final void setErrorBackground(boolean isError) {
        if (isError) {
            pwdOneView.setBackgroundResource(R.drawable.lock_number_input_reset_error);
            pwdTwoView.setBackgroundResource(R.drawable.lock_number_input_reset_error);
            pwdThreeView.setBackgroundResource(R.drawable.lock_number_input_reset_error);
            pwdFourView.setBackgroundResource(R.drawable.lock_number_input_reset_error);
        } else {
            pwdOneView.setBackgroundResource(R.drawable.lock_number_input_reset);
            pwdTwoView.setBackgroundResource(R.drawable.lock_number_input_reset);
            pwdThreeView.setBackgroundResource(R.drawable.lock_number_input_reset);
            pwdFourView.setBackgroundResource(R.drawable.lock_number_input_reset);
        }
    }

    private void showNormalState() {
        applyTitleColor(getResources().getColor(R.color.textcolor1));
        setInputEnabled(true);
    }

    /**
     * Picks the title. With no password it shows text0 and enables input. During a lockout it
     * disables input and queues message 2 for 500 ms later. The countdown is whole seconds plus
     * one, so 2500 ms shows 3, and exactly 2000 ms also shows 3. Otherwise it shows text0 when
     * there are no failures and text7 while attempts remain. When none remain, it shows text0 and
     * clears the counter.
     */
    protected void updateTitle() {
        String txt = "";
        long result = LockSettings.getLockoutRemainingTime();
        if (!LockSettings.hasPassword()) {
            txt = getString(R.string.reset_passcode_text0);
            setInputEnabled(true);
        } else {
            if (result > 0) {
                // still locked out: disable input and refresh the countdown
                setInputEnabled(false);
                handler.sendEmptyMessageDelayed(2, 500);
                txt = String.format(getString(R.string.reset_passcode_text8), (result / 1000) + 1);
            } else {
                if (LockSettings.getFailedAttempts() == 0) {
                    txt = getString(R.string.reset_passcode_text0);
                } else {
                    if (LockSettings.getRemainingAttempts() > 0) {
                        txt = getString(R.string.reset_passcode_text7);
                    } else {
                        txt = getString(R.string.reset_passcode_text0);
                        // The lockout is already over and no attempts are left, so the counter is
                        // cleared and the next round starts from zero.
                        LockSettings.clearFailedAttempts();
                    }
                }
                setInputEnabled(true);
            }
        }
        ((TextView) findViewById(R.id.textLockTitle)).setText(Html.fromHtml(txt));
    }

    public boolean checkPassword(String pwd) {
        return true;
    }

    private void applyTitleColor(int color) {
        ((TextView) findViewById(R.id.textLockTitle)).setTextColor(color);
    }
    
    /**
     * Passes the flag to lockController, then shows the overlay when disabling and sets it to GONE
     * when enabling.
     */
    public void setInputEnabled(boolean enable) {
        lockController.a(enable);
        
        if (keyboardDisableView != null) {
            if (enable) {
                keyboardDisableView.setVisibility(View.GONE);
            } else {
                keyboardDisableView.setVisibility(View.VISIBLE);
            }
        }
    }
}
