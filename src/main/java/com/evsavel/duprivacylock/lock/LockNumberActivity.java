/*
 * Shows a four-digit passcode lock screen for the app named by the intent's packageName extra, or
 * for no app when that extra is absent. onCreate binds the digit boxes and a hidden text field,
 * attaches PasswordTextWatcher to the text field and hands all five fields and the vibrator to
 * inputController. LockSettings supplies the password, failure and lockout state that decides
 * whether input is enabled and which tip is shown. A popup menu starts the forgot-password, verify
 * and unlock-delay screens for a result, and an OK result finishes this screen with OK.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockAttemptState;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.lock.facecapture.CaptureCallback;
import com.evsavel.duprivacylock.lock.facecapture.PhotoCaptureTask;
import com.evsavel.duprivacylock.set.UnlockDelaySettingActivity;
import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.AppLockStore;
import com.evsavel.duprivacylock.util.DebugLog;
import com.evsavel.duprivacylock.util.DrawableBlurrer;
import com.evsavel.duprivacylock.view.FrontPhotoCaptureSurfaceView;
import com.takwolf.android.lock9.Lock9View;

import java.util.ArrayList;

public class LockNumberActivity extends Activity implements View.OnClickListener {
    Animation shakeAnimation;
    private CaptureCallback captureCallback;
    protected TextView appNameView;
    protected View bottomView;
    public com.takwolf.android.lock9.e inputController;
    public View keyboardDisableView;
    protected TextView errorTipView;
    private PopupWindow popupWindow;
    private boolean visible;
    private long unlockDelay;
    EditText pwdOne;
    EditText pwdText;
    Handler handler;
    EditText pwdThree;
    EditText pwdTwo;
    EditText pwdFour;
    protected TextView lockTitleView;
    protected TextView selfTitleView;
    protected View selfPwdView;
    /**
     * Set through setVerifyPending; captureIntruderPhoto takes no photo unless it is true.
     */
    boolean verifyPending;
    private FrontPhotoCaptureSurfaceView captureView;
    Vibrator vibrator;
    /**
     * Its drawables decide whether applyInputBackground restyles the digit boxes.
     */
    LockAttemptState lockConfig;
    protected View embeddedView = null;
    protected View selfLineView;
    protected boolean useEmbeddedView = false;
    protected View otherPwdView;
    protected ImageButton popupButton;
    protected ImageButton topImageButton;
    /**
     * Set by loadAppInfo; updateIconState picks the locker_has_icon keys when true and the
     * locker_icon keys when false.
     */
    private boolean hasAppIcon = false;
    /**
     * True from the moment a child screen is started for a result until onActivityResult runs,
     * whatever the result.
     */
    protected boolean awaitingResult = false;
    protected PasswordChecker passwordChecker = new PasswordChecker();

    protected void setVerifyPending(boolean enabled) {
        this.verifyPending = enabled;
    }

    @Override
    protected void onDestroy() {
        // inputController is only assigned in initPatternController during onCreate, hence the
        // null check.
        if (this.inputController != null) {
            this.inputController.a();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and a window feature has to be requested before
        // setContentView adds content.
        requestWindowFeature(1);
        setContentView(R.layout.lock_number_self_view);
        this.selfLineView = findViewById(R.id.lock_self_line_view);
        this.topImageButton = (ImageButton) findViewById(R.id.top_img);
        this.lockConfig = LockAttemptState.getInstance(getApplicationContext());
        this.vibrator = (Vibrator) getSystemService("vibrator");
        // Order matters: initInputViews fills pwdText and the digit boxes that bindTextWatcher and
        // initPatternController dereference, and initPatternController also creates the handler
        // that updateErrorTip posts to from onResume.
        initInputViews();
        bindTextWatcher();
        initPatternController();
        loadAppInfo();
        applyInputBackground();
        this.selfPwdView = findViewById(R.id.self_pwd);
        this.otherPwdView = findViewById(R.id.other_pwd);
        this.lockTitleView = (TextView) findViewById(R.id.textLockTitle);
        this.selfTitleView = (TextView) findViewById(R.id.textSelfTitle);
        this.bottomView = findViewById(R.id.lock_view_bottom);
        this.popupButton = (ImageButton) findViewById(R.id.button_popup);
        this.errorTipView = (TextView) findViewById(R.id.error_tip_tv);
        Analytics.getInstance(AppLockerApplication.getInstance()).flush();
    }

    private void applyInputBackground() {
        // With no drawables in the lock state the layout's own backgrounds stay; otherwise the one
        // lock_number_input drawable is set on all four digit boxes.
        if (this.lockConfig != null && this.lockConfig.drawables != null && !this.lockConfig.drawables.isEmpty()) {
            Drawable drawable = this.lockConfig.loadDrawable("lock_number_input");
            if (!this.useEmbeddedView) {
                findViewById(R.id.etPwdOne_setLockPwd).setBackgroundDrawable(drawable);
                findViewById(R.id.etPwdTwo_setLockPwd).setBackgroundDrawable(drawable);
                findViewById(R.id.etPwdThree_setLockPwd).setBackgroundDrawable(drawable);
                findViewById(R.id.etPwdFour_setLockPwd).setBackgroundDrawable(drawable);
            } else if (this.embeddedView != null) {
                this.embeddedView.findViewById(R.id.etPwdOne_setLockPwd).setBackgroundDrawable(drawable);
                this.embeddedView.findViewById(R.id.etPwdTwo_setLockPwd).setBackgroundDrawable(drawable);
                this.embeddedView.findViewById(R.id.etPwdThree_setLockPwd).setBackgroundDrawable(drawable);
                this.embeddedView.findViewById(R.id.etPwdFour_setLockPwd).setBackgroundDrawable(drawable);
            }
        }
    }

    void initInputViews() {
        // Views come from the activity layout unless useEmbeddedView is set, in which case
        // embeddedView is searched; with useEmbeddedView set and embeddedView null the fields stay
        // null.
        if (!this.useEmbeddedView) {
            this.pwdOne = (EditText) findViewById(R.id.etPwdOne_setLockPwd);
            this.pwdTwo = (EditText) findViewById(R.id.etPwdTwo_setLockPwd);
            this.pwdThree = (EditText) findViewById(R.id.etPwdThree_setLockPwd);
            this.pwdFour = (EditText) findViewById(R.id.etPwdFour_setLockPwd);
            this.pwdText = (EditText) findViewById(R.id.etPwdText_setLockPwd);
            this.keyboardDisableView = findViewById(R.id.keyboard_view_disable);
        } else if (this.embeddedView != null) {
            this.pwdOne = (EditText) this.embeddedView.findViewById(R.id.etPwdOne_setLockPwd);
            this.pwdTwo = (EditText) this.embeddedView.findViewById(R.id.etPwdTwo_setLockPwd);
            this.pwdThree = (EditText) this.embeddedView.findViewById(R.id.etPwdThree_setLockPwd);
            this.pwdFour = (EditText) this.embeddedView.findViewById(R.id.etPwdFour_setLockPwd);
            this.pwdText = (EditText) this.embeddedView.findViewById(R.id.etPwdText_setLockPwd);
            this.keyboardDisableView = this.embeddedView.findViewById(R.id.keyboard_view_disable);
        }
        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.password_shake);
        this.unlockDelay = AppPreferences.getInstallTime(getApplicationContext());
    }

    void bindTextWatcher() {
        this.pwdText.addTextChangedListener(new PasswordTextWatcher(this));
    }

    void initPatternController() {
        this.inputController = new com.takwolf.android.lock9.e(this, false, this.embeddedView);
        ArrayList<EditText> list = new ArrayList<>();
        list.add(this.pwdOne);
        list.add(this.pwdTwo);
        list.add(this.pwdThree);
        list.add(this.pwdFour);
        list.add(this.pwdText);
        this.inputController.a(list);
        this.inputController.a(this.vibrator);
        // Input type 0 is InputType.TYPE_NULL, so tapping a digit box does not open the system
        // soft keyboard; pwdText keeps its own input type.
        this.pwdOne.setInputType(0);
        this.pwdTwo.setInputType(0);
        this.pwdThree.setInputType(0);
        this.pwdFour.setInputType(0);
        initHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateErrorTip();
        try {
            String pkgName = AppPreferences.getCurThemePkgName(getApplicationContext());
            // Hides the app icon block when the current theme package equals Lock9View.b_3; any
            // exception from the theme lookup is swallowed so onResume still completes.
            if (pkgName != null && pkgName.equals(Lock9View.b_3)) {
                if (!this.useEmbeddedView) {
                    findViewById(R.id.app_icon_layout).setVisibility(View.GONE);
                } else if (this.embeddedView != null) {
                    this.embeddedView.findViewById(R.id.app_icon_layout).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Result 0 is RESULT_CANCELED, so back leaves the screen without an OK result;
                // volume keys are consumed and do nothing here.
                setResult(0);
                finish();
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only lock type 1 is served by this screen; any other type finishes it at once with
        // result 12.
        if (AppPreferences.getLockType(this) != 1) {
            setResult(12);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.visible = false;
        if (this.captureView != null) {
            this.captureView.stopCapture();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.vibrator != null) {
            this.vibrator.cancel();
        }
        // Runs on every stop, whether or not the screen was unlocked.
        LockBaseActivity.updateVerifyRequired(this);
        if (LockSettings.isLockActive()) {
            LockSettings.deactivateLock();
        }
    }

    @Override
    protected void onNewIntent(Intent neu) {
        super.onNewIntent(neu);
        // setIntent makes getTargetPackage and loadAppInfo read the new intent's extras, so a
        // reused instance shows the newly requested app.
        setIntent(neu);
        loadAppInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_popup) {
            // The analytics event is recorded only when a target package is present.
            if (!TextUtils.isEmpty(getTargetPackage())) {
                DebugLog.log("LockNumberActivity", "key=extra_lock_keyvalueeapml");
                Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("extra_lock_key", "eapml", Integer.valueOf(1));
            }
            showPopupMenu();
            StatisticsAgent.getInstance().onEvent(100526);
        } else if (v.getId() == R.id.textViewForgotPassword) {
            StatisticsAgent.getInstance().onEvent(100513);
            // popupWindow is set here because this item exists only inside the popup built by
            // createPopup.
            this.popupWindow.dismiss();
            if (!TextUtils.isEmpty(getTargetPackage())) {
                DebugLog.log("LockNumberActivity", "key=extra_lock_keyvalueeapfped");
                Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("extra_lock_key", "eapfped", Integer.valueOf(1));
            }
            openPasswordForget();
        } else if (v.getId() == R.id.textViewUnlockThisApp) {
            DebugLog.log("LockNumberActivity", "key=extra_lock_keyvalueeapdl");
            Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("extra_lock_key", "eapdl", Integer.valueOf(1));
            this.popupWindow.dismiss();
            // Verify and unlock-delay both use request 101, so an OK from either one makes
            // onActivityResult unlock the target app.
            Intent it = LockIntentFactory.createIntent(LockAction.VERIFY, this);
            this.awaitingResult = true;
            startActivityForResult(it, 101);
        } else if (v.getId() == R.id.self_time_set_view) {
            Intent i = new Intent(this, UnlockDelaySettingActivity.class);
            this.awaitingResult = true;
            startActivityForResult(i, 101);
            Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("psvk", "psvv", Integer.valueOf(1));
        }
    }

    protected void openPasswordForget() {
        this.awaitingResult = true;
        Intent intent = new Intent(this, PasswordForgetActivity.class);
        intent.setFlags(0);
        // Request 100: an OK result finishes this screen with OK, any other result leaves it open.
        startActivityForResult(intent, 100);
    }

    protected void showPopupMenu() {
        View listAnchor;
        createPopup();
        if (!this.useEmbeddedView) {
            listAnchor = findViewById(R.id.button_popup);
            // showAsDropDown measures from the anchor's bottom-left, so these offsets put the
            // popup's top-left at the button's top edge, one button width to its left: a 48 px
            // button at left 300, top 40 gives 252, 40.
            this.popupWindow.showAsDropDown(listAnchor, -listAnchor.getWidth(), -listAnchor.getHeight());
        } else if (this.embeddedView != null) {
            listAnchor = this.embeddedView.findViewById(R.id.button_popup);
            this.popupWindow.showAsDropDown(listAnchor, -listAnchor.getWidth(), -listAnchor.getHeight());
        }
        String packageName = getTargetPackage();
        int i = 0;
        // 8 is View.GONE and 0 View.VISIBLE; both per-app entries are hidden when no target
        // package is set, since they act on that package.
        this.popupWindow.getContentView().findViewById(R.id.textViewUnlockThisApp).setVisibility((packageName == null || packageName.isEmpty()) ? 8 : 0);
        View findViewById = this.popupWindow.getContentView().findViewById(R.id.self_time_set_view);
        if (packageName == null || packageName.isEmpty()) {
            i = 8;
        }
        findViewById.setVisibility(i);
    }

    private void createPopup() {
        // Built once and reused on later opens; this activity handles the clicks of all three
        // items.
        if (this.popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.password_popup, null);
            // -2 is WRAP_CONTENT for width and height.
            this.popupWindow = new PopupWindow(view, -2, -2);
            view.findViewById(R.id.textViewForgotPassword).setOnClickListener(this);
            view.findViewById(R.id.textViewUnlockThisApp).setOnClickListener(this);
            view.findViewById(R.id.self_time_set_view).setOnClickListener(this);
            // A background drawable is set so that, together with outside-touchable, touching
            // outside the popup dismisses it.
            this.popupWindow.setBackgroundDrawable(new ColorDrawable());
            this.popupWindow.setFocusable(true);
            this.popupWindow.setTouchable(true);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setAnimationStyle(R.style.PopupAnimate);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every request and result, before any finish.
        this.awaitingResult = false;
        String target;
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // finish() only schedules the close, so the steps below still run: the target is
            // marked unlocked in AppLockStore and the cache, a refresh broadcast carries it with
            // type -1, and its pretend mode is reset to 0.
            setResult(RESULT_OK);
            finish();
            target = getTargetPackage();
            AppLockStore.setLocked(this, target, false);
            AppLockCache.getInstance().isInList(target, false);
            Intent intent = new Intent(AppPreferences.getRefreshReceiverName(getApplicationContext()));
            intent.putExtra("packageName", target);
            intent.putExtra("type", -1);
            sendBroadcast(intent);
            AppPreferences.setPretendAppMode(getApplicationContext(), target, 0);
            AppPreferences.refreshAppPageCount(this);
        }
    }

    private String getTargetPackage() {
        // Null when the intent has no packageName extra, which the popup and analytics treat as
        // having no target app.
        return getIntent().getStringExtra("packageName");
    }

    public void initHandler() {
        // Must exist before updateErrorTip runs, as that method posts delayed messages to it.
        this.handler = new UnlockTimerHandler(this);
    }

    final void refreshLockScreen() {
        applyBackgroundKey("bkg_9lock");
        updateErrorTip();
        updateIconState(false);
        handleKeyAction(getResources().getColor(R.color.unlock_title_color));
        // setInputLocked(true) runs only once no lockout time remains; while one lasts,
        // updateErrorTip drives the countdown.
        if (LockSettings.getLockoutRemainingTime() <= 0) {
            setInputLocked(true);
        }
    }

    protected void updateErrorTip() {
        // Remaining lockout time in milliseconds; zero or less means no lockout.
        long remainingTime = LockSettings.getLockoutRemainingTime();
        String text = "";
        // Without a password, or with no failures, setInputLocked(true) runs with an empty tip;
        // failures with no attempts left and no lockout are cleared the same way.
        if (LockSettings.hasPassword()) {
            if (remainingTime > 0) {
                setInputLocked(false);
                // Message 2 goes to UnlockTimerHandler after 500 ms, and each later call during
                // the lockout posts it again.
                this.handler.sendEmptyMessageDelayed(2, 500);
                // Shows whole seconds plus one: 4200 ms gives 4 + 1 = 5 and 800 ms gives 1, so the
                // tip never reads 0 during a lockout.
                text = String.format(getString(R.string.reset_passcode_text8), new Object[]{Long.valueOf((remainingTime / 1000) + 1)});
            } else if (LockSettings.getFailedAttempts() == 0) {
                setInputLocked(true);
            } else if (LockSettings.getRemainingAttempts() > 0) {
                text = getString(R.string.reset_passcode_text7);
            } else {
                LockSettings.clearFailedAttempts();
                setInputLocked(true);
            }
        } else {
            setInputLocked(true);
        }
        // Html.fromHtml lets the string resources carry markup; an empty text clears the tip.
        this.errorTipView.setText(Html.fromHtml(text));
        applyBackgroundKey("bkg_9lock");
    }

    // Takes a front camera photo once the failed attempts reach the limit; the count restarts after 10 minutes
    final void captureIntruderPhoto(String packageName) {
        if (this.verifyPending && !this.visible && LockSettings.isBreakInAlertEnabled()) {
            // With the counter at 1 and no time recorded yet, the 10-minute window starts now.
            if (LockSettings.getCaptureCounter() == 1 && LockSettings.getLastCaptureTime() == 0) {
                LockSettings.setLastCaptureTime(System.currentTimeMillis());
            }
            // Below the limit no photo is taken. With limit 3, counter 3 and a last capture 5
            // minutes ago, 300000 ms is not over 600000, so the reset is skipped and a photo is
            // taken.
            if (LockSettings.getCaptureCounter() < LockSettings.getCaptureLimit()) {
                DebugLog.log("PasswordActivityPic", "havedcount" + LockSettings.getCaptureCounter() + "< setlimitCount" + LockSettings.getCaptureLimit());
            } else {
                // 600000 ms is 10 minutes. Once it has passed, the window restarts now, the count
                // and failures are cleared, and no photo is taken if the cleared count is under
                // the limit.
                if (System.currentTimeMillis() - LockSettings.getLastCaptureTime() > 600000) {
                    DebugLog.log("PasswordActivityPic", "haved beyond limit 10min");
                    LockSettings.setLastCaptureTime(System.currentTimeMillis());
                    LockSettings.resetCaptureCounter();
                    LockSettings.clearFailedAttempts();
                    if (LockSettings.getCaptureCounter() < LockSettings.getCaptureLimit()) {
                        DebugLog.log("PasswordActivityPic", "havedcount" + LockSettings.getCaptureCounter() + "< setlimitCount" + LockSettings.getCaptureLimit() + "two");
                        return;
                    }
                }
                // Looked up once, from the same layout choice as the input views.
                if (this.captureView == null) {
                    if (!this.useEmbeddedView) {
                        this.captureView = (FrontPhotoCaptureSurfaceView) findViewById(R.id.surfaceView);
                    } else if (this.embeddedView != null) {
                        this.captureView = (FrontPhotoCaptureSurfaceView) this.embeddedView.findViewById(R.id.surfaceView);
                    }
                }
                try {
                    PackageManager packageManager = getPackageManager();
                    CharSequence appLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
                    // A photo is started only for an app with a non-empty label; a package that
                    // PackageManager cannot find throws NameNotFoundException and no photo is
                    // taken. The callback is created once and reused.
                    if (appLabel.length() != 0) {
                        if (this.captureCallback == null) {
                            this.captureCallback = new CaptureCallback(this);
                        }
                        this.captureView.startCapture(new PhotoCaptureTask(packageName, appLabel.toString(), this.captureCallback));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
    }

    public boolean isLockable(String str) {
        // Accepts every package name.
        return true;
    }

    private void setBackgroundImage(Drawable drawable) {
        // Applies only when blurred backgrounds are enabled and no theme package is set; otherwise
        // the image views are left as they are.
        if (AppPreferences.isUnlockBlurredBkEnabled(this)) {
            String pkgName = AppPreferences.getCurThemePkgName(getApplicationContext());
            if (pkgName == null || pkgName.isEmpty()) {
                ImageView backgroundImageView = (ImageView) findViewById(R.id.imageViewBK);
                int i = 4;
                // 4 is View.INVISIBLE, so a null drawable hides the background and keeps its
                // space; the blurred bitmap is made once and shared with the embedded view.
                backgroundImageView.setVisibility(drawable == null ? 4 : 0);
                Bitmap b = drawable == null ? null : DrawableBlurrer.blurDrawable(drawable);
                backgroundImageView.setImageBitmap(b);
                if (this.embeddedView != null) {
                    ImageView embeddedBkImageView = (ImageView) this.embeddedView.findViewById(R.id.imageViewBK);
                    if (drawable != null) {
                        i = 0;
                    }
                    embeddedBkImageView.setVisibility(i);
                    embeddedBkImageView.setImageBitmap(b);
                }
            }
        }
    }

    private String getAppLabel(String packageName) {
        ApplicationInfo info = null;
        PackageManager pm = null;
        try {
            pm = getApplicationContext().getPackageManager();
            info = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Falls back to the raw package name when the package cannot be found.
        if (info == null) {
            return packageName;
        }
        return pm.getApplicationLabel(info).toString();
    }

    private void loadAppInfo() {
        try {
            String packageToLock = getIntent().getStringExtra("packageName");
            if (packageToLock != null) {
                if (this.appNameView == null) {
                    this.appNameView = (TextView) findViewById(R.id.app_name_tv);
                }
                this.appNameView.setText(getAppLabel(packageToLock));
                // An unknown package throws here after the name is already set; the catch then
                // skips the rest, including updateIconState, and hasAppIcon keeps its old value.
                Drawable drawable = getPackageManager().getApplicationIcon(packageToLock);
                setBackgroundImage(drawable);
                this.hasAppIcon = true;
                if (!this.useEmbeddedView) {
                    ((ImageView) findViewById(R.id.imageViewAppIcon)).setImageDrawable(drawable);
                } else if (this.embeddedView != null) {
                    ((ImageView) this.embeddedView.findViewById(R.id.imageViewAppIcon)).setImageDrawable(drawable);
                }
            } else {
                this.hasAppIcon = false;
                setBackgroundImage(null);
            }
            updateIconState(false);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // install_flag overrides the icon area even after a failed lookup: the icon is hidden and
        // the name view shows the spec_install string.
        if (getIntent().getBooleanExtra("install_flag", false)) {
            findViewById(R.id.imageViewAppIcon).setVisibility(View.GONE);
            this.appNameView.setVisibility(View.VISIBLE);
            this.appNameView.setText(getResources().getString(R.string.spec_install));
        }
    }

    /**
     * This hook, handleKeyAction and applyLockerIconKey have empty bodies here, so
     * refreshLockScreen, updateErrorTip and updateIconState change nothing through them.
     */
    final void applyBackgroundKey(String str) {
    }

    private void handleKeyAction(int i) {
    }

    /**
     * Maps hasAppIcon and isError to one of four icon keys, e.g. an app icon with an error gives
     * locker_has_icon_error.
     */
    private void updateIconState(boolean isError) {
        if (this.hasAppIcon) {
            applyLockerIconKey(isError ? "locker_has_icon_error" : "locker_has_icon");
        } else {
            applyLockerIconKey(isError ? "locker_icon_error" : "locker_icon");
        }
    }

    protected void applyIconState(String key) {
        if (!this.useEmbeddedView) {
            ImageView appIconView = (ImageView) findViewById(R.id.imageViewAppIcon);
        } else if (this.embeddedView != null) {
            ImageView appIconView = (ImageView) this.embeddedView.findViewById(R.id.imageViewAppIcon);
        }
    }

    protected void applyLockerIconKey(String str) {
    }

    /**
     * Passes the flag to inputController, then true hides keyboardDisableView and false shows it;
     * when that view is absent only the controller is told.
     */
    public void setInputLocked(boolean locked) {
        this.inputController.a(locked);
        if (this.keyboardDisableView == null) {
            return;
        }
        if (locked) {
            this.keyboardDisableView.setVisibility(View.GONE);
        } else {
            this.keyboardDisableView.setVisibility(View.VISIBLE);
        }
    }
}
