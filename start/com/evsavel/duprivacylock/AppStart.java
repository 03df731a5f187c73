package com.evsavel.duprivacylock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * Boots the app as the host does: Robolectric creates the Application from the manifest, then
 * this starts the activity that MAIN/LAUNCHER resolves to and every activity the app itself opens
 * after it, printing each one's class and the texts it shows. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
		Intent next = found.isEmpty() ? null
				: launch.setClassName(launch.getPackage(), found.get(0).activityInfo.name);
		for (int screens = 0; next != null && screens < 10; screens++) {
			Activity activity;
			try {
				activity = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
			} catch (Exception | Error e) {
				System.out.println("Screen " + next.getComponent().getClassName() + " failed: " + e);
				break;
			}
			List<String> texts = new ArrayList<>();
			collectTexts(activity.getWindow().getDecorView(), texts);
			System.out.println("Screen: " + activity.getClass().getName() + " " + texts);
			next = Shadows.shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() == null)
				System.out.println("Leaves the app: " + next);
			if (next != null && next.getComponent() == null)
				next = null;
		}
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
