/*
 * Orders MediaItems newest first by dateAdded and falls back to descending id when the dates are
 * equal.
 */
package com.evsavel.duprivacylock.fileencrypt;

import java.util.Comparator;

class ItemComparator implements Comparator {

    final CustomGalleryActivity activity;

    ItemComparator(CustomGalleryActivity customgalleryactivity) {
        activity = customgalleryactivity;
    }

    public int compare(Object obj, Object obj1) {
        MediaItem item = (MediaItem) obj;
        MediaItem item1 = (MediaItem) obj1;
        return compareItems(item, item1);
    }

    public int compareItems(MediaItem item1, MediaItem item2) {
        // Subtracting the first date from the second gives descending order: dates 100 and 200
        // yield 100, which puts the item added at 200 first.
        long diff = item2.dateAdded - item1.dateAdded;
        if (diff != 0L)
            return (int) diff;
        else
            return item2.id - item1.id;
    }

}
