package com.evsavel.duprivacylock.logic.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;


import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.lock.api.LockCallback;
import com.evsavel.duprivacylock.logic.lock.api.LockManager;
import com.evsavel.duprivacylock.logic.util.JsonFileStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HiddenCallManagerTest {

	/** The host's call log: one missed call from 5551234, deleted once the app hides it. */
	public static class CallLogProvider extends ContentProvider {
		int deleted;

		@Override public boolean onCreate() { return true; }

		@Override
		public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			if (deleted == 0 && args != null && "5551234".equals(args[0])) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					String col = projection[i];
					row[i] = col.equals(CallLog.Calls.NUMBER) ? "5551234"
							: col.equals(CallLog.Calls.CACHED_NAME) ? "Bob"
							: col.equals(CallLog.Calls.TYPE) ? CallLog.Calls.MISSED_TYPE
							: col.equals(CallLog.Calls.DATE) ? 1000L : 0L;
				}
				c.addRow(row);
			}
			return c;
		}

		@Override public int delete(Uri uri, String sel, String[] args) { return ++deleted; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private Application app;
	private CallLogProvider callLog;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ProviderInfo info = new ProviderInfo();
		info.authority = CallLog.AUTHORITY;
		callLog = Robolectric.buildContentProvider(CallLogProvider.class).create(info).get();
		LogicRegistry.init(app);
		JsonFileStore.setProvider(LogicRegistry.getInstance());
	}

	@Test
	public void hiddenNumberSurvivesNewRegistryThroughCipheredFile() throws Exception {
		LockManager first = (LockManager) new LogicRegistry().resolve(LockManager.class);
		List<String> numbers = Arrays.asList("5551234");
		assertTrue(first.replaceLockedLists(numbers, Arrays.asList("Bob")));
		assertEquals(1, callLog.deleted);

		byte[] onDisk = Files.readAllBytes(new File(app.getFilesDir(), "hide_call.dat").toPath());
		assertFalse(new String(onDisk).contains("5551234"));

		final boolean[] updated = {false};
		LockManager second = (LockManager) new LogicRegistry().resolve(LockManager.class);
		second.onEvent(new LockCallback() {
			public void onProgress(int progress) {}
			public void onUpdate() { updated[0] = true; }
			public void onFinished(boolean rebooted, List paths, List packages) {}
		});
		assertTrue(second.isEnabled());
		for (int i = 0; i < 200 && !updated[0]; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(updated[0]);
		assertTrue(second.removeItem("5551234"));
		assertEquals("Bob", second.getFolderAt(0).getPath());
		assertEquals(1, second.getFolderAt(0).getLockedApps().size());
		assertFalse(second.isEnabled());
	}

	@Test
	public void trimKeepsTheNewestHundredCallsAndDatesTheEntryByTheNewest() {
		ContactCallHistory entry = new ContactCallHistory();
		for (int i = 1; i <= 101; i++) {
			CallRecord call = new CallRecord();
			call.setType(i % 3 + 1);
			call.setDate(i);
			entry.addCall(call);
		}
		entry.sortAndTrim();
		assertEquals(101, entry.getTime());
		assertEquals(100, entry.getFiles().size() + entry.getSubFolders().size()
				+ entry.getLockedApps().size());
		List outgoing = entry.getSubFolders();
		assertEquals(4, ((CallRecord) outgoing.get(outgoing.size() - 1)).getSize());
	}
}
