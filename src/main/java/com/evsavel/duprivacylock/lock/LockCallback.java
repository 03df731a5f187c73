/*
 * Implements a_2 on behalf of a PasswordActivity and drives that activity's state and feedback.
 * The string method checks input with checkPassword. A failure records an attempt, starts face
 * capture, shakes the app icon and vibrates, and a success clears the failed-attempt count. The
 * no-argument method refreshes lockout state and the icon. The remaining two methods pass touch
 * points and position rects to the theme view through reflection.
 */
package com.evsavel.duprivacylock.lock;

import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;

import java.lang.reflect.Method;

import com.evsavel.duprivacylock.R;
import com.takwolf.android.lock9.a_2;

class LockCallback implements a_2 {
		final PasswordActivity activity;

		LockCallback(PasswordActivity activity) {
			this.activity = activity;
		}

		public boolean a(String password) {
			// Strings shorter than two characters return true at once, before any check, attempt
			// counting or feedback.
			if (password.length() < 2) {
					return true;
			}

			boolean result = activity.checkPassword(password);

			String packageName = activity.getPackageNameExtra();
			if (TextUtils.isEmpty(packageName)) {
				packageName = "com.evsavel.duprivacylock";
			}

			// Attempts are counted only once the activity is marked started; a failed check before
			// that still shakes and vibrates below.
			if (activity.started) {
				if (result == true) {
					LockSettings.clearFailedAttempts();
				} else {
					LockSettings.recordFailedAttempt();
					activity.startFaceCapture(packageName);
				}
			}
			activity.setBackgroundKey("bkg_9lock");

			if(!result) {
				if (activity.shakeAnimation == null) {
					activity.shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.password_shake);
				}
				if (!activity.embedded) {
					activity.findViewById(R.id.imageViewAppIcon).startAnimation(activity.shakeAnimation);
				} else if (activity.parentView != null) {
					activity.parentView.findViewById(R.id.imageViewAppIcon).startAnimation(activity.shakeAnimation);
				}
				activity.updateIcon(true);

				activity.vibrator.vibrate(300);
			}
			return result;
		}

		public void a() {
			activity.setBackgroundKey("bkg_9lock");
			activity.refreshState();
			activity.updateIcon(false);
		}

		public void a(int index, PointF p, Rect r) {
			if (activity.themeView != null) {

				try {
					// Make the rect relative to the background frame
					if (r != null) {
						int xy[] = new int[2];
						xy[0] = 0;
						xy[1] = 0;
						activity.backgroundFrame.getLocationOnScreen(xy);
						r.offset(-xy[0], -xy[1]);
					}

					// Only a View type is known for the theme view, so onSingleClick is found by
					// reflection; any failure, a missing method included, is only printed.
					Method m = activity.themeView.getClass().getMethod(
							"onSingleClick", int.class, PointF.class,
							Rect.class);

					m.invoke(activity.themeView, index, p, r);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		public void a(Rect[] positions) {
			if (activity.themeView != null) {

				if (positions != null) {

					try {

						String posString = activity.encodeRects(positions);

						Method m = activity.themeView.getClass().getMethod(
								"onLockPosition", String.class);
						m.invoke(activity.themeView, posString);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
