package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evsavel.duprivacylock.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter do ogl¹dania mediów (zdjêæ lub filmów)
 */
public class MediaPagerAdapter extends SwipePagerAdapter {
	Context context;

	 int[] ids;

	LayoutInflater inflater;

	ImageLoader imageLoader;

	/**
	 * Holds boxed Integer ids; adds and removes must use Integer values to match.
	 */
	Set<Integer> selectedIds;

	ActionType action;

	Point screenSize;

	MediaSource mediaSource;

	public MediaPagerAdapter(ViewPager viewPager, Context context, ImageLoader imageLoader, int[] ids, int[] selectedIds,
			ActionType action) {
		super(viewPager);

		this.imageLoader = imageLoader;
		this.ids = ids;
		this.context = context;
		// Copying into a set collapses duplicate selected ids.
		this.selectedIds = new HashSet<Integer>();
		this.action = action;

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		screenSize = ScreenHelper.getScreenSize(context);

		this.viewPager = viewPager;

		for (int i = 0; i < selectedIds.length; i++) {
			this.selectedIds.add(selectedIds[i]);
		}

		// Only ENCRYPT reads MediaStoreSource; every other action uses CachedMediaSource.
		if (action == ActionType.ENCRYPT) {
			mediaSource = new MediaStoreSource(context, AppMode.provider.mediaType);
		} else {
			mediaSource = new CachedMediaSource(context, AppMode.provider.mediaType);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	View createPageView(int position, ViewGroup container) {
		// Stays null when no id at or after this position resolves to an item.
		View result = null;
		List images = null;
		View view = inflater.inflate(R.layout.fileencrypt_fragment_video_player, container, false);
		PageViewHolder holder = new PageViewHolder(this);
		view.setTag(holder);

		holder.mediaId = ids[position];
		holder.position = position;

		holder.imageView = (ImageView) view.findViewById(R.id.image);

		MediaItem item = null;
		// Position indexes this filtered list, not ids.
		ArrayList fixedIds = AppMode.toList(ids);

		// Drop ids that no longer resolve; the next id moves into the same position
		while (position < fixedIds.size()) {
			item = mediaSource.getItem((Integer) fixedIds.get(position));
			if (item != null) {
				break;
			} else {
				selectedIds.remove(fixedIds.get(position));
				fixedIds.remove(position);
			}
		}

		// The pruned list is applied later via post, so ids and notifyDataSetChanged change
		// outside page creation.
		if (fixedIds.size() != ids.length) {
			container.post(new AdapterRefreshTask(this, fixedIds));
		}

		if (item != null) {
			String mediaPath = item.path;
			String srcUri = "file://" + mediaPath;

			images = MemoryCacheUtils.findCachedBitmapsForImageUri(srcUri, imageLoader.getMemoryCache());
			boolean mustLoadImage = false;
			// A non-empty first result is used as-is.
			if (images.size() > 0) {
			} else {
				String loadUri = srcUri;
				if (action == ActionType.DECRYPT && srcUri != null && srcUri.lastIndexOf('.') != -1) {
					loadUri = srcUri.substring(0, srcUri.lastIndexOf('.'));
				}

				mustLoadImage = true;

				if (!ImageLoaderManager.currentInstance().isInited()) {
					ImageLoaderManager.currentInstance();
					ImageLoaderManager.initLoader();
				}

				// On IllegalStateException images keeps the first, empty result.
				try {
					images = MemoryCacheUtils.findCachedBitmapsForImageUri(loadUri, ImageLoaderManager.currentInstance().getMemoryCache());
				} catch (IllegalStateException e) {
				}
			}

			if (images != null && images.size() > 0) {
				holder.imageView.setImageBitmap((Bitmap) images.get(0));
			} else {
				// Fallback thumbnail; if the file is absent the view stays empty.
				File file = new File(AppMode.thumbnailPath(mediaPath, action == ActionType.DECRYPT, true));

				if (file.exists()) {
					holder.imageView.setImageURI(Uri.fromFile(file));
				}
			}

			// Bounds are set to the screen before the request, which uses srcUri, not the
			// shortened loadUri.
			if (mustLoadImage) {
				holder.imageView.setTop(0);
				holder.imageView.setBottom(screenSize.y);
				holder.imageView.setLeft(0);
				holder.imageView.setRight(screenSize.x);
				imageLoader.displayImage(srcUri, holder.imageView);
			}

			result = view;
		}

		return result;
	}
}
