/*
 * Screen for choosing images or videos, driven by intent extras: action sets the static
 * AppMode.actionType, and media picks the column provider stored in AppMode.provider. setupViews
 * needs the layout in place, since it sizes thumbnails, configures the image loader, binds a
 * DateListAdapter to the list and starts loadMedia. The adapter owns the data source and the
 * selection. The prune, restore and clear methods edit these in place, then the adapter is
 * notified. Child-screen results, told apart by request codes 100 to 103, either swap in a
 * CachedMediaSource or rebuild the selection from returned id arrays.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.util.Analytics;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaSelectActivity extends LockBaseActivity {

	public static FileNameGenerator sharedCache;
	private ImageLoader imageLoader;
	public FileNameGenerator imageCache;
	protected ListView dateList;
	View progressView;
	DateListAdapter adapter;
	View noMediaView;
	/**
	 * Shared by every instance and computed once by ensureColumnCount; 0 means it has not been
	 * computed yet.
	 */
	static int columnCount = 0;
	private boolean isImageMode = true;
	private final void ensureColumnCount() {
		if (columnCount == 0) {
			columnCount = ScreenHelper.getColumnCount(this);
		}
	}

	public void setItemChecked(View v, int position) {
		this.adapter.bindDateItem(v, position);
	}

	public int getViewPosition(View v) {
		return this.adapter.getPosition(v);
	}

	public int getViewState(View v) {
		return this.adapter.getDatePosition(v);
	}

	public int getCount() {
		return this.adapter.getDateCount();
	}

	public View getEmptyView() {
		return this.adapter.newDateView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras carry enum ordinals. A missing extra falls back to ENCRYPT or IMAGE, and an
		// ordinal outside the enum throws ArrayIndexOutOfBoundsException.
		AppMode.actionType = ActionType.values()[getIntent().getIntExtra("action",
				ActionType.ENCRYPT.ordinal())];

		MediaType type = MediaType.values()[getIntent().getIntExtra("media", MediaType.IMAGE.ordinal())];
		if (type == MediaType.IMAGE) {
			isImageMode = true;
			// The provider set here supplies the content URI and column names that
			// MediaStoreSource queries with.
			AppMode.provider = new ImageMediaProvider();
			Analytics.getInstance(getApplicationContext()).recordEvent("fhp", "fhpc", Integer.valueOf(1));
		} else {
			isImageMode = false;
			AppMode.provider = new VideoFileColumns();
			Analytics.getInstance(getApplicationContext()).recordEvent("fhp", "fhvc", Integer.valueOf(1));
		}


	}

	/**
	 * Configures the loader returned by ImageLoaderManager.acquire, which onDestroy pairs with
	 * release. Any exception is swallowed, leaving imageLoader as it was.
	 */
	protected void initImageLoader(int thumbnailSize) {
		// 初始化图片加载器
		try {
			// Disk-cache file names are MD5 hashes of the image key, and the same generator is
			// passed on to the adapter.
			imageCache = new Md5FileNameGenerator();
			File cacheDir = StorageUtils.getOwnCacheDirectory(getBaseContext(), ".privacyguard_cache");
			cacheDir.mkdir();
			DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true);
			DisplayImageOptions options = optionsBuilder.build();
			// Leaves one core free: 8 cores give 7 threads, and a single core still gets 1.
			int numThreads = Math.max(Runtime.getRuntime().availableProcessors() - 1, 1);
			// Thread.MIN_PRIORITY is 1, so this always yields priority 2.
			int threadPriority = Math.max(Thread.MIN_PRIORITY + 1, Thread.MIN_PRIORITY);
			Log.d("initImageLoader", String.format(Locale.US, "numThreads=%d, threadPriority=%d", numThreads, threadPriority));
			// LIFO processing loads the most recently requested thumbnails first, and disk copies
			// are limited to thumbnailSize on each side.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getBaseContext())
					.threadPoolSize(numThreads)
					.threadPriority(threadPriority)
					.defaultDisplayImageOptions(options)
					.diskCache(new UnlimitedDiskCache(cacheDir, null, imageCache))
					.diskCacheExtraOptions(thumbnailSize, thumbnailSize, null)
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.imageDownloader(new FileThumbnailLoader(this))
					.memoryCacheSizePercentage(20)
					.build();

			imageLoader = ImageLoaderManager.acquire();
			imageLoader.init(config);
		} catch (Exception e) {
		}
	}

	void loadMedia() {
		// Without a progress bar in the layout, the current source is refreshed synchronously on
		// this thread. Otherwise a fresh source from MediaSource.createFor is loaded in the
		// background by PrepareTask.
		if (progressView == null) {
			adapter.dataStore.refresh();
			adapter.notifyDataSetChanged();
		} else {
			// Touches are blocked while loading, and the flag is still set when this method
			// returns.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			noMediaView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			adapter.selectedItems.clear();
			MediaSource source = MediaSource.createFor(this);
			PrepareTask task = new PrepareTask(this, source);
			// A one-thread pool runs the single task; shutdown lets that task finish and then lets
			// the thread end.
			ExecutorService executor = Executors.newFixedThreadPool(1);
			task.executeOnExecutor(executor);
			executor.shutdown();
		}
	}

	/**
	 * Drops selected items that no longer belong in the list, then removes day groups left empty
	 * and resets each remaining group's totalCount to its actual size.
	 */
	void pruneMissingItems() {
		if (progressView == null) {
			adapter.dataStore.refresh();
			adapter.notifyDataSetChanged();
		} else {
			noMediaView.setVisibility(View.GONE);

			// Walks the selection from the end so removeAt(i) does not shift entries not yet
			// visited. An entry is dropped if it is null, unknown to the current source, or
			// isMediaRecord returns true for its id.
			for (int i = adapter.selectedItems.size() - 1; i >= 0; --i) {
				final MediaItem selectedItem = (MediaItem) adapter.selectedItems.valueAt(i);
				if (selectedItem == null || adapter.dataStore.getItem(selectedItem.id) == null
						|| MediaSource.isMediaRecord(this, selectedItem.id)) {
					for (int j = adapter.dataStore.items.size() - 1; j >= 0; j--) {
						// MediaItem.equals compares ids only, so an instance with the same id is
						// removed; selectedCount drops once for each group it was removed from.
						if (((DateGroup) adapter.dataStore.items.get(j)).items.remove(selectedItem)) {
							((DateGroup) adapter.dataStore.items.get(j)).selectedCount--;
						}
					}
					adapter.dataStore.selectedItems.remove(selectedItem);
					adapter.selectedItems.removeAt(i);
				}
			}
			// Runs backward again so removing group i keeps lower indices valid.
			for (int i = adapter.dataStore.items.size() - 1; i >= 0; --i) {
				if (((DateGroup) adapter.dataStore.items.get(i)).items.size() == 0) {
					adapter.dataStore.items.remove(i);
					continue;
				} else {
					((DateGroup) adapter.dataStore.items.get(i)).totalCount = ((DateGroup) adapter.dataStore.items.get(i)).items.size();
				}
			}

			adapter.notifyDataSetChanged();
		}
	}

	protected void setupViews() {
		Display display = ((android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		AppMode.density = AppMode.dpToPx(this, 1.0f);
		ensureColumnCount();
		// Each column is the screen width less 1.333 density units, divided by the column count,
		// less 1.333 density units again. A 1080-pixel width, density 3 and 4 columns give (1080 −
		// 3.999) / 4 − 3.999 ≈ 265 pixels.
		int thumbnailSize = (int) (((float) size.x - 1.333f * AppMode.density) / (float) columnCount - 1.333 * AppMode.density);

		// Must come before the adapter is created, because the adapter receives imageLoader and
		// imageCache.
		initImageLoader(thumbnailSize);
		noMediaView = findViewById(R.id.imgNoMedia);
		progressView = findViewById(R.id.progressBar);
		dateList = (ListView) findViewById(R.id.dateList);
		adapter = new DateListAdapter(dateList, columnCount, thumbnailSize, imageLoader, imageCache,
				((TextView) findViewById(R.id.decrypt)));
		dateList.setAdapter(adapter);
		adapter.registerDataSetObserver(new DataObserver(this));
		// The two true arguments pause image loading both while scrolling and while flinging.
		final PauseOnScrollListener scrollListener = new PauseOnScrollListener(imageLoader, true, true);
		dateList.setOnScrollListener(scrollListener);
		loadMedia();
	}

	/**
	 * When the adapter has nothing, shows the no-media image and records an empty event. Preview
	 * is enabled only while something is selected, and the count label is refilled from
	 * countFormat.
	 */
	protected void updateEmptyState() {
		if (adapter.isEmpty()) {
			if (isImageMode) {
				Analytics.getInstance(getApplicationContext()).recordEvent("fhp", "fhpe", Integer.valueOf(1));
			} else {
				Analytics.getInstance(getApplicationContext()).recordEvent("fhp", "fhve", Integer.valueOf(1));
			}
			noMediaView.setVisibility(View.VISIBLE);
		} else {
			noMediaView.setVisibility(View.GONE);
		}
		boolean selEnabled = adapter.selectedItems.size() != 0;
		final View preview = findViewById(R.id.preview);
		if (preview != null) {
			preview.setEnabled(selEnabled);
			preview.setClickable(selEnabled);
		}
		adapter.countText.setText(String.format(adapter.countFormat, adapter.selectedItems.size()));
		dateList.setFastScrollEnabled(false);
	}

	public void onBackClicked(View v) {
		this.finish();
	}

	/**
	 * Null or empty input keeps the current selection. Ids missing from the current source are
	 * skipped. Then only groups whose selectedCount is nonzero are recounted against the new
	 * selection; groups at zero stay at zero.
	 */
	void restoreSelection(int[] selectedIDs) {
		if (selectedIDs == null || selectedIDs.length == 0) {
			return;
		}
		adapter.selectedItems.clear();
		for (int mediaItemId : selectedIDs) {
			MediaItem mediaItem = adapter.dataStore.getItem(mediaItemId);
			if (mediaItem != null) {
				adapter.selectedItems.append(mediaItemId, mediaItem);
			}
		}
		for (DateGroup group: (List<DateGroup>) adapter.dataStore.items) {
			if (group.selectedCount == 0) { continue; }
			int sel = 0;
			for (MediaItem item: (ArrayList<MediaItem>) group.items) {
				if (adapter.selectedItems.get(item.id) != null) { sel ++; }
			}
			group.selectedCount = sel;
		}
	}


	void clearSelection() {
	    // Zeroes every group's count and empties the selection; the caller notifies the adapter
	    // afterwards.
	    for (DateGroup group: (List<DateGroup>) adapter.dataStore.items) {
	        group.selectedCount = 0;
        }
        adapter.selectedItems.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Prunes first. On any result except cancel the selection is cleared; on cancel the ids
		// returned by the child screen are restored.
		case 103:
			pruneMissingItems();
			if (resultCode != RESULT_CANCELED) {
				clearSelection();
			} else {
				if (data.getIntArrayExtra(
						"selectedIDs") != null) {
					restoreSelection(data.getIntArrayExtra(
							"selectedIDs"));
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case 100:
			// Replaces the data source with the encrypted-item source and loads it before pruning
			// against it.
			adapter.dataStore = new CachedMediaSource(this, AppMode.provider.mediaType);
			adapter.dataStore.refresh();
			pruneMissingItems();
			break;
		case 101:
			int[] selectedItemIDs = data.getIntArrayExtra("selectedIDs");
			adapter.selectedItems.clear();
			// Returned ids are looked up as images whatever the current mode, with any result
			// code, and an id with no row is stored with a null item.
			MediaSource source = new MediaStoreSource(this, MediaType.IMAGE);

			for (int mediaItemId : selectedItemIDs) {
				MediaItem mediaItem = source.getItem(mediaItemId);
				adapter.selectedItems.append(mediaItemId, mediaItem);
			}
			adapter.notifyDataSetChanged();
			updateEmptyState();
			break;
		case 102:
			// On success the screen leaves edit mode and reloads from the encrypted-item source;
			// otherwise the child's ids restore the prior selection.
			if (resultCode == RESULT_OK) {
				adapter.editMode = false;
				adapter.selectedItems.clear();
				adapter.dataStore = new CachedMediaSource(this, AppMode.provider.mediaType);
				adapter.dataStore.refresh();
			} else {
				if (data.getIntArrayExtra("selectedIDs") != null) {
					restoreSelection(data.getIntArrayExtra("selectedIDs"));
				}
			}
			adapter.notifyDataSetChanged();
			updateEmptyState();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// AppMode.actionType is static and read elsewhere, for instance by
		// MediaItem.getDurationString, so it is reset from this screen's intent each time the
		// screen resumes.
		AppMode.actionType = ActionType.values()[getIntent().getIntExtra("action",
				ActionType.ENCRYPT.ordinal())];
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the acquire in initImageLoader.
		ImageLoaderManager.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean didHandle = super.onKeyDown(keyCode, event);
		return didHandle;
	}

}
