package com.evsavel.duprivacylock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.privacyclean.helper.BookmarkManager;
import com.evsavel.duprivacylock.logic.privacyclean.helper.CallLogManager;
import com.evsavel.duprivacylock.logic.privacyclean.helper.FloatWindow;
import com.evsavel.duprivacylock.logic.privacyclean.helper.PhotoCounter;
import com.evsavel.duprivacylock.logic.privacyclean.helper.PrivacyCleanNotifier;
import com.evsavel.duprivacylock.util.FloatWindowManager;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

/**
 * The host's call log, contacts and browser bookmarks for tests: one in-memory table per first
 * path segment, with the columns the app reads (phone_lookup/NUMBER looks up the contacts).
 */
public class HostProviders extends ContentProvider {
	private SQLiteDatabase db;

	/**
	 * Registers the providers and drops the app's singletons, which would otherwise keep the
	 * Application (and data) of an earlier test in this sandbox.
	 */
	public static HostProviders register() throws Exception {
		for (Class<?> c : new Class<?>[] {LogicRegistry.class, BookmarkManager.class, CallLogManager.class,
				PhotoCounter.class, PrivacyCleanNotifier.class, FloatWindow.class, FloatWindowManager.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		HostProviders p = Robolectric.buildContentProvider(HostProviders.class).create("call_log").get();
		ShadowContentResolver.registerProviderInternal("com.android.contacts", p);
		ShadowContentResolver.registerProviderInternal("browser", p);
		return p;
	}

	/** The overlay window (the one with a check button) the app added, or null. */
	public static View overlay(Context app) {
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		for (View v : wm.getViews())
			if (v.findViewById(R.id.check_btn) != null)
				return v;
		return null;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table calls(_id integer primary key, number text, name text, type int, date int, duration int)");
		db.execSQL("create table contacts(_id integer primary key, display_name text)");
		db.execSQL("create table data(contact_id int, data1 text)");
		db.execSQL("create view phone_lookup as select display_name, data1 as number from contacts join data on contact_id = _id");
		db.execSQL("create table bookmarks(url text, _id integer primary key, created text, date int, visits int, title text)");
		return true;
	}

	public void call(String number, String name, int type, long date) {
		db.execSQL("insert into calls(number, name, type, date, duration) values(?,?,?,?,?)",
				new Object[] {number, name, type, date, 65});
	}

	public void contact(String name, String number) {
		db.execSQL("insert into contacts(display_name) values(?)", new Object[] {name});
		db.execSQL("insert into data values(last_insert_rowid(), ?)", new Object[] {number});
	}

	public void bookmark(String title, long date) {
		db.execSQL("insert into bookmarks(url, created, date, title) values(?,?,?,?)",
				new Object[] {"http://example.com/" + date, "" + date, date, title});
	}

	public long count(String table) {
		return DatabaseUtils.queryNumEntries(db, table);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
		if (uri.getPathSegments().size() > 1 && uri.getPathSegments().get(0).equals("phone_lookup")) {
			sel = "number = ?";
			args = new String[] {uri.getLastPathSegment()};
		}
		return db.query(uri.getPathSegments().get(0), projection, sel, args, null, null, order);
	}

	@Override
	public int delete(Uri uri, String sel, String[] args) {
		return db.delete(uri.getPathSegments().get(0), sel, args);
	}

	@Override public String getType(Uri uri) { return null; }
	@Override public Uri insert(Uri uri, ContentValues values) { return null; }
	@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
