package com.evsavel.duprivacylock.systemLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemLockActivityTest {

	private static int lastTag(Context app) {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals(AppPreferences.getSwitchReceiverName(app), last.getAction());
		return last.getIntExtra("tag", -1);
	}

	@Test
	public void listsTheSwitchesAndStoresEachToggle() {
		Context app = RuntimeEnvironment.getApplication();
		LockBaseActivity.needsPasswordCheck = false;
		SystemLockActivity a = Robolectric.buildActivity(SystemLockActivity.class).setup().get();
		SystemLockPrefs prefs = SystemLockPrefs.getInstance(app);
		assertEquals(View.VISIBLE, a.findViewById(R.id.wifi_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.bluetooth_layout).getVisibility());
		// Mobile data can't be switched from API 21 on: its row is hidden and its lock cleared.
		assertEquals(View.GONE, a.findViewById(R.id.mobile_data_layout).getVisibility());
		assertFalse(prefs.isMobileDataLockEnabled());

		// A row tap flips its switch; a switch tap keeps the state the switch took.
		a.findViewById(R.id.wifi_layout).performClick();
		assertTrue(((CompoundButton) a.findViewById(R.id.wifi_switch)).isChecked());
		assertTrue(prefs.isWifiLockEnabled());
		assertEquals(1, lastTag(app));
		a.findViewById(R.id.bluetooth_switch).performClick();
		assertTrue(prefs.isBluetoothLockEnabled());

		a.findViewById(R.id.wifi_switch).performClick();
		a.findViewById(R.id.bluetooth_layout).performClick();
		assertFalse(prefs.isWifiLockEnabled());
		assertFalse(prefs.isBluetoothLockEnabled());
		assertEquals(0, lastTag(app));

		// The incoming-call lock is stored and reaches the service too (no MIUI permission check here).
		a.findViewById(R.id.incoming_call_layout).performClick();
		assertTrue(prefs.isIncomingCallLockEnabled());
		assertEquals(1, lastTag(app));
	}
}
