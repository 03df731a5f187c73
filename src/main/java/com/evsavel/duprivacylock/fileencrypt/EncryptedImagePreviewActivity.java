/*
 * Full-screen pager over hidden images, where the image on screen can be restored or deleted.
 * onDecryptClicked restores it at once through PrivacyFileEncryptor, refreshes EncryptManager,
 * removes the id from the pager with removeItem and closes the screen when none remain. Deletion
 * goes through a ConfirmDialog handled by DeleteImageListener.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.util.Analytics;

public class EncryptedImagePreviewActivity extends MediaViewerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate may already have finished the activity, and then no views are set up.
        if (!isFinishing()) {
            setContentView(R.layout.fileencrypt_activity_encrypted_preview);
            resultOkCode = RESULT_OK;
            setupViewer();
            ImagePageChangeListener pageChangeListener = new ImagePageChangeListener(this);
            pager.addOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * Copies every id except currentId, filling the new array from the end; with ids [4, 7, 9] and
     * currentId 7 the result is [4, 9] and 2 is returned. The new array is exactly one shorter, so
     * currentId is expected to occur exactly once.
     */
    int removeItem(int currentId) {
        int[] newIds = new int[pagerAdapter.ids.length - 1];
        for (int i = pagerAdapter.ids.length - 1, j = newIds.length - 1; i >= 0; --i) {
            if (pagerAdapter.ids[i] != currentId)
                newIds[j--] = pagerAdapter.ids[i];
        }
        pagerAdapter.ids = newIds;
        pagerAdapter.notifyDataSetChanged();
        return newIds.length;
    }

    public void onDecryptClicked(View v) {
        String resultMessage;
        Analytics.getInstance(getApplicationContext()).recordEvent("fhp","fhibprc", 1);
        // The current pager position indexes pagerAdapter.ids to find the item.
        MediaItem item = pagerAdapter.mediaSource.getItem(pagerAdapter.ids[pager.getCurrentItem()]);
        PrivacyFileEncryptor.recoverFileById(this, item.id);
        EncryptManager.prepare(this);
        resultMessage = String.format(getString(R.string.fileenc_decrypt_finished), 1);
        int count = removeItem(item.id);
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        ViewGroup parent;
        parent = (ViewGroup) findViewById(R.id.layout_root);
        View contentView = getLayoutInflater().inflate(R.layout.fileencrypt_images_encrypted_toast, parent);
        TextView messageText = (TextView) contentView.findViewById(R.id.textView);
        messageText.setText(Html.fromHtml(resultMessage));
        toast.setView(contentView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // RESULT_OK tells the caller its list changed; the screen stays open while images remain.
        setResult(RESULT_OK);
        if (count == 0)
            finish();
    }

    public void onDeleteClicked(View v) {
        Analytics.getInstance(getApplicationContext()).recordEvent("fhp","fhibprdc", 1);
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setOnButtonClickListener(new DeleteImageListener(this, dialog));
        dialog.show();
    }
}
