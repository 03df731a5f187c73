/*
 * Shows one overlay strip at the top of the screen for a given package, and marks that package
 * locked when the user taps it. show inflates the view when none exists, adds it to the window
 * manager and schedules a hide after 15 s. A click on the view or on its check button calls
 * showSuccessState, which shows a success tip, stores the lock through AppLockStore and schedules
 * a hide after 2 s. hide removes the view and drops it, so the next show inflates a fresh one.
 * Below Lollipop, show registers a close-system-dialogs receiver and hide unregisters it.
 */
package com.evsavel.duprivacylock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.util.Analytics;
import com.evsavel.duprivacylock.util.AppLockStore;
import com.evsavel.duprivacylock.util.DebugLog;

public class InterceptFloatWindow {
	/**
	 * Built at construction; hide sets it to null after unregistering it, and show builds a new
	 * one whenever it finds null.
	 */
	private BroadcastReceiver screenReceiver = new CloseSystemDialogsReceiver(this);
	
	// single instance for window manager
	private static InterceptFloatWindow instance;
	/**
	 * Null until the first show; createView draws this package's icon, and showSuccessState passes
	 * it to AppLockStore.setLocked.
	 */
	private String packageName;
	private Handler handler;

	// float window
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private View floatView;

	// components of float window
	private ImageView iconView;
	private TextView titleView;
	private TextView contentView;
	private View contentLayout;
	private TextView tipView;

	private Button checkButton;

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Volatile so writes from show and hide are seen across threads; it gates both addView and
	 * removeView, so each runs once per show/hide cycle.
	 */
	private volatile boolean shown = false;

	/**
	 * Private, so the only instance comes from getInstance; it uses the application context, which
	 * is not tied to any activity.
	 */
	private InterceptFloatWindow() {
		context = AppLockerApplication.getInstance();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		// TYPE_PHONE lets the view draw over other apps' windows, which Android allows only with
		// the overlay permission. MATCH_PARENT width with TOP gravity gives a full-width strip at
		// the top of the screen.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// NOT_FOCUSABLE keeps key input with the app underneath, and NOT_TOUCH_MODAL lets touches
		// outside the strip reach that app.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.gravity = Gravity.TOP;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Bound to the main looper, so the delayed hide tasks run on the UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	public static InterceptFloatWindow getInstance() {
		if (instance == null) {
			synchronized (InterceptFloatWindow.class) {
				if (instance == null) {
					instance = new InterceptFloatWindow();
				}
			}
		}

		return instance;
	}

	/**
	 * While the window is already shown, a second call keeps the first package and does not
	 * restart the 15 s timer.
	 */
	public void show(String packageName) {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			// If an earlier hide has nulled the receiver, a new one is built before it is
			// registered.
			if (screenReceiver == null) {
				screenReceiver = new CloseSystemDialogsReceiver(this);
			}
			context.registerReceiver(screenReceiver, new IntentFilter(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		}

		if (!shown) {
			// Stored only when the window is not yet shown, so the icon and recordLock use the
			// same package.
			this.packageName = packageName;

			// Must run after packageName is set, because createView loads the icon from it; a view
			// exists only while the window is shown, so each new showing inflates a new view.
			ensureViewCreated();

			Analytics.getInstance(context).recordEvent("push_key", "push_hws", 1);
			Analytics.getInstance(context).recordActive(4);
			  DebugLog.log("AppLockerApplication","activie=4");
			  DebugLog.log("AppLockerApplication","key=push_keyvaluepush_hws");
			shown = true;
			windowManager.addView(floatView, layoutParams);
			// Drops every pending task on this handler, including a 2 s hide posted by an earlier
			// showSuccessState, so that task cannot remove the window just added.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new FloatWindowHideTask(this), 15*1000);
		}
	}

	/**
	 * Returns early when there is no view or the window is not shown. That way, when both the 15 s
	 * hide and the 2 s hide fire, the second one does nothing.
	 */
	public void hide() {
		if (floatView == null) {
			return;
		}

		if (shown) {
			windowManager.removeView(floatView);
			shown = false;
			// Dropping the view makes the next show inflate a new one with the new package's icon,
			// in the prompt state.
			floatView = null;

			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
				if (screenReceiver != null) {
					AppLockerApplication.getInstance()
							.unregisterReceiver(screenReceiver);
					screenReceiver = null;
				}
			}
		}
	}

	private void ensureViewCreated() {
		if (floatView == null) {
			createView();
		}
	}

	/**
	 * Inflated with a null parent because addView makes it a window root. It starts in the prompt
	 * state, with the content visible and the tip hidden.
	 */
	private void createView() {
		floatView = inflater.inflate(R.layout.home_float_window, null);
		
		iconView = (ImageView) floatView.findViewById(R.id.title_icon);
		titleView = (TextView) floatView.findViewById(R.id.title);
		contentView = (TextView) floatView.findViewById(R.id.content);
		contentLayout = floatView.findViewById(R.id.lv_content);
		tipView = (TextView) floatView.findViewById(R.id.tv_content);
		contentLayout.setVisibility(View.VISIBLE);
		tipView.setVisibility(View.GONE);
		checkButton = (Button) floatView.findViewById(R.id.check_btn);

		// If the package cannot be found, loadAppIcon falls back to the app's own icon.
		iconView.setImageDrawable(loadAppIcon(packageName));

		// Both the whole view and the check button lead to showSuccessState; the button has its
		// own listener, so a tap on the button is handled there rather than by the view's
		// listener.
		floatView.setOnClickListener(new FloatWindowClickListener(this));

		
		((Button) floatView.findViewById(R.id.check_btn))
		.setOnClickListener(new FloatWindowButtonListener(this));
		
		titleView.setText(contentView.getResources().getString(
				R.string.noti_title));
		contentView.setText(contentView.getResources().getString(
				R.string.noti_content));
		tipView.setText(contentView.getResources().getString(
				R.string.lock_sucess));
	}

	/**
	 * Switches to the success state: hides the button and content, shows the tip and a check icon,
	 * locks the package and schedules a hide after 2000 ms. It needs createView to have run first,
	 * because before that the views are null.
	 */
	final void showSuccessState() {
		  Analytics.getInstance(context).recordEvent("push_key", "push_phwc",
		  1);
		  DebugLog.log("InterceptFloatWindow","key=push_keyvaluepush_phwc");
		checkButton.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		tipView.setVisibility(View.VISIBLE);

		iconView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.home_widonw_right));
		 // This task is not cancelled here; only a later show's removeCallbacksAndMessages(null)
		 // removes it while it is still pending.
		 handler.postDelayed(new FloatWindowDelayedHideTask(this),
		 2000);
		
		 // Locks the package stored when the window was shown, which is the same package whose
		 // icon was drawn.
		 AppLockStore.setLocked(context, packageName, true);
	}
	
	
	  /**
	   * Asks PackageManager for the installed app's icon and returns R.drawable.icon instead when
	   * the package is not installed.
	   */
	  public Drawable loadAppIcon(String packageName){
		   PackageManager pm = context.getPackageManager();
		   Drawable icon = null;
		   try
		   {
		    icon = pm.getApplicationInfo(packageName,0).loadIcon(pm);
		   
		   } catch (PackageManager.NameNotFoundException e)
		   {
		    e.printStackTrace();
		    icon = context.getResources().getDrawable(R.drawable.icon);
		      
		   }
		   
		   return icon;
	  }

}
