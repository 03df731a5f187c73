/*
 * Turns a list of date groups of media items into one flat ListView of header rows and grid rows
 * of up to `columns` thumbnails. Each group adds one header row plus ceil(totalCount / columns)
 * image rows. getRowInfo maps a flat position back to a group and an item offset, and getView
 * inflates or reuses a row, binds its ViewHolder and starts thumbnail loads through the image
 * loader. Selection is kept in selectedItems keyed by item id, and each group keeps its own
 * selectedCount. The click listeners update both, refresh the count label and call
 * notifyDataSetChanged so the rows rebind.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class DateListAdapter extends BaseAdapter {

	public ListView listView;
	Context context;
	LayoutInflater inflater;

	ImageLoader imageLoader;
	int imageSize;
	String countFormat;
	TextView countText;
	/**
	 * Its items list holds one DateGroup per entry and is the source for row counts, row binding
	 * and the listeners' lookups by RowInfo.groupIndex.
	 */
	public MediaSource dataStore;

	/**
	 * When true, header checkboxes and per-item select icons are shown, and item clicks toggle
	 * selection instead of opening previews.
	 */
	public boolean editMode;
	/**
	 * Holds the selected MediaItems keyed by item id. Its size feeds the count label, and its keys
	 * are passed to the preview activities.
	 */
	public SparseArray selectedItems;
	//get View resource ID
	private final static int[] imageIds = new int[] { R.id.image1, R.id.image2, R.id.image3, R.id.image4 };
	/**
	 * Each of these tables holds one view ID per grid column, indexed 0 to 3. bindImages and
	 * getView index them by column, so columns is expected to be at most four, matching the
	 * ViewHolder arrays.
	 */
	private final static int[] checkboxIds = new int[] { R.id.checkbox1, R.id.checkbox2, R.id.checkbox3, R.id.checkbox4 };
	private final static int[] videoImageIds = new int[] { R.id.videoimage1, R.id.videoimage2, R.id.videoimage3, R.id.videoimage4 };
	private final static int[] videoBackgroundIds = new int[] { R.id.videoimagebackground1, R.id.videoimagebackground2, R.id.videoimagebackground3, R.id.videoimagebackground4 };
	private final static int[] videoDurationIds = new int[] { R.id.videoduration1, R.id.videoduration2, R.id.videoduration3, R.id.videoduration4 };

	private final static int[] shaderIds = new int[] { R.id.shader_iv1, R.id.shader_iv2, R.id.shader_iv3, R.id.shader_iv4 };
	private final static int[] itemIds = new int[] { R.id.imageitem1, R.id.imageitem2, R.id.imageitem3, R.id.imageitem4 };

	int columns;

	View.OnClickListener selectClickListener;
	View.OnClickListener itemClickListener;
	View.OnClickListener groupClickListener;
	View.OnLongClickListener longClickListener;

	/**
	 * Holds the durations in ms of the last six fade-in animations, kept by FadeInListener. Once
	 * their average runs long, slowAnimation is set and later loads skip the fade.
	 */
	LinkedList recentFrameTimes;
	boolean slowAnimation;

	public DateListAdapter(ListView listView, int columns, int imageSize, 
			ImageLoader imageLoader, FileNameGenerator imageLoadOptions, TextView countText) {
		super();
		this.selectClickListener = new SelectClickListener(this);
		this.groupClickListener = new GroupSelectClickListener(this);
		this.itemClickListener = new ItemClickListener(this);
		this.longClickListener = new ItemLongClickListener(this);
		this.selectedItems = new SparseArray();
		this.recentFrameTimes = new LinkedList();
		this.columns = columns;
		this.imageSize = imageSize;

		this.listView = listView;
		this.context = listView.getContext();
		this.inflater = (LayoutInflater) this.context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

		this.imageLoader = imageLoader;

		this.countText = countText;
		// The label's initial text is kept as a format string with one integer placeholder, so the
		// selection count can be written into it. It starts at 0.
		this.countFormat = countText.getText().toString();
		this.countText.setText(String.format(this.countFormat, 0));

		this.dataStore = MediaSource.createFor(this.context);
	}

	@Override
	public int getCount() {
		// Counts one header row per group plus ceil(totalCount / columns) image rows per group.
		// For example, 4 columns with groups of 5 and 8 items give 2 + 2 + 2 = 6 rows.
		int a = dataStore.items.size();
		for (int i = 0; i < dataStore.items.size(); i++) {
			final DateGroup dt = (DateGroup) dataStore.items.get(i);
			a += (dt.totalCount + columns - 1) / columns;
		}

		return a;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Reads the group index from the row's ViewHolder for header and image rows alike. It returns
	 * -1 when the view or its tag is missing.
	 */
	public int getPosition(View v) {
		if (v == null)
			return -1;
		final ViewHolder info = (ViewHolder) v.getTag();
		if (info == null)
			return -1;
		return info.info.groupIndex;
	}

	/**
	 * Like getPosition, but image rows also give -1, so only header rows yield a group index.
	 */
	public int getDatePosition(View v) {
		if (v == null)
			return -1;
		final ViewHolder info = (ViewHolder) v.getTag();
		if (info == null)
			return -1;
		if (info.viewType != R.layout.fileencrypt_date_item_date)
			return -1;
		return info.info.groupIndex;

	}

	protected void setDateHeader(ViewHolder holder, DateGroup dateGroup) {
		holder.title.setText(String.format("%s (%d)", dateGroup.dateLabel, dateGroup.totalCount));
		// The done icon shows only when every item is selected. An empty group, 0 of 0, also shows
		// it.
		if (dateGroup.selectedCount < dateGroup.totalCount) {
			holder.checkbox.setImageResource(R.drawable.select_checkbox);
		} else {
			holder.checkbox.setImageResource(R.drawable.checkbox_done);
		}

		if (editMode)
		{
			holder.checkbox.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.checkbox.setVisibility(View.GONE);
		}
	}

	@SuppressLint("InflateParams")
	public View newDateView() {
		final ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fileencrypt_date_item_date, null);
		v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return v;
	}

	/**
	 * Binds a header view outside getView and builds its ViewHolder on first use. An out-of-range
	 * pos leaves an existing holder with groupIndex -1, which GroupSelectClickListener treats as
	 * no group.
	 */
	public void bindDateItem(View convertView, int pos) {
		ViewHolder holder = (ViewHolder) convertView.getTag();

		if (pos < 0 || pos >= dataStore.items.size()) {
			//invalid position
			if (holder != null) {

				holder.info.groupIndex = -1;


			}
			return;
		}
		if (holder == null) {
			holder = new ViewHolder(this);

			holder.info = new RowInfo(this);
			holder.info.layoutRes = R.layout.fileencrypt_date_item_date;
			holder.viewType = R.layout.fileencrypt_date_item_date;

			holder.title = (TextView) convertView.findViewById(R.id.editText1);
			holder.checkbox = (ImageView) convertView.findViewById(R.id.button1);
			holder.checkbox.setOnClickListener(groupClickListener);

			convertView.setTag(holder);

		}
		final DateGroup dateGroup = (DateGroup) dataStore.items.get(pos);
		// Here position is set to -1, whereas getView stores the list position.
		holder.position = -1;
		holder.info.groupIndex = pos;
		setDateHeader(holder, dateGroup);
	}

	public int getDateCount() {
		return dataStore.items.size();
	}


	/**
	 * Type 0 is a header row and type 1 an image row, matching getItemViewType.
	 */
	@Override
	public int getViewTypeCount() {
		//date and images
		return 2;
	}

	@Override
	public int getItemViewType(int pos) {

		// A position past the last row has no RowInfo and is reported as type 1.
		RowInfo info = getRowInfo(pos);
		if (info == null) return 1;
		return info.layoutRes == R.layout.fileencrypt_date_item_date ? 0 : 1;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A position beyond the last row yields a null view.
		RowInfo info = getRowInfo(pos);
		if (info == null) {
			return null;
		}

		DateGroup dateGroup = (DateGroup) dataStore.items.get(info.groupIndex);

		boolean isNewView = false;
		// A recycled view is reused only when its holder was built for the same layout, and
		// isNewView is true in that case. Otherwise a fresh row is inflated for info.layoutRes.
		if (convertView != null) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder.viewType == info.layoutRes) isNewView = true;
		}

		ViewHolder holder;
		if (convertView == null || !isNewView) {
			convertView = inflater.inflate(info.layoutRes, null);
			holder = new ViewHolder(this);
			convertView.setTag(holder);

			holder.position = pos;
			holder.viewType = info.layoutRes;
			holder.info = info;

			if (info.layoutRes == R.layout.fileencrypt_date_item_date) {
				holder.title = (TextView) convertView.findViewById(R.id.editText1);
				holder.checkbox = (ImageView) convertView.findViewById(R.id.button1);
				holder.checkbox.setOnClickListener(groupClickListener);
			} else {
				// Slots at or beyond columns are set to GONE, so the row lays out exactly columns
				// cells. Each visible cell container is tagged with its column index, which the
				// click and load listeners add to RowInfo.startOffset to find the item.
				for (int i = 0; i < itemIds.length; i++) {
					if (i < columns) {
						holder.itemViews[i] = convertView.findViewById(getItemResId(i));
						holder.itemViews[i].setTag(i);

						holder.tripleImages[i] = (TripleImageView) convertView.findViewById(getImageResId(i));
						holder.tripleImages[i].setOnClickListener(itemClickListener);
						holder.tripleImages[i].setLongClickable(true);
						holder.tripleImages[i].setOnLongClickListener(longClickListener);
						holder.tripleImages[i].setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize));

						holder.selectIcons[i] = (ImageView) convertView.findViewById(getCheckboxResId(i));
						holder.selectIcons[i].setOnClickListener(selectClickListener);

						holder.videoImages[i] = (ImageView) convertView.findViewById(getVideoImageResId(i));
						holder.videoBackgrounds[i] = (ImageView) convertView.findViewById(getBackgroundResId(i));
						holder.durationTexts[i] = (TextView) convertView.findViewById(getDurationResId(i));

						holder.shaders[i] = (ImageView) convertView.findViewById(getShaderResId(i));
						// In image mode the video overlay, duration and shader views are hidden
						// once, when the row is created.
						if(AppMode.isImageMode()){
							holder.videoImages[i].setVisibility(View.INVISIBLE);
							holder.videoBackgrounds[i].setVisibility(View.INVISIBLE);
							holder.durationTexts[i].setVisibility(View.INVISIBLE);
							holder.shaders[i].setVisibility(View.INVISIBLE);
						}

					} else {
						holder.itemViews[i] = convertView.findViewById(getItemResId(i));
						holder.itemViews[i].setVisibility(View.GONE);
					}
				}
				holder.padding = convertView.findViewById(R.id.padding);
				// The padding view's original layout params are stored in its tag. On non-final
				// rows they are replaced by 0 x 0, and they are restored on a group's last row.
				holder.padding.setTag(holder.padding.getLayoutParams());
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.position = pos;
			holder.info = info;
		}

		if (info.layoutRes == R.layout.fileencrypt_date_item_date) {
			setDateHeader(holder, dateGroup);
		} else {

			//bind images
			bindImages(holder, info);
			// For each filled slot, selection is read from selectedItems by item id. A selected
			// item gets the active foreground.
			for (int i = 0; i < info.itemCount; i++) {
				final MediaItem item = ((DateGroup) dataStore.items.get(info.groupIndex)).getItem(i + info.startOffset);
				boolean selected = selectedItems.get(item.id) != null;

				holder.selectIcons[i].setSelected(selected);
				if (selected)
					holder.tripleImages[i].setForegroundResource(R.drawable.active);
				else
					holder.tripleImages[i].setForegroundDrawable(null);   

				if (editMode)
				{
					holder.selectIcons[i].setVisibility(View.VISIBLE);
				}
				else
				{
					holder.selectIcons[i].setVisibility(View.INVISIBLE);
				}

				//时间长短
				if (AppMode.isVideoMode())
				{
					holder.durationTexts[i].setText(item.getDurationString(parent.getContext()));
					holder.durationTexts[i].setVisibility(View.VISIBLE);
				}
			}

			// startOffset + columns >= totalCount marks the group's last image row. For example,
			// with 4 columns and 10 items, offset 8 gives 12 >= 10 and keeps the padding, while
			// offsets 0 and 4 collapse it.
			if (info.startOffset + columns >= ((DateGroup) dataStore.items.get(info.groupIndex)).totalCount) {
				holder.padding.setLayoutParams((ViewGroup.LayoutParams) holder.padding.getTag());
				if (info.groupIndex + 1 == dataStore.items.size()) {
				}

			} else {
				holder.padding.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			}
		}

		return convertView;

	}
	
	/**
	 * These helpers map a column index 0 to 3 to the matching view ID from the static tables.
	 */
	final private int getBackgroundResId(int index)
    {
        return videoBackgroundIds[index];
    }

    final private int getItemResId(int index)
    {
        return itemIds[index];
    }

    final private int getImageResId(int index)
    {
        return imageIds[index];
    }
    

    final private int getDurationResId(int index)
    {
        return videoDurationIds[index];
    }

    final private int getShaderResId(int index)
    {
        return shaderIds[index];
    }
    
    final private int getCheckboxResId(int index)
    {
        return checkboxIds[index];
    }
    

    final private int getVideoImageResId(int index)
    {
        return videoImageIds[index];
    }


	/**
	 * Walks the groups, keeping off as the flat position of the current group's header and adding
	 * 1 + rows after each group. Example with 4 columns and groups of 5 and 3 items: pos 0 is
	 * group 0's header, and pos 2 gives startOffset (2 - 1) * 4 = 4 and itemCount 5 - 4 = 1. off
	 * then becomes 3, so pos 3 is group 1's header. The walk is linear in the number of groups on
	 * every call.
	 */
	private RowInfo getRowInfo(int pos) {
		RowInfo ri = new RowInfo(this);
		int off = 0;
		for (int i = 0; i < dataStore.items.size(); i++) {
			//处于分组行
			if (pos == off) {
				ri.layoutRes = R.layout.fileencrypt_date_item_date;
				ri.groupIndex = i;
				break;
			}
			//处于照片行
			int rows = (((DateGroup) dataStore.items.get(i)).totalCount + columns - 1) / columns;
			if (pos < off + 1 + rows) {
				ri.layoutRes = R.layout.fileencrypt_date_item_images;
				ri.groupIndex = i;
				ri.startOffset = (pos - (off + 1)) * columns;
				// The items left from startOffset are clamped to columns, so only the last row of
				// a group can be partly filled.
				ri.itemCount = ((DateGroup) dataStore.items.get(i)).totalCount - ri.startOffset;
				if (ri.itemCount > columns)
					ri.itemCount = columns;
				break;
			} else {
				
				off += 1 + rows;
			}
		}

		// layoutRes stays 0 only when pos lies past every group, and that case returns null.
		if (ri.layoutRes == 0) ri = null;
		return ri;
	}

	/**
	 * Writes a thumbnail only if no file exists at the thumbnail path. It loads the image
	 * synchronously at imageSize square, so it blocks the calling thread.
	 */
	void cacheThumbnail(String path) {
		String dstPath = AppMode.thumbnailPath(path, false, true);
		File dstFile = new File(dstPath);
		if (!dstFile.exists()) {
			ImageSize thumbSize = new ImageSize(imageSize, imageSize);
			Bitmap newBmp = imageLoader.loadImageSync("file://" + path, thumbSize);

			FileThumbnailLoader.saveThumbnail(newBmp, path);
		}
	}


	/**
	 * Each column's pending load is cancelled before rebinding, so a recycled image does not later
	 * receive the bitmap of its previous item. Slots past itemCount become INVISIBLE and keep
	 * their space in the grid. Items marked loadFailed show the failure icon without a new load.
	 */
	private void bindImages(ViewHolder holder, RowInfo ri) {
		for (int i = 0; i < columns; i++) {
			imageLoader.cancelDisplayTask(holder.tripleImages[i]);
			if (i < ri.itemCount) {
				holder.itemViews[i].setVisibility(View.VISIBLE);
			} else {
				holder.itemViews[i].setVisibility(View.INVISIBLE);
				continue;//没有下面的了
			}
			final MediaItem item = ((DateGroup) dataStore.items.get(ri.groupIndex)).getItem(i + ri.startOffset);
			if (item.loadFailed) {
				holder.tripleImages[i].setImageResource(R.drawable.failed);
				continue;
			}
			String imgUrl;
			// In decrypt mode the thumbnail comes from the item's preview path rather than the
			// item file itself.
			if (AppMode.actionType == ActionType.DECRYPT) {
				imgUrl = "file://" + AppMode.getPreviewPath(item.path);
			} else {
				imgUrl = "file://" + item.path;
			}
			// A bitmap already in the memory cache for this URI is shown directly, with no
			// listener and no fade. Otherwise a placeholder is shown and an asynchronous load
			// starts.
			List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(imgUrl, imageLoader.getMemoryCache());
			
			if(bitmaps.size() > 0)
			{
				if(bitmaps.size() > 0){
					holder.tripleImages[i].setImageBitmap(bitmaps.get(0));
				}
			}
			else
			{
				final ImageView imageView = holder.tripleImages[i];
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.pic_small);
				final ViewGroup.LayoutParams params = imageView.getLayoutParams();
				// Sets the bounds by hand to the layout params size, so the placeholder has its
				// final size before the next layout pass.
				imageView.setTop(0);
				imageView.setBottom(params.height);
				imageView.setLeft(0);
				imageView.setRight(params.width);
				
				// The listener marks failures on the item and fades the image in when the load
				// completes.
				imageLoader.displayImage(imgUrl, imageView, new ImageLoadListener(this, holder.tripleImages[i]));
			}

		}
	}
}
