/*
 * Singleton that shows a floating overlay at the top of the screen with the locked count from
 * LockManager, and removes it after 5 seconds through HideWindowTask. show and hide share the
 * shown flag and floatView. updateText inflates the view on the first show, and hide drops it, so
 * each later show inflates it again. Below Lollipop, show also registers CloseDialogReceiver for
 * the close-system-dialogs broadcast, and hide unregisters it.
 */
package com.evsavel.duprivacylock.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.lock.api.LockManager;

public class FloatWindowManager {
    private static FloatWindowManager instance;
    /**
     * Created with the instance, and created again in show after hide has set it to null.
     */
    private BroadcastReceiver closeDialogReceiver = new CloseDialogReceiver(this);
    private LockManager missedCountSource;
    /**
     * Guards addView and removeView so that each runs once per display of the window.
     */
    private volatile boolean shown = false;
    Context context;
    private TextView titleText;
    private TextView contentText;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private View floatView;
    private LayoutInflater inflater;

    private FloatWindowManager() {
        // Holds the application context, so the singleton keeps no activity alive.
        context = AppLockerApplication.getInstance();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_PHONE places the view above apps. FLAG_NOT_FOCUSABLE leaves key input with the app
        // below, and FLAG_NOT_TOUCH_MODAL lets touches outside the view pass through.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static FloatWindowManager getInstance() {
        // Double-checked: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null)
                    instance = new FloatWindowManager();
            }
        }
        return instance;
    }

    public void show() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (closeDialogReceiver == null)
                closeDialogReceiver = new CloseDialogReceiver(this);
            context.registerReceiver(closeDialogReceiver, new IntentFilter(
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        if (!shown) {
            // updateText must run first, since it inflates floatView when none exists.
            updateText();
            shown = true;
            windowManager.addView(floatView, layoutParams);
            // The hide is posted on the view itself, 5000 ms after the view is added.
            floatView.postDelayed(new HideWindowTask(this), 5000);
            Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("missed_phone","mppwd", 1);//显示

            Analytics.getInstance(context).recordActive(4);
            DebugLog.log("AppLockerApplication", "activie=4");
        }
    }

    public void hide() {
        // Removes the view only while it is on screen; clearing floatView makes the next show
        // inflate a fresh one.
        if (floatView != null && shown) {
            windowManager.removeView(floatView);
            shown = false;
            floatView = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && closeDialogReceiver != null) {
                AppLockerApplication.getInstance().unregisterReceiver(closeDialogReceiver);
                closeDialogReceiver = null;
            }
        }
    }

    private void updateText() {
        if (floatView == null)
            initViews();
        Resources res = contentText.getResources();
        // The locked count fills the placeholder in the receiver_phone string and is read again on
        // every show.
        String string = String.format(res.getString(R.string.receiver_phone), missedCountSource.getLockedCount());
        contentText.setText(string);
    }

    private void initViews() {
        floatView = inflater.inflate(R.layout.home_float_window, null);
        // The whole window and its check button both get a FloatClickListener.
        floatView.setOnClickListener(new FloatClickListener(this));
        missedCountSource = (LockManager) LogicRegistry.getInstance().resolve(LockManager.class);
        titleText = (TextView) floatView.findViewById(R.id.title);
        contentText = (TextView) floatView.findViewById(R.id.content);
        Button checkButton = (Button) floatView.findViewById(R.id.check_btn);
        checkButton.setText(contentText.getResources().getString(R.string.btn_float_window));
        checkButton.setOnClickListener(new FloatClickListener(this));
        titleText.setText(contentText.getResources().getString(R.string.receiver_remind));
    }
}
