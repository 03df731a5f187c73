/*
 * Reads images or videos from the content provider described by AppMode.provider and buckets them
 * into DateGroups by the UTC calendar day of the date column, which holds seconds. refresh loads
 * every matching row in one query, newest first. loadItems refills a single group by querying that
 * group's day range, and getItem fetches one row by id. Each list query appends the extra filters
 * from buildSelection.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaStoreSource extends MediaSource {

    MediaFileColumns columns;
    String[] projection;
    static String[] VIDEO_EXTENSIONS = new String[] { "3g2", "3gp", "avi", "flv", "m4v", "mkv",
            "mov", "mp4", "mpa", "mpg", "mpeg", "rm", "rmvb", "webm", "wmv" };

    public MediaStoreSource(Context context, MediaType mediaType) {
        super(context, mediaType);
        
        // The projection follows the global provider, not the mediaType argument. Its column order
        // (id, path, date, then duration for video) matches the cursor indexes read below.
        columns = AppMode.provider;
        if (columns.mediaType == MediaType.IMAGE) {
            projection = new String[] { columns.idColumn, columns.pathColumn, columns.dateColumn };
        }
        else {
        	projection = new String[] {
        		columns.idColumn, columns.pathColumn, columns.dateColumn,
        		columns.durationColumn };
        }
    }

    @Override
    public MediaItem getItem(int itemId) {
        MediaItem result = null;
        // Only the first matching row is read, and null is returned when there is no cursor or no
        // row.
        final Cursor itemCursor = context.getContentResolver().query(columns.contentUri, projection,
        		String.format(Locale.US, "%s = %d", columns.idColumn, itemId), null, null);
        if (itemCursor != null) {
            if (itemCursor.moveToNext()) {
            	if (AppMode.isVideoMode()) {
            		result = new MediaItem(itemCursor.getInt(0), itemCursor.getString(1), itemCursor.getLong(2),
            				itemCursor.getInt(3));
            	} else {
            		result = new MediaItem(itemCursor.getInt(0), itemCursor.getString(1), itemCursor.getLong(2),0);
            	}
            }
            itemCursor.close();
        }
        return result;
    }

    @Override
    public void refresh() {
    	selectedItems.clear();
    	items.clear();
        Cursor c = null;
        try {
        	// The constant 0=0 gives the leading AND from buildSelection a clause to follow.
        	// Sorting by date and then id, both descending, keeps each day's rows adjacent, so one
        	// pass builds one group per day.
        	c = context.getContentResolver().query(AppMode.provider.contentUri, projection, "0=0" + buildSelection(), null, 
        			AppMode.provider.dateColumn + " DESC, " + AppMode.provider.idColumn + " DESC");
        	if (c == null) { return; }
        	DateGroup group = null;
        	long lastItemDate = 0;
        	DateFormat.getDateFormat(context);
        	java.text.DateFormat longDateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);

            while (c.moveToNext()) {
                MediaItem mediaItem = new MediaItem(c.getInt(0), c.getString(1), c.getLong(2));
                if (this.projection.length > 3) {
                	mediaItem.duration = c.getInt(3);
                }
                // Items are grouped by calendar day (seconds / seconds per day)
                long itemDate = mediaItem.dateAdded / (24 * 60 * 60);
            	// Example: a date of 1,700,000,000 seconds is day 19,675, and its label is
            	// formatted from 19,675 × 86,400,000 ms, that day's midnight UTC.
            	if (itemDate != lastItemDate) {
            		group = new DateGroup(this);
            		group.items = new ArrayList();
            		group.dateLabel = longDateFormat.format(itemDate * (24 * 60 * 60 * 1000));
            		items.add(group);
            		lastItemDate = itemDate;
            	}

                // Each row also goes into the flat selectedItems list.
                selectedItems.add(mediaItem);
                group.items.add(mediaItem);
            }
            // totalCount is set after the pass, and loadItems uses it to presize its list.
            for (DateGroup g: (List<DateGroup>) items)
            	g.totalCount = g.items.size();

        } catch (Exception e) {
			e.printStackTrace();
        }
        if (c != null) {
        	c.close();
        }
    }

    @Override
    void loadItems(DateGroup dateGroup) {
    	ArrayList entries = new ArrayList(dateGroup.totalCount);

        Cursor c = null;
        try {
        	// Bounds are the calendar day, in seconds, whose midnight UTC refresh formatted into
        	// the label; parsed back, the label gives a local midnight at most a day before it.
        	long shown = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM)
        			.parse(dateGroup.dateLabel).getTime();
        	// Rounding up to whole days moves the parsed local midnight forward to the UTC day
        	// start. In UTC+8, shown is 8 hours before midnight UTC of day 19,675, or 19,674.67
        	// days; this rounds up to 19,675, giving the range 1,699,920,000 to 1,700,006,399
        	// seconds.
        	long dayStart = (long) Math.ceil(shown / (24 * 60 * 60 * 1000.0)) * (24 * 60 * 60);
        	String selection = String.format(Locale.US, "%s BETWEEN %d AND %d",
        			AppMode.provider.dateColumn, dayStart, dayStart + (24 * 60 * 60) - 1);
        	c = context.getContentResolver().query(AppMode.provider.contentUri, projection, selection + buildSelection(), null, 
        			AppMode.provider.dateColumn + " DESC, " + AppMode.provider.idColumn + " DESC");
        	if (c == null) { return; }

        	while (c.moveToNext()) {
				MediaItem mediaItem;
				if (AppMode.isVideoMode()) {
					mediaItem = new MediaItem(c.getInt(0), c.getString(1), c.getLong(2), c.getLong(3));
				} else {
					mediaItem = new MediaItem(c.getInt(0), c.getString(1), c.getLong(2));
				}
        		if (this.columns.mediaType == MediaType.VIDEO) {
        			mediaItem.duration = c.getInt(3);
        		}

                entries.add(mediaItem);
            }
            // The list is assigned only after the whole cursor is read; on an exception the group
            // keeps its previous items value.
            dateGroup.items = entries;
        } catch (Exception e) {
        	Log.e(this.getClass().getName(), e.getMessage());
        }
        if (c != null) {
        	c.close();
        }
    }

    /**
     * Returns extra conditions, each starting with AND, or an empty string for other media types.
     */
    String buildSelection() {
        String t = "";
        if (columns.mediaType == MediaType.VIDEO) {
            // String.format turns %% into a literal %, so each extension becomes a pattern like
            // path LIKE '%.mp4', joined by OR and preceded by media_type below 10000.
            t += String.format(" AND media_type < 10000 AND (%s LIKE '%%.", columns.pathColumn)
                    + TextUtils.join(String.format("' OR %s LIKE '%%.", columns.pathColumn),
                            VIDEO_EXTENSIONS) + "')";
		} else if (columns.mediaType == MediaType.IMAGE) {
    		// SQL AND binds tighter than OR, so an image passes when its width is null, or when
    		// both width and height exceed 200.
    		t += String.format(" AND (%s is null OR %s > 200 AND %s > 200)",
    				MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT);
        }
        return t;
    }
}
