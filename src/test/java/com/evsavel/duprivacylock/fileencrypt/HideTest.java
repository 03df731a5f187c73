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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HideTest extends MediaTestBase {

	static MediaSelectActivity loaded(Activity gallery) throws InterruptedException {
		MediaSelectActivity screen = (MediaSelectActivity) gallery;
		runUntil(() -> screen.progressView.getVisibility() != View.VISIBLE);
		return screen;
	}

	@Test
	public void galleryFromTheVaultHidesTheSelectionWithProgressAndCancel() throws Exception {
		int a = add("a.jpg", 3 * DAY + 10), b = add("b.jpg", 3 * DAY + 20);
		add("c.jpg", DAY);
		add("v.mp4", 2 * DAY);
		String pathA = mediaPath(a);
		PinnedPrivateImagesActivity vault = openVault(Robolectric.buildActivity(HomeActivity.class).setup().get(),
				R.id.main_widget2_bk);
		tap(vault, R.string.vault_add);
		Intent add = next(vault, PinnedCustomGalleryActivity.class);
		MediaSelectActivity gallery = loaded(start(add));
		assertEquals(Arrays.asList(VaultTest.day(3 * DAY) + " (2)", VaultTest.day(DAY) + " (1)"), headers(gallery));
		thumbnail(gallery, 0).performClick();
		thumbnail(gallery, 1).performClick();

		media.gate = new CountDownLatch(1);
		gallery.findViewById(R.id.ok).performClick();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(media.deleting.await(5, TimeUnit.SECONDS));
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		media.gate.countDown();
		runUntil(() -> shadowOf(gallery).getResultCode() == Activity.RESULT_OK);
		assertEquals("Cancelled: 1 files hidden",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView)).getText().toString());
		assertFalse(new File(pathA).exists());
		assertNull(mediaPath(a));
		assertTrue(new File(mediaPath(b)).exists());
		assertEquals(Arrays.asList(VaultTest.day(3 * DAY) + " (1)", VaultTest.day(DAY) + " (1)"), headers(gallery));

		shadowOf(vault).receiveResult(add, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(VaultTest.day(3 * DAY) + " (1)"), headers(vault));
	}

	@Test
	public void allVideosActionHidesFromTheSelectedPreviewWithoutAPassword() throws Exception {
		add("x.mp4", 2 * DAY);
		int y = add("y.mp4", 2 * DAY + 5);
		add("p.jpg", 2 * DAY);
		String pathY = mediaPath(y);
		LockBaseActivity.needsPasswordCheck = true;
		Intent intent = new Intent("com.evsavel.duprivacylock.allvideos");
		intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		MediaSelectActivity gallery = loaded(start(intent));
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertEquals(Arrays.asList(VaultTest.day(2 * DAY) + " (2)"), headers(gallery));

		thumbnail(gallery, 0).performClick();
		gallery.findViewById(R.id.preview).performClick();
		Intent preview = next(gallery, GalleryVideoSelectedPreviewActivity.class);
		Activity selected = start(preview);
		assertNull(shadowOf(selected).getNextStartedActivity());
		selected.findViewById(R.id.button1).performClick();
		runUntil(selected::isFinishing);
		assertFalse(new File(pathY).exists());
		assertNull(mediaPath(y));
		assertEquals(1, EncryptManager.groupByDate(app, 1).firstEntry().getValue().size());

		shadowOf(gallery).receiveResult(preview, shadowOf(selected).getResultCode(), shadowOf(selected).getResultIntent());
		assertEquals(Arrays.asList(VaultTest.day(2 * DAY) + " (1)"), headers(gallery));
	}
}
