/*
 * Shows one inflated overlay view above other apps through WindowManager and removes it again.
 * show adds the view once and schedules an AutoDismissTask for 10 seconds later. Tapping the view
 * or its check button calls openMainActivity, which starts privacyMainAcitvity and schedules a
 * DelayedDismissTask for 2 seconds later. dismiss removes the view, drops it and resets the
 * showing flag, so the next show inflates a fresh view.
 */
package com.evsavel.duprivacylock.logic.privacyclean.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.util.DebugLog;
import com.evsavel.duprivacylock.logic.privacyclean.privacyMainAcitvity;

public class FloatWindow {

    /**
     * Created eagerly; dismiss sets it to null after unregistering, so show rebuilds it before
     * registering again.
     */
    private BroadcastReceiver closeReceiver = new CloseDialogReceiver(this);
    private Context context;
    private Handler handler;
    private View floatView;

    private static FloatWindow instance;
    private WindowManager.LayoutParams layoutParams;
    private LayoutInflater inflater;
    /**
     * Volatile so a change made on one thread is seen by others; show checks it to avoid adding
     * the view a second time.
     */
    private volatile boolean showing = false;
    private WindowManager windowManager;

    private FloatWindow() {
        // Takes the application-wide context so the overlay is not tied to any activity's
        // lifetime.
        context = AppLockerApplication.getInstance();
        windowManager = (WindowManager) context.getSystemService("window");
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.width = -1;
        layoutParams.height = -2;
        layoutParams.flags = 40;
        layoutParams.format = 1;
        layoutParams.gravity = 48;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // Bound to the main looper because the scheduled dismiss tasks remove views from the
        // window.
        handler = new Handler(Looper.getMainLooper());
    }

    public static FloatWindow getInstance() {
        if (instance == null) {
            synchronized (FloatWindow.class) {
                if (instance == null) {
                    instance = new FloatWindow();
                }
            }
        }
        return instance;
    }

    public void show() {
        // Below SDK 21, registers for the broadcast sent when system dialogs are asked to close,
        // rebuilding the receiver first if an earlier dismiss released it.
        if (Build.VERSION.SDK_INT < 21) {
            if (closeReceiver == null) {
                closeReceiver = new CloseDialogReceiver(this);
            }
            context.registerReceiver(closeReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        }
        // While already showing, the view is neither added again nor given another dismiss task.
        if (!showing) {
            ensureViewCreated();
            showing = true;
            windowManager.addView(floatView, layoutParams);
            handler.postDelayed(new AutoDismissTask(this), 10000);
        }
    }

    /**
     * Does nothing unless a view exists and is showing, so the auto and delayed dismiss tasks can
     * both fire without removing the view twice.
     */
    public void dismiss() {
        if (floatView != null && showing) {
            windowManager.removeView(floatView);
            showing = false;
            // Dropping the reference makes ensureViewCreated inflate a new view on the next show.
            floatView = null;
            if (Build.VERSION.SDK_INT < 21) {
                if (closeReceiver != null) {
                    AppLockerApplication.getInstance().unregisterReceiver(closeReceiver);
                    closeReceiver = null;
                }
            }
        }
    }

    private void ensureViewCreated() {
        if (floatView == null) {
            createView();
        }
    }

    private void createView() {
        floatView = inflater.inflate(R.layout.float_window_clean, null);
        floatView.setOnClickListener(new ClickToCleanListener(this));
        ((Button) floatView.findViewById(R.id.check_btn)).setOnClickListener(new CheckButtonListener(this));
    }

    final void openMainActivity() {
        DebugLog.log("InterceptFloatWindow", "key=push_keyvaluepush_phwc");
        // The dismiss is scheduled before the activity starts, so the overlay stays up for 2000 ms
        // while the activity opens; the intent carries the extra "type" with value 4100.
        handler.postDelayed(new DelayedDismissTask(this), 2000);
        Intent intent = new Intent(context, privacyMainAcitvity.class);
        intent.putExtra("type", 4100);
        intent.setFlags(268435456);
        context.startActivity(intent);
    }
}
