/*
 * Full-screen gallery preview that sets its own layout and lets setupViewer from
 * MediaViewerActivity build the pager.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.Bundle;

import com.evsavel.duprivacylock.R;

/**
 * 
 * 文件加密预览界面
 *
 */
public class GalleryPreviewActivity extends MediaViewerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileencrypt_activity_gallery_preview);
		setupViewer();
	}
}
