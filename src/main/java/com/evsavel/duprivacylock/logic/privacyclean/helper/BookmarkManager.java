package com.evsavel.duprivacylock.logic.privacyclean.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evsavel.duprivacylock.logic.privacyclean.bean.BookmarkItem;

import java.util.ArrayList;
import java.util.List;

public class BookmarkManager {
    private Context context;

    private static BookmarkManager instance;

    private BookmarkManager(Context context) {
        this.context = context;
    }

    /**
     * The null test runs outside the class lock so later calls skip locking, and again inside it
     * so two racing first calls build only one instance.
     */
    public static BookmarkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BookmarkManager.class) {
                if (instance == null) {
                    instance = new BookmarkManager(context);
                }
            }
        }
        return instance;
    }

    // Método para obtener la lista de marcadores
    public List getBookmarks() {
        // Selects rows whose date is not the string "null", newest first. The list is created only
        // when the cursor has rows, so an empty result or a failed query returns null rather than
        // an empty list. Columns are read by position (0 url, 1 id, 2 date text, 3 date as long, 5
        // title), so the mapping depends on the provider's column order.
        ContentResolver contentResolver = context.getContentResolver();
        List<BookmarkItem> bookmarks = null;
        Cursor bookmarkCursor = null;
        try {
            bookmarkCursor = contentResolver.query(Uri.parse("content://browser/bookmarks"),
                    null, "date!=?", new String[]{"null"}, "date desc");
            if (bookmarkCursor != null && bookmarkCursor.getCount() > 0) {
                bookmarks = new ArrayList<>();
            }
            while (bookmarkCursor != null && bookmarkCursor.moveToNext()) {
                String id_str = bookmarkCursor.getString(1);
                String title = bookmarkCursor.getString(5);
                long dateL = bookmarkCursor.getLong(3);
                String url = bookmarkCursor.getString(0);
                String dates = bookmarkCursor.getString(2);
                bookmarks.add(new BookmarkItem(url, title, dateL, dates, id_str));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when a read inside the loop throws.
            if (bookmarkCursor != null) {
                bookmarkCursor.close();
            }
        }
        return bookmarks;
    }

    // Método para eliminar un marcador por su fecha
    public boolean deleteBookmarkByDate(String date) {
        // Removes every bookmark whose date column equals the given string; true only when at
        // least one row went away, false for no match or any exception.
        boolean result = false;
        try {
            Uri uri = Uri.parse("content://browser/bookmarks");
            int i = context.getContentResolver()
                    .delete(uri, "date = ?", new String[]{date});
            if (i > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Método para eliminar todos los marcadores
    public boolean deleteAllBookmarks() {
        // A null selection asks the provider to delete all its rows; false means nothing was
        // removed or the call threw.
        boolean result = false;
        try {
            Uri uri = Uri.parse("content://browser/bookmarks");
            int i = context.getContentResolver()
                    .delete(uri, null, null);
            if (i > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Método para obtener el número de marcadores
    public int getBookmarkCount() {
        // Uses the same selection as getBookmarks, so it counts the rows that method would list; 0
        // when the query gives no cursor or throws.
        int bookmarkCount = 0;
        Cursor bookmarkCursor = null;
        try {
            bookmarkCursor = context.getContentResolver()
                    .query(Uri.parse("content://browser/bookmarks"), null, "date!=?",
                            new String[]{"null"}, "date desc");
            if (bookmarkCursor != null) {
                bookmarkCount = bookmarkCursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bookmarkCursor != null) {
                bookmarkCursor.close();
            }
        }
        return bookmarkCount;
    }
}
