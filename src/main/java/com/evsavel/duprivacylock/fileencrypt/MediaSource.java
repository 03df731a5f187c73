/*
 * Base for the lists of media items the gallery shows. Subclasses fill items through refresh and
 * loadItems and look items up by id. createFor picks the MediaStore-backed source when AppMode is
 * encrypting and the cached source otherwise, and both use the media type of the current AppMode
 * provider, so AppMode must be set before createFor is called. isMediaRecord checks one id against
 * the external MediaStore files table.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class MediaSource {
    public abstract void refresh();

    public abstract MediaItem getItem(int id);

    public List items = new ArrayList();
    List selectedItems = new ArrayList();
    Context context;
    MediaType mediaType;

    protected MediaSource(Context context, MediaType mediaType) {
        this.context = context;
        this.mediaType = mediaType;
    }

    static MediaSource createFor(Context context) {
        if (AppMode.actionType == ActionType.ENCRYPT){
            return new MediaStoreSource(context, AppMode.provider.mediaType);
        }else{
            return new CachedMediaSource(context, AppMode.provider.mediaType);
        }
    }

    abstract void loadItems(DateGroup dateGroup);

    /**
     * Returns false when the query gives no cursor or no row for the id, and true only when the
     * row's media type column is above 1000. The cursor is closed whenever one was returned.
     */
    static boolean isMediaRecord(Context context, int id) {
        // Locale.US keeps the id's digits in the ASCII form that the SQL selection needs.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), new String[] {
                        MediaStore.Files.FileColumns.MEDIA_TYPE
                }, String.format(Locale.US, "_id = %d", new Object[] {
                        Integer.valueOf(id)
                }), null, null);
        boolean isMediaFileType = false;
        if (cursor == null) {
            isMediaFileType = false;
        } else if(cursor.moveToNext()) {
            int mediaType = cursor.getInt(0);
            isMediaFileType = mediaType > 1000;
        }
        if (cursor != null) {
            cursor.close();
        }
        return isMediaFileType;
    }

}
