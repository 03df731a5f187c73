package com.evsavel.duprivacylock.fileencrypt;

import static com.evsavel.duprivacylock.AppStartTest.next;
import static com.evsavel.duprivacylock.AppStartTest.runUntil;
import static com.evsavel.duprivacylock.AppStartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.list.PinnedHeaderListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VaultTest extends MediaTestBase {

	static String day(long seconds) {
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(seconds * 1000);
	}

	@Test
	public void homeTilesListTheHiddenItemsByDateUnderPinnedHeaders() throws Exception {
		hide(add("a.jpg", 3 * DAY + 10));
		hide(add("b.jpg", 3 * DAY + 20));
		hide(add("c.jpg", DAY));
		int v = add("v.mp4", 2 * DAY);
		media.db.execSQL("UPDATE files SET duration = 0");
		int video = hide(v);
		// A look-up finds the hidden video's length; the MediaStore row that shares its id is another file.
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(EncryptManager.getItem(app, video).getPath()),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
		ContentValues other = new ContentValues();
		other.put("_id", video);
		other.put("duration", 7);
		media.insert(MediaStore.Files.getContentUri("external"), other);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("(3)", ((TextView) home.findViewById(R.id.main_count2_text)).getText().toString());
		assertEquals("(1)", ((TextView) home.findViewById(R.id.main_count3_text)).getText().toString());

		PinnedPrivateImagesActivity images = openVault(home, R.id.main_widget2_bk);
		assertEquals(Arrays.asList(day(3 * DAY) + " (2)", day(DAY) + " (1)"), headers(images));
		PinnedHeaderListView list = (PinnedHeaderListView) images.findViewById(R.id.dateList);
		Field pinned = PinnedHeaderListView.class.getDeclaredField("headerView");
		pinned.setAccessible(true);
		TextView header = (TextView) ((View) pinned.get(list)).findViewById(R.id.editText1);
		assertEquals(day(3 * DAY) + " (2)", header.getText().toString());

		PinnedPrivateImagesActivity videos = openVault(home, R.id.main_widget3_bk);
		assertEquals(Arrays.asList(day(2 * DAY) + " (1)"), headers(videos));
		assertEquals("00:05", ((TextView) videos.findViewById(R.id.videoduration1)).getText().toString());
		assertEquals(1, mediaIds("duration = 7 AND _id = " + video));
	}

	@Test
	public void restoreOneThenASelectionPutsThemBackAndHomeCountsFollow() throws Exception {
		String[] paths = new String[3];
		for (int i = 0; i < 3; i++) {
			int id = add("r" + i + ".jpg", DAY + i);
			paths[i] = mediaPath(id);
			hide(id);
		}
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		PinnedPrivateImagesActivity vault = openVault(home.get(), R.id.main_widget2_bk);
		thumbnail(vault, 0).performClick();
		Intent one = next(vault, EncryptedImagePreviewActivity.class);
		EncryptedImagePreviewActivity preview = start(one);
		tap(preview, R.string.fileenc_restore_one);
		assertTrue(new File(paths[2]).exists());
		assertEquals(1, mediaIds("_data = '" + paths[2] + "'"));
		shadowOf(vault).receiveResult(one, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(day(DAY) + " (2)"), headers(vault));

		vault.findViewById(R.id.edit).performClick();
		thumbnail(vault, 0).performClick();
		thumbnail(vault, 1).performClick();
		vault.findViewById(R.id.decrypt).performClick();
		Intent selection = next(vault, EncryptedImageSelectedPreviewActivity.class);
		Activity selected = start(selection);
		selected.findViewById(R.id.button1).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		runUntil(selected::isFinishing);
		assertTrue(new File(paths[0]).exists() && new File(paths[1]).exists());
		assertEquals(3, mediaIds("media_type = 1"));
		shadowOf(vault).receiveResult(selection, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, vault.findViewById(R.id.imgNoMedia).getVisibility());
		home.pause().resume();
		assertEquals("(0)", ((TextView) home.get().findViewById(R.id.main_count2_text)).getText().toString());
	}

	@Test
	public void deleteRemovesAHiddenFileForGoodOnlyAfterTheConfirm() throws Exception {
		int id = hide(add("d.jpg", DAY));
		File hidden = new File(EncryptManager.getItem(app, id).getPath());
		PinnedPrivateImagesActivity vault = openVault(Robolectric.buildActivity(HomeActivity.class).setup().get(),
				R.id.main_widget2_bk);
		thumbnail(vault, 0).performClick();
		Activity preview = start(next(vault, EncryptedImagePreviewActivity.class));
		for (int button : new int[] { R.id.btnCancel, R.id.btnOK }) {
			assertTrue(hidden.exists());
			tap(preview, R.string.fileenc_delete);
			ShadowDialog.getLatestDialog().findViewById(button).performClick();
		}
		assertFalse(hidden.exists());
		assertNull(EncryptManager.getItem(app, id));
		assertEquals(0, mediaIds("1"));
		assertTrue(preview.isFinishing());
	}
}
