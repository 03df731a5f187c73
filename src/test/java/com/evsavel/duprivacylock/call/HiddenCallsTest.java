package com.evsavel.duprivacylock.call;

import static com.evsavel.duprivacylock.AppStartTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.duprivacylock.AppStartTest;
import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.HostProviders;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.calllog.HiddenCallManager;
import com.evsavel.duprivacylock.logic.lock.api.LockManager;
import com.evsavel.duprivacylock.service.ActvityInterceptService;
import com.evsavel.duprivacylock.util.TimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HiddenCallsTest {
	private HostProviders host;
	private CallMainActivity main;

	@Before
	public void setUp() throws Exception {
		host = HostProviders.register();
		host.call("5551234", "Bob", 3, 1000);
		host.call("5551234", "Bob", 1, 90000000);
		host.call("5559999", null, 2, 3000);
		host.contact("Carol", "5557777");
	}

	/** Hides the two call-log numbers, then opens the hidden-calls screen. */
	private void startWithHidden() {
		calls().replaceLockedLists(Arrays.asList("5551234", "5559999"), null);
		main = Robolectric.buildActivity(CallMainActivity.class).setup().get();
	}

	private void confirm(int button) {
		main.findViewById(button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
	}

	private void menu(String tag) {
		main.floatButton.findViewWithTag(tag).performClick();
	}

	private View row(int i) {
		ListView list = (ListView) main.findViewById(R.id.dateList);
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Picks the first row of CallContackActivity opened by the menu entry, and returns its result. */
	private void pick(String entry) throws Exception {
		menu(entry);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(entry, intent.getStringExtra("call"));
		ActivityController<CallContackActivity> c = Robolectric.buildActivity(CallContackActivity.class, intent).setup();
		CallContackActivity picker = c.get();
		ListView list = (ListView) picker.findViewById(R.id.dateList);
		runUntil(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		picker.findViewById(R.id.btn_ok).performClick();
		assertTrue(picker.isFinishing());
		c.destroy();
		shadowOf(main).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private LockManager calls() {
		return (LockManager) LogicRegistry.getInstance().resolve(LockManager.class);
	}

	@Test
	public void numbersAreHiddenFromTheMenuByTypingAndFromContactsAndTheCallLog() throws Exception {
		main = Robolectric.buildActivity(CallMainActivity.class).setup().get();
		menu("custom");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btnOK).performClick();
		assertEquals(main.getString(R.string.add_failed), text(ShadowToast.getLatestToast().getView(), R.id.pretend_toast_text));

		((TextView) dialog.findViewById(R.id.number_edit)).setText("5551234");
		((TextView) dialog.findViewById(R.id.name_edit)).setText("Bob");
		dialog.findViewById(R.id.btnOK).performClick();
		runUntil(() -> main.items.size() == 1);
		assertEquals(1, host.count("calls"));
		assertTrue(new File(main.getFilesDir(), "hide_call.dat").exists());
		View bob = row(0);
		assertEquals("Bob", text(bob, R.id.name_tv));
		assertTrue(text(bob, R.id.miss_tv).endsWith("1"));
		assertTrue(text(bob, R.id.call_tv).endsWith("1"));
		assertTrue(text(bob, R.id.answer_tv).endsWith("0"));
		assertEquals(TimeFormatter.formatDate(90000000), text(bob, R.id.time_tv));
		assertEquals(View.VISIBLE, bob.findViewById(R.id.red_notice_item).getVisibility());

		menu("custom");
		((TextView) dialog.findViewById(R.id.number_edit)).setText("5551234");
		dialog.findViewById(R.id.btnOK).performClick();
		assertEquals(main.getString(R.string.haved_add_call), text(ShadowToast.getLatestToast().getView(), R.id.pretend_toast_text));

		pick("contact");
		runUntil(() -> main.items.size() == 2);
		pick("call");
		runUntil(() -> main.items.size() == 3);
		assertEquals(0, host.count("calls"));
		assertEquals("Carol", calls().getFolder("5557777").getPath());
		assertEquals(1, calls().getFolder("5559999").getSubFolders().size());
	}

	@Test
	public void detailShowsRecordsByDateRenamesAndDials() {
		startWithHidden();
		ListView list = (ListView) main.findViewById(R.id.dateList);
		list.performItemClick(row(0), 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("5551234", intent.getStringExtra("number"));
		CallMainDetailActivity detail = Robolectric.buildActivity(CallMainDetailActivity.class, intent).setup().get();
		ViewGroup days = (ViewGroup) detail.findViewById(R.id.root_layout);
		assertEquals(2, days.getChildCount());
		assertEquals(TimeFormatter.formatDate(90000000) + detail.getString(R.string.answer),
				text(days.getChildAt(0), R.id.title) + text(days.getChildAt(0), R.id.content_tv).split(" ")[0]);
		assertEquals(TimeFormatter.formatDate(1000) + detail.getString(R.string.miss_call),
				text(days.getChildAt(1), R.id.title) + text(days.getChildAt(1), R.id.content_tv));

		detail.findViewById(R.id.top_edt_img).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.number_edit)).setText("Robert");
		dialog.findViewById(R.id.btnOK).performClick();
		assertEquals("Robert", calls().getFolder("5551234").getPath());

		detail.findViewById(R.id.img_btn).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:5551234", dial.getDataString());
	}

	@Test
	public void editModeDeletesRecordsAndUnhidesForGood() {
		startWithHidden();
		main.findViewById(R.id.top_edt_img).performClick();
		((CheckBox) row(0).findViewById(R.id.edt_cbx)).setChecked(true);
		confirm(R.id.delete_forver_btn);
		assertEquals(2, calls().getVersion());
		assertEquals(0, calls().getFolder("5551234").getLockedApps().size());
		assertEquals(View.VISIBLE, main.floatButton.getVisibility());

		main.findViewById(R.id.top_edt_img).performClick();
		((CheckBox) row(1).findViewById(R.id.edt_cbx)).setChecked(true);
		confirm(R.id.cancel_hide_btn);
		assertEquals(1, main.items.size());

		HiddenCallManager restarted = (HiddenCallManager) new LogicRegistry().resolve(LockManager.class);
		assertTrue(restarted.restore());
		assertEquals(1, restarted.getVersion());
		assertFalse(restarted.removeItem("5559999"));
		assertEquals(0, restarted.getFolder("5551234").getFiles().size());
	}

	@Test
	public void callsOfAHiddenNumberMoveAfterTheCallAndMissedOnesAreSignalled() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		calls().replaceLockedLists(Arrays.asList("5551234"), null);
		calls().reload();
		long missedAt = System.currentTimeMillis() + 1000;
		host.call("5551234", null, 3, missedAt);
		AppPreferences.setCloseShown(app, true); // nothing app-locked: the service runs no monitor
		Robolectric.buildService(ActvityInterceptService.class).create().startCommand(0, 0);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		Intent state = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234");
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(state);
		shadowOf(Looper.getMainLooper()).idle();
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(state);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1, host.count("calls")); // 5559999's
		assertEquals(2, calls().getFolder("5551234").getLockedApps().size());
		assertEquals(1, calls().getLockedCount());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.call_rednotice).getVisibility());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		View overlay = HostProviders.overlay(app);
		assertTrue(text(overlay, R.id.content).contains("1"));
		overlay.findViewById(R.id.check_btn).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(CallMainActivity.class.getName(), opened.getComponent().getClassName());
		assertNull(HostProviders.overlay(app));

		// Once the screen has shown it, the missed call stays seen after a restart.
		AppStartTest.runUntil(() -> System.currentTimeMillis() > missedAt);
		Robolectric.buildActivity(CallMainActivity.class, opened).setup().pause().stop();
		HiddenCallManager restarted = (HiddenCallManager) new LogicRegistry().resolve(LockManager.class);
		assertTrue(restarted.restore());
		assertEquals(0, restarted.getLockedCount());
	}
}
