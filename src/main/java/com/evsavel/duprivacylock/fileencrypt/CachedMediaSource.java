/*
 * Builds the hidden-media list from items grouped by EncryptManager.groupByDate, asking for file
 * type 0 for images and 1 otherwise. The constructor fills only the id lookup map, and refresh
 * rebuilds both the day groups in items and that map, so refresh must run before the groups are
 * shown, as the activity does right after constructing one. Because refresh gives every group its
 * full list up front, DateGroup never needs loadItems here. Refresh also records a per-mode count
 * event, gated by a stored timestamp so it fires at most once a day.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.util.Analytics;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class CachedMediaSource extends MediaSource {
    public CachedMediaSource(Context context, MediaType mediaType) {
        super(context, mediaType);

		int fileTypeId = mediaType == MediaType.IMAGE ? 0 : 1;
        final Map<Integer, ArrayList<EncryptItem>> grouped = EncryptManager.groupByDate(context, fileTypeId);
        for (Map.Entry<Integer, ArrayList<EncryptItem>> entry: grouped.entrySet()) {
            for (EncryptItem item: entry.getValue()) {
                final MediaItem mediaItem = new MediaItem(item.getId(), item.getPath(), (int) item.getDateAdded(), item.getDuration());
                itemsById.put(mediaItem.id, mediaItem);
            }
        }
    }
    /**
     * Id-to-item lookup for getItem, keyed by the boxed item id. Field initializers run after
     * super() and before the constructor body, so the map already exists when the constructor
     * fills it.
     */
    Map itemsById = new LinkedHashMap();

    @Override
    public void refresh() {
    	items.clear();
    	itemsById.clear();
		int fileType = mediaType == MediaType.IMAGE ? 0 : 1;
        TreeMap<Integer, ArrayList<EncryptItem>> groupedItems = EncryptManager.groupByDate(context, fileType);
        final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        for (Map.Entry<Integer, ArrayList<EncryptItem>> e: groupedItems.entrySet()) {
        	DateGroup dateGroup = new DateGroup(this);
            dateGroup.items = new ArrayList();
            dateGroup.totalCount = e.getValue().size();
            // Group keys are in seconds, so multiplying by 1000 gives the milliseconds DateFormat
            // expects. The long cast keeps a key such as 1,700,000,000 from overflowing int when
            // it is multiplied.
            dateGroup.dateLabel = dateFormat.format(((long) e.getKey()) * 1000);

            for (EncryptItem item: e.getValue()) {
                final MediaItem mediaItem = new MediaItem(item.getId(), item.getPath(), (int) item.getDateAdded(), item.getDuration());
                mediaItem.duration = (int)item.getDuration();
				dateGroup.items.add(mediaItem);
				itemsById.put(mediaItem.id, mediaItem);
            }
            items.add(dateGroup);
        }

        if (AppMode.isImageMode()) {
			// 24*3600*1000 is 86,400,000 ms, one day. The stored time changes only when an event
			// is sent, so the next event waits a full day after the last one.
			if(System.currentTimeMillis() - AppPreferences.getReportImageTime(AppLockerApplication.getInstance()) > 24*3600*1000) {
				Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("fhp",
						"hide image count" + countItems(), Integer.valueOf(1));
				AppPreferences.setReportImageTime(AppLockerApplication.getInstance(),System.currentTimeMillis());
			}
		} else {
			if (System.currentTimeMillis() - AppPreferences.getReportVideoTime(AppLockerApplication.getInstance()) > 24*3600*1000) {
				Analytics.getInstance(AppLockerApplication.getInstance()).recordEvent("fhp",
						"hide video count" + countItems(), Integer.valueOf(1));
				AppPreferences.setReportVideoTime(AppLockerApplication.getInstance(),System.currentTimeMillis());
			}
		}
    }

	/**
	 * Sums the list sizes of all groups in items, skipping null groups and groups without a list.
	 */
	private int countItems() {
		int count = 0;
		int groups = items.size();
		for (int i = 0; i < groups; ++i) {
			DateGroup g = (DateGroup)items.get(i);
			if (g == null || g.items == null) {
				continue;
			}
			count += g.items.size();
		}
		return count;
	}

    @Override
    public MediaItem getItem(int ID) {
        // Returns null for an id not in the map. The int is boxed to Integer, matching the keys
        // put by the constructor and refresh.
        return (MediaItem) itemsById.get(ID);
    }

	/**
	 * Nothing to load: refresh gives each group a non-null list, so DateGroup.getItem never calls
	 * this for groups built here.
	 */
	@Override
	void loadItems(DateGroup dateGroup) {
		// No-op
	}
}
