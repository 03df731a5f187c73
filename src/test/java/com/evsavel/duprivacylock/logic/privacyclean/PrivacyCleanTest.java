package com.evsavel.duprivacylock.logic.privacyclean;

import static com.evsavel.duprivacylock.AppStartTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.duprivacylock.HostProviders;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.card.CardScope;
import com.evsavel.duprivacylock.card.view.CallHistoryCard;
import com.evsavel.duprivacylock.card.view.CardAdapter;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.lock.facecapture.CaptureCallback;
import com.evsavel.duprivacylock.obj.AlarmAliveReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrivacyCleanTest {
	private HostProviders host;

	@Before
	public void setUp() throws Exception {
		host = HostProviders.register();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Runs SQL on the break-in photo store. */
	private static void photos(String sql) {
		CaptureCallback db = new CaptureCallback(RuntimeEnvironment.getApplication());
		db.getWritableDatabase().execSQL(sql);
		db.close();
	}

	/** Opens the scan and runs it until it has ended. */
	private static privacyMainAcitvity scan() throws Exception {
		return ended(Robolectric.buildActivity(privacyMainAcitvity.class).setup().get());
	}

	private static privacyMainAcitvity ended(privacyMainAcitvity a) throws Exception {
		runUntil(() -> a.scanEnded && a.resultAdapter != null);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return a;
	}

	private static void confirm(Activity a, int button) {
		a.findViewById(button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
	}

	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** The button of the card at the list position (the header is 0), scrolled into view. */
	private static View card(ListView list, int position) {
		list.setSelection(position);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.acc_clean);
	}

	@Test
	public void scanCountsScoresAndCardsCleanTheirRecordsAndDropOnReturn() throws Exception {
		long now = System.currentTimeMillis();
		host.bookmark("a", now);
		host.bookmark("b", now - 1000);
		for (int i = 0; i < 3; i++)
			host.call("555000" + i, null, 1, now - i);
		photos("insert into photos(name, time, diff) values('p', 1, 0)");
		ActivityController<privacyMainAcitvity> c = Robolectric.buildActivity(privacyMainAcitvity.class).create();
		privacyMainAcitvity main = c.get();
		main.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.btnCancel).performClick();
		assertFalse(main.isFinishing());
		ended(c.start().resume().visible().get());
		assertEquals("2", text(main, R.id.browser_number));
		assertEquals("1", text(main, R.id.invader_picture_number));
		assertEquals("3", text(main, R.id.phone_number));
		assertEquals(6000, privacyMainAcitvity.score);
		CardAdapter cards = main.resultAdapter;
		assertEquals(3, cards.getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.result_card).getVisibility());

		// The browser card's clean-all deletes every bookmark, then the card slides out.
		ListView list = (ListView) main.findViewById(R.id.card_list_view);
		card(list, 2).performClick();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(0, host.count("bookmarks"));
		assertEquals(2, cards.getCount());

		// The call card opens the call history: edit, select all, delete.
		card(list, 2).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		CallHistoryActivity calls = Robolectric.buildActivity(CallHistoryActivity.class, open).setup().get();
		calls.findViewById(R.id.top_edt_img).performClick();
		touch(calls.findViewById(R.id.rel));
		assertTrue(text(calls, R.id.delete).contains("3"));
		confirm(calls, R.id.delete);
		runUntil(() -> calls.items.isEmpty());
		assertEquals(0, host.count("calls"));
		assertEquals(View.VISIBLE, calls.findViewById(R.id.no_event_stub).getVisibility());

		// Back on the scan, cards whose count fell to 0 are gone, drawn or not.
		photos("delete from photos");
		c.pause().resume();
		assertEquals(0, cards.getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.new_scan_no_card_view).getVisibility());
		CardAdapter undrawn = new CardAdapter(main, new ArrayList<>(Arrays.asList(
				new CallHistoryCard(CardScope.DIAGNOSTIC, main))), CardScope.DIAGNOSTIC);
		undrawn.clearPending();
		assertEquals(0, undrawn.getCount());
	}

	@Test
	public void scanWithNothingFoundShowsTheNoCardView() throws Exception {
		privacyMainAcitvity main = scan();
		assertEquals(0, main.resultAdapter.getCount());
		assertEquals(3000, privacyMainAcitvity.score);
		assertEquals(View.VISIBLE, main.findViewById(R.id.new_scan_no_card_view).getVisibility());
	}

	@Test
	public void browserHistoryFromTheCardDeletesTheSelectedThenAll() throws Exception {
		long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
		host.bookmark("today", now);
		host.bookmark("yesterday", now - day);
		host.bookmark("older", now - 30 * day);
		privacyMainAcitvity main = scan();
		ListView cards = (ListView) main.findViewById(R.id.card_list_view);
		cards.getChildAt(1).performClick();
		BrowserHistoryAcitivity history = Robolectric.buildActivity(BrowserHistoryAcitivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(text(history, R.id.textView).contains("3"));
		history.findViewById(R.id.top_edt_img).performClick();
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.list_browser);
		list.expandGroup(0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		list.performItemClick(null, 1, 0);
		assertTrue(text(history, R.id.delete).contains("1"));
		confirm(history, R.id.delete);
		runUntil(() -> history.items.size() == 2);
		assertEquals(2, host.count("bookmarks"));

		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		touch(history.findViewById(R.id.rel));
		assertTrue(text(history, R.id.delete).contains("2"));
		confirm(history, R.id.delete);
		runUntil(() -> host.count("bookmarks") == 0);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, history.findViewById(R.id.no_event_stub).getVisibility());
	}

	private static void tick(Application app, int times) {
		for (int i = 0; i < times; i++)
			app.sendBroadcast(new Intent(app, AlarmAliveReceiver.class).setAction("alarm_receiver"));
		ShadowLooper.idleMainLooper();
	}

	private static Intent reminder(Application app) {
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(21);
		return n == null ? null : shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void remindersComeOnTheAlarmTicksAndOpenTheScan() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LockSettings.savePassword("1234");
		AppPreferences.setCanSkip(app, true);
		for (int i = 1; i <= 51; i++)
			host.bookmark("b", i);
		// The launcher is in front.
		ComponentName launcher = new ComponentName("com.example.home", "Home");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, home);
		long now = System.currentTimeMillis();
		shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
				ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.home")
						.setFirstTimeStamp(now - 5000).setLastTimeStamp(now).setLastTimeUsed(now).build());

		tick(app, 1);
		assertNull(reminder(app));
		assertNull(HostProviders.overlay(app));
		tick(app, 1);
		Intent open = reminder(app);
		assertEquals(privacyMainAcitvity.class.getName(), open.getComponent().getClassName());
		assertEquals(4096, open.getIntExtra("type", 0));
		HostProviders.overlay(app).findViewById(R.id.check_btn).performClick();
		Intent fromOverlay = shadowOf(app).getNextStartedActivity();
		assertEquals(privacyMainAcitvity.class.getName(), fromOverlay.getComponent().getClassName());
		assertEquals(4100, fromOverlay.getIntExtra("type", 0));

		tick(app, 4);
		assertEquals(4097, reminder(app).getIntExtra("type", 0));
		open = reminder(app);
		Robolectric.buildActivity(privacyMainAcitvity.class, open).create();
		assertNull(reminder(app));
		tick(app, 8);
		assertNull(reminder(app));
	}
}
