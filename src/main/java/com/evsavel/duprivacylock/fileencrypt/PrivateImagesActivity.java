package com.evsavel.duprivacylock.fileencrypt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;

/**
 * The vault: the hidden images or videos ("media" extra), grouped by day. Edit mode selects items,
 * add opens the gallery to hide more, and restore opens the selection in the preview that restores
 * it.
 */
public class PrivateImagesActivity extends MediaSelectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fileencrypt_private_images);
        ((TextView) findViewById(R.id.title)).setText(AppMode.isImageMode()
                ? R.string.home_image_vault : R.string.home_video_vault);
        setupViews();
    }

    /**
     * Turns edit mode on or off; leaving it drops the selection.
     */
    public void onEditClicked(View v) {
        adapter.editMode = !adapter.editMode;
        if (!adapter.editMode) {
            clearSelection();
        }
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    public void onAddClicked(View v) {
        Intent intent = new Intent(this, PinnedCustomGalleryActivity.class);
        intent.putExtra("action", ActionType.ENCRYPT.ordinal());
        intent.putExtra("media", getIntent().getIntExtra("media", MediaType.IMAGE.ordinal()));
        startActivityForResult(intent, 100);
    }

    public void onDecryptClicked(View v) {
        if (adapter.selectedItems.size() == 0) {
            return;
        }
        int[] selectedIds = new int[adapter.selectedItems.size()];
        for (int i = 0; i < selectedIds.length; i++) {
            selectedIds[i] = adapter.selectedItems.keyAt(i);
        }
        Intent intent = new Intent(this, AppMode.isImageMode()
                ? EncryptedImageSelectedPreviewActivity.class
                : EncryptedVideoSelectedPreviewActivity.class);
        intent.putExtra("IDs", selectedIds);
        intent.putExtra("id", selectedIds[0]);
        intent.putExtra("selectedIDs", selectedIds);
        intent.putExtra("action", ActionType.DECRYPT.ordinal());
        intent.putExtra("media", getIntent().getIntExtra("media", MediaType.IMAGE.ordinal()));
        startActivityForResult(intent, 102);
    }
}
