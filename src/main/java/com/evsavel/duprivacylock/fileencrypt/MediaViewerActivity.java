package com.evsavel.duprivacylock.fileencrypt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Iterator;

/**
 * Full-screen pager over the intent's ids with per-page selection; the chosen ids return as
 * "selectedIDs".
 */
public class MediaViewerActivity extends LockBaseActivity {
	/**
	 * Zero is the value of Activity.RESULT_CANCELED; every result here uses it, so callers must
	 * read the extras.
	 */
	int resultOkCode = 0;

	boolean chromeVisible;

	MediaPagerAdapter pagerAdapter;

	ViewPager pager;

	ImageLoader imageLoader;

	View actionButton;
	TextView decryptButton;

	 /**
	  * -1 means no page position has been recorded yet.
	  */
	 int currentPosition;

	 String decryptLabelFormat;

	boolean isImageMedia = false;

	int lastScrollPosition = -1;

	boolean scrolling = false;

	protected void setupViewer()
	{
		initImageLoader();

		// Without "id" the value is 0, and if no id matches, the pager stays on page 0.
		int currentId = getIntent().getIntExtra("id", 0);
		// "IDs" must be present; a null array fails when the adapter or the loop reads its length.
		int[] allIds = getIntent().getIntArrayExtra("IDs");
		int[] selectedIds = getIntent().getIntArrayExtra("selectedIDs");

		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new MediaPagerAdapter(pager, this, imageLoader, allIds, selectedIds, AppMode.actionType);
		pager.setAdapter(pagerAdapter);
		for (int i = 0; i < allIds.length; i++) {
			if (allIds[i] == currentId) {
				pager.setCurrentItem(i);
				break;
			}
		}

		decryptButton = (TextView) findViewById(R.id.decrypt);
		if (decryptButton != null) {
			// The label is a format string taking the selection count as its one argument.
			decryptLabelFormat = decryptButton.getText().toString();
			decryptButton.setText(String.format(decryptLabelFormat, pagerAdapter.selectedIds.size()));
		}

		actionButton = findViewById(R.id.button1);

		pager.addOnPageChangeListener(new ViewerPageListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/** Called when the activity is first created. */
		currentPosition = -1;

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int mFlagFullscreen;
		mFlagFullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;

		getWindow().setFlags(mFlagFullscreen, mFlagFullscreen);

		if (ImageLoaderManager.currentInstance() == null) {
			Intent result = new Intent();
			result.putExtra("selectedIDs", new int[0]);
			setResult(resultOkCode, result);
			finish();
		} else
		{
			// Extras are enum ordinals, so an out-of-range value throws; these statics must be set
			// before the adapter is built.
			AppMode.actionType = ActionType.values()[getIntent().getIntExtra("action", ActionType.ENCRYPT.ordinal())];

			if (MediaType.values()[getIntent().getIntExtra("media", MediaType.IMAGE.ordinal())] == MediaType.IMAGE) {
				isImageMedia = true;
				AppMode.provider = new ImageMediaProvider();
			} else {
				isImageMedia = false;
				AppMode.provider = new VideoFileColumns();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		if (imageLoader != null) {
			imageLoader.destroy();
			imageLoader = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Each viewer gets its own loader, separate from the shared ImageLoaderManager.
	 */
	protected void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(false)
				.cacheInMemory(true)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getBaseContext())
				.threadPriority(3)
				.defaultDisplayImageOptions(defaultOptions)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheSizePercentage(20)
				.build();

		imageLoader = new DefaultImageLoader();
		imageLoader.init(config);
	}

	public void onImageClicked(View button) {
		chromeVisible = !chromeVisible;

		View bottomBar = findViewById(R.id.bottom);
		if (bottomBar != null) {
			if (chromeVisible) {
				bottomBar.setVisibility(View.VISIBLE);
			} else {
				bottomBar.setVisibility(View.INVISIBLE);
			}
		}
		View topBar = findViewById(R.id.top);
		if (topBar != null) {
			if (chromeVisible) {
				topBar.setVisibility(View.VISIBLE);
			} else {
				topBar.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void onSelectClicked(View button) {
		boolean isSelected = !((ImageView) button).isSelected();
		((ImageView) button).setSelected(isSelected);
		if (isSelected) {
			// The int id is boxed to Integer, matching how the set stores ids.
			pagerAdapter.selectedIds.add(pagerAdapter.ids[pager.getCurrentItem()]);
		} else {
			pagerAdapter.selectedIds.remove(pagerAdapter.ids[pager.getCurrentItem()]);
		}

		decryptButton.setText(String.format(decryptLabelFormat, pagerAdapter.selectedIds.size()));
		if (pagerAdapter.selectedIds.size() > 0) {
			actionButton.setEnabled(true);
			decryptButton.setEnabled(true);
			decryptButton.setTextColor(Color.WHITE);
		} else {
			actionButton.setEnabled(false);
			decryptButton.setEnabled(false);
			// Integer.MAX_VALUE is 0x7FFFFFFF: white at about half alpha.
			decryptButton.setTextColor(Integer.MAX_VALUE);
		}
	}

	public void onBackClicked(View button) {
		finishWithSelection();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The selection is returned first; the key event still goes on to super.
				finishWithSelection();
				break;
		}

		return super.onKeyDown(keyCode, event);
	}

	void finishWithSelection() {
		Intent result = new Intent();
		// Ids come out in set iteration order, not page order.
		int[] selectedIds = new int[pagerAdapter.selectedIds.size()];
		int c = 0;
		for (Iterator it = pagerAdapter.selectedIds.iterator(); it.hasNext();) {
			selectedIds[c] = (Integer)it.next();
			c++;
		}

		result.putExtra("selectedIDs", selectedIds);
		setResult(resultOkCode, result);
		finish();
	}
}
