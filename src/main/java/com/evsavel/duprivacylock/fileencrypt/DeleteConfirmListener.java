package com.evsavel.duprivacylock.fileencrypt;

import android.provider.MediaStore;
import android.view.View;

import com.evsavel.duprivacylock.R;

import java.io.File;

/**
 * Answer of the delete question in the gallery's video preview: OK deletes the video on screen
 * from the device and drops it from the pager, closing the preview when none is left.
 */
class DeleteConfirmListener implements View.OnClickListener {
	final GalleryVideoSelectedPreviewActivity activity;
	final ConfirmDialog dialog;

	DeleteConfirmListener(GalleryVideoSelectedPreviewActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (v.getId() != R.id.btnOK) {
			return;
		}
		int id = activity.adapter.ids[activity.viewPager.getCurrentItem()];
		MediaItem item = activity.adapter.mediaSource.getItem(id);
		if (item != null) {
			new File(item.path).delete();
		}
		activity.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_id = ?",
				new String[] { String.valueOf(id) });
		if (activity.removeImage(id) == 0) {
			activity.returnSelection();
		}
	}
}
