package com.evsavel.duprivacylock.obj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DeviceAdminReceiver;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsReceiverTest {

	private static Intent admin(Context app, String action) {
		return new Intent(action).setClass(app, AppsReceiver.class);
	}

	@Test
	public void enableAndDisableSetTheStoredFlag() {
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(admin(app, DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppPreferences.isDeviceAdminEnabled(app));
		app.sendBroadcast(admin(app, DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppPreferences.isDeviceAdminEnabled(app));
	}

	@Test
	public void disableRequestReturnsTheWarning() {
		Context app = RuntimeEnvironment.getApplication();
		final CharSequence[] warning = new CharSequence[1];
		app.sendOrderedBroadcast(admin(app, DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED), null,
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						warning[0] = getResultExtras(true).getCharSequence(DeviceAdminReceiver.EXTRA_DISABLE_WARNING);
					}
				}, null, 0, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.setting_device_admin_deactive_warning), warning[0]);
	}
}
