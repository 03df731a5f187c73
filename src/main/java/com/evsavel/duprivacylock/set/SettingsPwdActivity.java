/*
 * Settings screen for lock options: hide lock, access time, the switch list, the new-app reminder,
 * and links to the lock type and lock delay screens. Switch states are read from LockSettings and
 * AppPreferences when the views are built, and again in onStart. Each click flips a switch, saves
 * the new state and reports it to StatisticsAgent. The switch-list row first checks the usage
 * permission. If the permission is missing it shows a confirm dialog; turning the list off shows a
 * warning dialog whose button listeners are separate classes holding this activity.
 */
package com.evsavel.duprivacylock.set;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.util.AppLockChecker;
import com.evsavel.duprivacylock.util.SecurityChecker;
import com.evsavel.duprivacylock.view.SwitchView;

public class SettingsPwdActivity extends LockBaseActivity implements View.OnClickListener
{
    private SwitchView hideLockSwitch;
    private SwitchView accessTimeSwitch;
    private SwitchView switchListSwitch;
    /** 用于自定义设置锁定延迟时间 */
    private RelativeLayout lockDelayLayout;
    private RelativeLayout newAppReminderLayout;
    SwitchView newAppLockSwitch;

    private View switchList;
    private RelativeLayout pwdChangeLayout;

    private AppLockChecker pendingTask;

