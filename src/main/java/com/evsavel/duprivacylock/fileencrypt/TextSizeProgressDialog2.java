/*
 * Progress dialog whose text views all use 16 sp, set once its window exists, and whose message
 * can be replaced with a file name from any thread. owner provides the UI thread for those
 * updates.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

class TextSizeProgressDialog2 extends ProgressDialog {

    final Activity owner;

    TextSizeProgressDialog2(Activity activity, Context context, int themeResId) {
        super(context, themeResId);
        owner = activity;
    }

    /**
     * Shows the name of the file being processed as the message; callable from the worker thread.
     */
    void showFileName(final String path) {
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the last path segment is shown; /sdcard/DCIM/a.jpg shows as a.jpg.
                setMessage(new File(path).getName());
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decor view is walked after super.onCreate, when the dialog's own views already exist
        // in the window.
        View view = getWindow().getDecorView();
        applyTextSize(view);
    }

    private void applyTextSize(View view) {
        // Recursion reaches TextViews at any depth; views that are neither groups nor TextViews
        // are left as they are.
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = vg.getChildAt(i);
                applyTextSize(child);
            }
        } else if (view instanceof TextView) {
            TextView t = (TextView) view;
            // setTextSize(float) uses scaled pixels, so 16 follows the user's font scale.
            t.setTextSize(16);
        }
    }
}
