/*
 * Full-screen pager that previews media items, plays the current video in a VideoView and lets the
 * user mark items, returning the marked ids as an int array extra on exit. onCreate finishes at
 * once when KeyHolder has no key; otherwise it records the action and media type in AppMode, and
 * initViews builds the image loader, pager adapter and listener classes. Playback moves between
 * STOPPED, PAUSED and PLAYING through onPlayClicked, stopPlayback and those listeners, and
 * loadVideoPath swaps the page view for the VideoView. videoLoaded, mediaPlayer and
 * launchedExternally are shared state that the listener classes read and reset.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewAnimator;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Iterator;

public class VideoPreviewActivity extends LockBaseActivity {

    ViewPager viewPager;
    MediaPagerAdapter adapter;
    TextView decryptButton;
    String decryptLabelFormat;
    View confirmButton;
    /**
     * Result code passed to setResult in onCreate and returnSelection.
     */
    int resultCode = RESULT_CANCELED;
    boolean controlsVisible;
    /**
     * Set by PreparedListener once the VideoView is prepared, and cleared on page change or error.
     * When it is null, a play tap in PAUSED falls back to stopPlayback.
     */
    MediaPlayer mediaPlayer;
    ProgressBar progressBar;
    TextView currentTimeView;
    TextView totalTimeView;
    ViewAnimator controlsAnimator;
    ImageView playButton;
    PlaybackState playbackState = PlaybackState.STOPPED;
    /**
     * Duration of the current item in ms, taken from its MediaItem and used to map seek touches.
     */
    int durationMs;
    /**
     * Width in px that seek touches are scaled against: the screen width, refreshed on
     * configuration change.
     */
    int progressBarWidth;
    VideoView videoView;
    /**
     * Playback position in ms saved by onPause; a nonzero value makes onResume reload the video
     * and seek back.
     */
    int resumePosition;
    /**
     * Set by ErrorListener once the file has gone to another app; SeekTouchListener ignores
     * touches while it is set.
     */
    boolean launchedExternally;
    /**
     * True after loadVideoPath has given the VideoView the current item's path. stopPlayback, page
     * selection and onResume clear it, so the next load sets the path again.
     */
    boolean videoLoaded;
    /**
     * Set when onCreate finishes early, so initViews skips building views.
     */
    boolean keyMissing;
    ImageLoader imageLoader;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageLoader != null) {
            imageLoader.destroy();
        }
        try {
            // unregisterReceiver throws when the receiver was never registered, which happens when
            // the key was missing and initViews skipped registration; the catch absorbs that.
            unregisterReceiver(headsetReceiver);
        } catch (Exception e) {}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputed so seek touches map against the new screen width after rotation.
        adapter.screenSize = ScreenHelper.getScreenSize(this);
        progressBarWidth = adapter.screenSize.x;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A saved position means a video was loaded before the pause. videoLoaded is cleared first
        // so loadVideoPath sets the path again before the seek; the state then becomes PAUSED with
        // the first controls child shown.
        if (resumePosition != 0) {
            videoLoaded = false;
            loadVideoPath();
            videoView.seekTo(resumePosition);
            playbackState = PlaybackState.PAUSED;
            controlsAnimator.setDisplayedChild(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state", playbackState.ordinal());
        // Stores the page index, not the item id; initViews restores it with setCurrentItem.
        outState.putInt("position", viewPager.getCurrentItem());
        outState.putInt("videoPosition", videoView.getCurrentPosition());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Goes through the PLAYING branch of onPlayClicked, so the button icon and the state
        // become PAUSED.
        if (videoView.isPlaying()) {
            onPlayClicked(playButton);
        }
        if (videoLoaded) {
            // A position of 0 keeps any earlier resumePosition; when no video is loaded the value
            // is cleared, so onResume does nothing.
            if (videoView.getCurrentPosition() > 0) resumePosition = videoView.getCurrentPosition();
        } else {
            resumePosition = 0;
        }
    }

    /**
     * Handler for the progress loop; PreparedListener and onPlayClicked post what 2 to it.
     */
    Handler progressHandler = new PlaybackHandler(this);

    int updateProgress() {
        // While STOPPED, the bar and time show 0 wherever the VideoView sits.
        int position = playbackState == PlaybackState.STOPPED ? 0 : videoView.getCurrentPosition();
        progressBar.setProgress(position);
        currentTimeView.setText(DateUtils.formatElapsedTime(position / 1000));
        // Returned in ms so PlaybackHandler can line up its next tick; the text shows whole
        // seconds, so 61500 ms shows as 01:01.
        return position;
    }

    /**
     * Registered in initViews for ACTION_HEADSET_PLUG and unregistered in onDestroy.
     */
    BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without a key, the activity returns an empty selectedIDs array and finishes; keyMissing
        // then stops initViews from working with views that were never set up.
        if (KeyHolder.getKey() == null) {
            keyMissing = true;
            Intent intent = new Intent();
            intent.putExtra("selectedIDs", new int[0]);
            setResult(resultCode, intent);
            finish();
            return;
        }
        // The intent passes enum ordinals, and missing extras default to ENCRYPT and IMAGE.
        // AppMode.actionType is read again in initViews and by MediaSource.createFor.
        AppMode.actionType = ActionType.values()[getIntent().getIntExtra("action", ActionType.ENCRYPT.ordinal())];
        MediaType type = MediaType.values()[getIntent().getIntExtra("media", MediaType.IMAGE.ordinal())];
        if (type == MediaType.IMAGE) {
            AppMode.provider = new ImageMediaProvider();
        } else {
            // Any media type other than IMAGE uses the video columns provider.
            AppMode.provider = new VideoFileColumns();
        }
    }

    protected void initViews(Bundle savedInstanceState) {
        if (!keyMissing) {
            initImageLoader();

            // id picks the starting page among IDs, and selectedIDs seeds the adapter's selection.
            int id = getIntent().getIntExtra("id", 0);
            int[] IDs = getIntent().getIntArrayExtra("IDs");
            int[] selectedIDs = getIntent().getIntArrayExtra("selectedIDs");

            viewPager = (ViewPager) findViewById(R.id.pager);

            adapter = new MediaPagerAdapter(viewPager, this, imageLoader, IDs, selectedIDs, AppMode.actionType);
            viewPager.setAdapter(adapter);

            if (savedInstanceState == null) {
                // Runs only on a fresh start: the first matching index becomes the current page,
                // and with no match the pager stays on page 0. A restore sets the page further
                // down instead.
                for (int i = 0; i < IDs.length; i++) {
                    if (IDs[i] == id) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
            }

            decryptButton = (TextView) findViewById(R.id.decrypt);
            if (decryptButton != null) {
                // The layout text is a format string that takes the selected count; it is kept so
                // onSelectClicked can format it again.
                decryptLabelFormat = decryptButton.getText().toString();
                decryptButton.setText(String.format(decryptLabelFormat, adapter.selectedIds.size()));
            }
            confirmButton = findViewById(R.id.button1);

            progressBarWidth = ScreenHelper.getScreenSize(this).x;

            int currentItem = viewPager.getCurrentItem();

            controlsAnimator = (ViewAnimator) findViewById(R.id.controls);

            // Only the starting item's duration is read here; PageChangeListener updates it on
            // each page change.
            MediaItem item = adapter.mediaSource.getItem(adapter.ids[currentItem]);
            if (item != null) durationMs = (int) item.duration;
            currentTimeView = (TextView) findViewById(R.id.currentTime);
            totalTimeView = (TextView) findViewById(R.id.totalTime);

            totalTimeView.setText(DateUtils.formatElapsedTime(durationMs / 1000));
            currentTimeView.setText(DateUtils.formatElapsedTime(0));

            playButton = (ImageView) findViewById(R.id.playButton);

            videoView = (VideoView) findViewById(R.id.videoView);
            // Hidden until loadVideoPath shows it in place of the page view.
            videoView.setVisibility(View.INVISIBLE);

            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setProgress(0);

            videoView.setOnPreparedListener(new PreparedListener(this));

            videoView.setOnErrorListener(new ErrorListener(this));

            videoView.setOnCompletionListener(new CompletionListener(this));

            registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

            viewPager.addOnPageChangeListener(new PageChangeListener(this));

            findViewById(R.id.progressBarBackground).setOnTouchListener(new SeekTouchListener(this));

            // The saved state is logged and then replaced by PAUSED. The video is reloaded at its
            // saved position and the page view hidden so the VideoView shows, and a play tap
            // resumes once PreparedListener has stored the player.
            if (savedInstanceState != null) {
                playbackState = PlaybackState.values()[savedInstanceState.getInt("state")];
                int position = savedInstanceState.getInt("position");
                Log.i("preview", "restoring: state=" + playbackState + ", position=" + position);
                viewPager.setCurrentItem(position);
                int videoPosition = savedInstanceState.getInt("videoPosition");
                playbackState = PlaybackState.PAUSED;
                loadVideoPath();
                videoView.seekTo(videoPosition);
                adapter.getCurrentPageView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    protected void initImageLoader() {
        // Thumbnails decode as RGB_565 at the exact target size and are cached only in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .build();

        // FileThumbnailLoader supplies the image streams. LIFO loads the most recently requested
        // images first, and the memory cache takes 20% of the app's available memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getBaseContext())
                .threadPriority(3)
                .defaultDisplayImageOptions(options)
                .imageDownloader(new FileThumbnailLoader(this))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSizePercentage(20)
                .build();

        imageLoader = new DefaultImageLoader();
        imageLoader.init(config);
    }

    public void onImageClicked(View view) {
        // Both bars follow the same flag, and a bar view that is missing is skipped.
        controlsVisible = !controlsVisible;
        View bottomBars = findViewById(R.id.bottom);
        if (bottomBars != null) {
            if (controlsVisible) {
                bottomBars.setVisibility(View.VISIBLE);
            } else {
                bottomBars.setVisibility(View.INVISIBLE);
            }
        }

        View topBar = findViewById(R.id.top);
        if (topBar != null) {
            if (controlsVisible) {
                topBar.setVisibility(View.VISIBLE);
            } else {
                topBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onSelectClicked(View view) {
        // Toggles the view's selected state and adds or removes the current item's id to match.
        boolean checked = !view.isSelected();
        view.setSelected(checked);
        if (checked) {
            adapter.selectedIds.add(adapter.ids[viewPager.getCurrentItem()]);
        } else {
            adapter.selectedIds.remove(adapter.ids[viewPager.getCurrentItem()]);
        }
        // The label always shows the current count; confirm and decrypt are enabled only while at
        // least one id is selected.
        decryptButton.setText(String.format(decryptLabelFormat, adapter.selectedIds.size()));
        if (adapter.selectedIds.size() > 0) {
            confirmButton.setEnabled(true);
            decryptButton.setEnabled(true);
            decryptButton.setTextColor(Color.WHITE);
        } else {
            confirmButton.setEnabled(false);
            decryptButton.setEnabled(false);
            // 0xFF / 2 is 127, so the disabled label is white at about half opacity.
            decryptButton.setTextColor(Color.argb(0xFF / 2, 0xFF, 0xFF, 0xFF));
        }
    }

    public void onBackClicked(View view) {
        returnSelection();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back records the selection and finishes before the default key handling runs.
                returnSelection();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    void returnSelection() {
        Intent intent = new Intent();
        // Ids are copied into the selectedIDs extra in the selection set's iteration order.
        int[] ids = new int[adapter.selectedIds.size()];
        int i = 0;
        Iterator iterator = adapter.selectedIds.iterator();
        while (iterator.hasNext()) {
            ids[i++] = (Integer) iterator.next();
        }
        intent.putExtra("selectedIDs", ids);
        setResult(resultCode, intent);
        finish();
    }

    public void onPlayClicked(View view) {
        // STOPPED loads and starts the file, PAUSED resumes the prepared player, and PLAYING
        // pauses.
        switch (playbackState) {
            case STOPPED:
                try {
                    // If loading or starting throws, the page view shows again and the state stays
                    // STOPPED. PreparedListener starts the progress loop once the player is ready.
                    loadVideoPath();
                    videoView.start();
                    playbackState = PlaybackState.PLAYING;
                    playButton.setBackgroundResource(R.drawable.pause);
                    controlsAnimator.setDisplayedChild(1);
                } catch (Exception e) {
                    adapter.getCurrentPageView().setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
                break;
            case PAUSED:
                // mediaPlayer is null after a page change or an error, so the tap resets to
                // STOPPED and the next tap loads the file again.
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    playbackState = PlaybackState.PLAYING;
                    playButton.setBackgroundResource(R.drawable.pause);
                    // Restarts the progress loop, which ended when playback paused.
                    progressHandler.sendMessageDelayed(progressHandler.obtainMessage(2), 100);
                    controlsAnimator.setDisplayedChild(1);
                } else {
                    stopPlayback();
                }
                break;
            case PLAYING:
                // Pausing ends the PlaybackHandler loop at its next tick, because isPlaying turns
                // false.
                videoView.pause();
                playButton.setBackgroundResource(R.drawable.play);
                playbackState = PlaybackState.PAUSED;
                break;
            default:
        }
    }

    void stopPlayback() {
        int currentItem = viewPager.getCurrentItem();
        View pageView = adapter.getCurrentPageView();
        if (pageView != null) {
            pageView.setVisibility(View.VISIBLE);
        }
        // Clearing videoLoaded makes the next loadVideoPath set the path again. The VideoView is
        // hidden here but not stopped; callers that need it stopped do that first, as
        // PageChangeListener does.
        playbackState = PlaybackState.STOPPED;
        videoLoaded = false;
        playButton.setBackgroundResource(R.drawable.play);
        videoView.setVisibility(View.INVISIBLE);
        if (controlsAnimator.getDisplayedChild() != 0) {
            controlsAnimator.setDisplayedChild(0);
        }
    }

    public void onShowHideControls(View view) {
        controlsAnimator.showNext();
    }

    void loadVideoPath() {
        // Repeat calls do nothing until videoLoaded is cleared, so seek and play code can call
        // this freely.
        if (!videoLoaded) {
            int currentItem = viewPager.getCurrentItem();
            View pageView = adapter.getCurrentPageView();
            pageView.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.VISIBLE);
            // setVideoPath starts preparation asynchronously, and PreparedListener runs once it
            // completes.
            videoView.setVideoPath(adapter.mediaSource.getItem(adapter.ids[currentItem]).path);
            videoLoaded = true;
        }
    }

}
