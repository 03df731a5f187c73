package com.evsavel.duprivacylock.fileencrypt;

import static com.evsavel.duprivacylock.AppStartTest.next;
import static com.evsavel.duprivacylock.AppStartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.evsavel.duprivacylock.HomeActivity;
import com.evsavel.duprivacylock.R;
import com.polites.android.GestureImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest extends MediaTestBase {

	<T> T open(int tile, Class<T> viewer) throws Exception {
		PinnedPrivateImagesActivity vault = openVault(Robolectric.buildActivity(HomeActivity.class).setup().get(), tile);
		thumbnail(vault, 0).performClick();
		return viewer.cast(start(next(vault, viewer)));
	}

	@Test
	public void hiddenImageShowsFullScreenAndSwipingResetsTheZoom() throws Exception {
		hide(add("a.jpg", DAY));
		int newest = hide(add("b.jpg", DAY + 1));
		EncryptedImagePreviewActivity viewer = open(R.id.main_widget2_bk, EncryptedImagePreviewActivity.class);
		assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(newest, viewer.pagerAdapter.ids[pager.getCurrentItem()]);
		GestureImageView image = (GestureImageView) viewer.pagerAdapter.getCurrentPageView().findViewById(R.id.image);
		image.setScaleX(2f);
		pager.setCurrentItem(1);
		assertNotEquals(image, viewer.pagerAdapter.getCurrentPageView().findViewById(R.id.image));
		assertEquals(1f, image.getScaleX(), 0f);
	}

	@Test
	public void hiddenVideoPlaysPausesSeeksAndPausesWhenTheHeadsetIsUnplugged() throws Exception {
		int id = hide(add("v.mp4", DAY));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(EncryptManager.getItem(app, id).getPath()),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		EncryptedVideoPreviewActivity player = open(R.id.main_widget3_bk, EncryptedVideoPreviewActivity.class);
		VideoView video = (VideoView) player.findViewById(R.id.videoView);
		ShadowVideoView host = shadowOf(video);
		View play = player.findViewById(R.id.playButton);

		play.performClick();
		assertEquals(ShadowVideoView.START, host.getCurrentVideoState());
		assertEquals(EncryptManager.getItem(app, id).getPath(), host.getVideoPath());
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(host.getVideoPath());
		mp.prepare();
		host.getOnPreparedListener().onPrepared(mp);
		play.performClick();
		assertEquals(ShadowVideoView.PAUSE, host.getCurrentVideoState());
		play.performClick();
		assertTrue(mp.isPlaying());

		View bar = player.findViewById(R.id.progressBarBackground);
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, player.progressBarWidth / 2f, 1, 0));
		assertEquals(30000, video.getCurrentPosition());

		player.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PlaybackState.PAUSED, player.playbackState);
	}
}