    /**
     * Any task stored here is released and set to null by the next onResume.
     */
    AppLockChecker resumeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_pwd_layout);
        initViews();

        findViewById(R.id.set_homebutton).setOnClickListener(new SettingsPwdFinishListener(this));
    }

    private void refreshSwitches()
    {
        // Runs from onStart so these two switches match LockSettings each time the screen comes
        // back to the front.
        hideLockSwitch.setChecked(LockSettings.isHideLockEnabled());
        accessTimeSwitch.setChecked(LockSettings.isAccessTimeEnabled());
    }

    private void initViews()
    {
        hideLockSwitch = (SwitchView)findViewById(R.id.hide_lock_switch);
        accessTimeSwitch = (SwitchView)findViewById(R.id.access_time_switch);

        pwdChangeLayout = (RelativeLayout)findViewById(R.id.pwd_change);
        pwdChangeLayout.setOnClickListener(this);
        findViewById(R.id.access_time).setOnClickListener(this);

        switchList = findViewById(R.id.switch_list);
        switchList.setOnClickListener(this);
        this.switchListSwitch = (SwitchView)findViewById(R.id.switch_list_switch);
        // The switch shows the inverse of the close-shown flag: a true flag means the switch is
        // off.
        this.switchListSwitch
                .setChecked(!AppPreferences.isCloseShown(getApplicationContext()));

        this.lockDelayLayout = (RelativeLayout) findViewById(R.id.lock_delay);
        this.lockDelayLayout.setOnClickListener(this);
        this.newAppLockSwitch = (SwitchView) findViewById(R.id.newapp_lock_switch);

        // This holds the reminder-enabled flag, used as the new-app switch's starting state.
        boolean delayTime = AppPreferences.isReminderEnabled(getApplicationContext());
        this.newAppLockSwitch.setChecked(delayTime);
        this.newAppReminderLayout = (RelativeLayout) findViewById(R.id.newapp_reminder);
        this.newAppReminderLayout.setOnClickListener(new SettingsPwdSwitchListener(this));
    }

    @Override
    public void onStart()
    {
        super.onStart();
        refreshSwitches();
        if (pendingTask != null)
        {
            pendingTask.release();
        }
        // With the permission granted the hide-lock row is hidden; otherwise it is shown and gets
        // its click listener only in that case.
        if (SecurityChecker.isPermissionGranted(this))
        {
            findViewById(R.id.hide_lock).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.hide_lock).setVisibility(View.VISIBLE);
            findViewById(R.id.hide_lock).setOnClickListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void checkAdvancedLock()
    {
        if (AppPreferences.isCloseShown(getApplicationContext()))
        {
            return;
        }
        if (SecurityChecker.isPermissionRequired() && SecurityChecker.isPermissionGranted(this))
        {
        }
    }

    /**
     * Flips the switch-list switch, stores the inverse in the close-shown flag, and broadcasts the
     * new state as extra tag (0 off, 1 on) to the action name kept in preferences, then reports
     * it. Example: switch on before the call, then checked false, tag 0, close-shown true.
     */
    final void toggleSwitchList()
    {
        final Intent localIntent = new Intent(AppPreferences.getSwitchReceiverName(getApplicationContext()));
        if (switchListSwitch.isChecked())
        {
            switchListSwitch.setChecked(false);
            localIntent.putExtra("tag", 0);
            AppPreferences.setCloseShown(getApplicationContext(), true);
        }
        else
        {
            localIntent.putExtra("tag", 1);
            switchListSwitch.setChecked(true);
            AppPreferences.setCloseShown(getApplicationContext(), false);
        }
        sendBroadcast(localIntent);
        StatisticsAgent.getInstance().reportState(300502, switchListSwitch.isChecked());
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.hide_lock:
            // Each toggle row flips its switch first, then saves and reports the new state as 1 or
            // 0, followed by a separate click event.
            hideLockSwitch.setChecked(!hideLockSwitch.isChecked());
            LockSettings.setHideLockEnabled(hideLockSwitch.isChecked());
            StatisticsAgent.getInstance().reportValue(304506, hideLockSwitch.isChecked() ? 1 : 0);
            StatisticsAgent.getInstance().onEvent(104546);
            break;
        case R.id.access_time:
            accessTimeSwitch.setChecked(!accessTimeSwitch.isChecked());
            LockSettings.setAccessTimeEnabled(accessTimeSwitch.isChecked());
            StatisticsAgent.getInstance().reportValue(304507, accessTimeSwitch.isChecked() ? 1 : 0);
            StatisticsAgent.getInstance().onEvent(104547);
            break;
        case R.id.pwd_change:
            StatisticsAgent.getInstance().onEvent(104525);
            startActivity(new Intent(this, SettingPasswordLockType.class));
            break;
        case R.id.switch_list:
            // Only where SecurityChecker requires the permission and it is not granted does the
            // confirm dialog appear instead of a toggle; its callback and dismiss listener both
            // hold this activity.
            if (SecurityChecker.isPermissionRequired() && !SecurityChecker.isPermissionGranted(getApplicationContext()))
            {
                UseStatisticsConfirmDialog dlg = new UseStatisticsConfirmDialog(this);
                dlg.setCanceledOnTouchOutside(false);
                dlg.setCallback(new SettingsPwdConfirmCallback(this));
                dlg.setOnDismissListener(new SettingsPwdDismissListener(this));
                dlg.show();
            }
            else
            {
                // Turning the list on happens at once; turning it off first goes through the
                // warning dialog.
                if (!switchListSwitch.isChecked())
                {
                    toggleSwitchList();
                }
                else
                {
                    // The dialog is shown before its window content is set. It cannot be cancelled
                    // by touch or back, so its two buttons and key listener decide the outcome.
                    AlertDialog privacyDialog = new AlertDialog.Builder(this, R.style.dialogmsg).create();
                    privacyDialog.show();
                    Window window = privacyDialog.getWindow();
                    window.setContentView(R.layout.unlock_dangerous_notice);
                    final Button okButton = (Button)window.findViewById(R.id.notice_lock_btn_yes);
                    final Button cancelButton = (Button)window.findViewById(R.id.notice_lock_btn_no);
                    privacyDialog.setCanceledOnTouchOutside(false);
                    privacyDialog.setCancelable(false);
                    privacyDialog.setOnKeyListener(new SettingsPwdKeyListener(this));
                    okButton.setOnClickListener(new SettingsPwdActionListener(this, privacyDialog));
                    cancelButton.setOnClickListener(new SettingsPwdCancelListener(this, privacyDialog));
                    StatisticsAgent.getInstance().onEvent(100507);
                }
            }
            break;
        case R.id.lock_delay:
            Intent intent = new Intent(this, UnlockDelaySettingActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Clearing the field after release stops a later resume from releasing the same task
        // again.
        if (resumeTask != null)
        {
            resumeTask.release();
            resumeTask = null;
        }
    }
}
