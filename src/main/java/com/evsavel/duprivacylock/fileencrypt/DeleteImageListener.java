package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evsavel.duprivacylock.R;

/**
 * Answer of the delete question in the hidden image and video previews: OK deletes the hidden
 * file on screen for good and drops it from the pager, closing the preview when none is left.
 */
class DeleteImageListener implements View.OnClickListener {
	final Activity activity;
	final ConfirmDialog dialog;

	DeleteImageListener(Activity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (v.getId() != R.id.btnOK) {
			return;
		}
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		int id = ((MediaPagerAdapter) pager.getAdapter()).ids[pager.getCurrentItem()];
		PrivacyFileEncryptor.deleteFile(activity, id);
		EncryptManager.prepare(activity);
		int left = activity instanceof EncryptedImagePreviewActivity
				? ((EncryptedImagePreviewActivity) activity).removeItem(id)
				: ((EncryptedVideoPreviewActivity) activity).removeItem(id);
		if (left == 0) {
			activity.finish();
		}
	}
}
