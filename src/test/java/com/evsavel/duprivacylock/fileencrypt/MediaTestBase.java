package com.evsavel.duprivacylock.fileencrypt;

import static com.evsavel.duprivacylock.AppStartTest.next;
import static com.evsavel.duprivacylock.AppStartTest.runUntil;
import static com.evsavel.duprivacylock.AppStartTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.lock.LockSettings;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Shared setup of the vault tests: the host's MediaStore, media files and the screens' plumbing. */
abstract class MediaTestBase {
	static final long DAY = 86400;

	/** The host's MediaStore: one files table; the images view lists media_type 1. */
	public static class MediaStoreProvider extends ContentProvider {
		final SQLiteDatabase db = SQLiteDatabase.create(null);
		/** When set, a delete waits until it is counted down (a hide in progress). */
		volatile CountDownLatch gate;
		final CountDownLatch deleting = new CountDownLatch(1);

		@Override public boolean onCreate() {
			db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
					+ " date_added INTEGER, duration INTEGER, media_type INTEGER, width INTEGER, height INTEGER)");
			return true;
		}

		private static String where(Uri uri, String sel) {
			return uri.getPath().contains("/images/") ? "media_type = 1 AND (" + sel + ")" : sel;
		}

		@Override public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
			return db.query("files", proj, where(uri, sel == null ? "1" : sel), args, null, null, order);
		}

		@Override public int delete(Uri uri, String sel, String[] args) {
			deleting.countDown();
			try {
				if (gate != null) gate.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			return db.delete("files", where(uri, sel), args);
		}

		@Override public Uri insert(Uri uri, ContentValues v) {
			return Uri.withAppendedPath(uri, "" + db.insertWithOnConflict("files", null, v, SQLiteDatabase.CONFLICT_REPLACE));
		}

		@Override public int update(Uri uri, ContentValues v, String sel, String[] args) {
			return db.update("files", v, where(uri, sel), args);
		}

		@Override public String getType(Uri uri) { return null; }
	}

	Application app;
	MediaStoreProvider media;

	@Before
	public void setUpMedia() {
		app = RuntimeEnvironment.getApplication();
		media = Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY).get();
		LockSettings.savePassword("1234");
		LockBaseActivity.needsPasswordCheck = false;
		// The vault index outlives a test in this process; each test starts with an empty vault.
		for (int type = 0; type < 2; type++)
			for (ArrayList<EncryptItem> day : EncryptManager.groupByDate(app, type).values())
				for (EncryptItem item : day) EncryptManager.remove(app, item.getId());
	}

	/** A media file in the DCIM folder with its MediaStore row (type 1 image, 3 video); its id. */
	int add(String name, long date) throws Exception {
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ContentValues v = new ContentValues();
		v.put("_data", file.getPath());
		v.put("date_added", date);
		v.put("media_type", name.endsWith(".mp4") ? 3 : 1);
		v.put("duration", name.endsWith(".mp4") ? 60000 : 0);
		return Integer.parseInt(media.insert(MediaStore.Files.getContentUri("external"), v).getLastPathSegment());
	}

	/** Hides a MediaStore file as the gallery does; its vault id. */
	int hide(int id) throws Exception {
		boolean video = mediaPath(id).endsWith(".mp4");
		AppMode.provider = video ? new VideoFileColumns() : new ImageMediaProvider();
		assertEquals(true, PrivacyFileEncryptor.encryptFile(app, new EncryptItem(app, id)));
		EncryptManager.prepare(app);
		int newest = 0;
		for (java.util.List<EncryptItem> day : EncryptManager.groupByDate(app, video ? 1 : 0).values())
			for (EncryptItem item : day) newest = Math.max(newest, item.getId());
		return newest;
	}

	String mediaPath(int id) {
		Cursor c = media.query(MediaStore.Files.getContentUri("external"), new String[] { "_data" }, "_id = " + id, null, null);
		String path = c.moveToNext() ? c.getString(0) : null;
		c.close();
		return path;
	}

	/** How many MediaStore rows match. */
	int mediaIds(String where) {
		Cursor c = media.query(MediaStore.Files.getContentUri("external"), new String[] { "_id" }, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Home, its vault tile clicked (R.id.main_widget2_bk images, main_widget3_bk videos). */
	PinnedPrivateImagesActivity openVault(HomeActivity home, int tile) throws Exception {
		home.findViewById(tile).performClick();
		MediaSelectActivity vault = start(next(home, PinnedPrivateImagesActivity.class));
		runUntil(() -> vault.progressView.getVisibility() != View.VISIBLE);
		return (PinnedPrivateImagesActivity) vault;
	}

	/** The list's rows once laid out: date headers show "date (count)". */
	static ArrayList<String> headers(MediaSelectActivity screen) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(R.id.dateList);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		runUntil(() -> list.getChildCount() > 0 || list.getAdapter().isEmpty());
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View title = list.getChildAt(i).findViewById(R.id.editText1);
			if (title != null) texts.add(((TextView) title).getText().toString());
		}
		return texts;
	}

	/** The n-th thumbnail of the list, across rows. */
	static View thumbnail(MediaSelectActivity screen, int n) {
		ListView list = (ListView) screen.findViewById(R.id.dateList);
		ArrayList<View> cells = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++)
			for (int id : new int[] { R.id.image1, R.id.image2, R.id.image3, R.id.image4 }) {
				View v = list.getChildAt(i).findViewById(id);
				if (v != null && ((View) v.getParent()).getVisibility() == View.VISIBLE) cells.add(v);
			}
		return cells.get(n);
	}

	/** Clicks the view showing that text (buttons the layouts give no id). */
	static void tap(Activity a, int text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}
}
