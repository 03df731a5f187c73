package com.evsavel.duprivacylock.lock.facecapture;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page per break-in photo, in the cursor's order.
 */
class PhotoPagerAdapter extends PagerAdapter {
	final BreakInAlertRecordPreview activity;
	final Cursor cursor;

	PhotoPagerAdapter(BreakInAlertRecordPreview activity, Cursor cursor) {
		this.activity = activity;
		this.cursor = cursor;
	}

	@Override
	public int getCount() {
		return cursor.getCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(activity);
		if (cursor.moveToPosition(position)) {
			byte[] jpeg = cursor.getBlob(cursor.getColumnIndex("image"));
			if (jpeg != null) {
				page.setImageBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
			}
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object page) {
		container.removeView((View) page);
	}

	@Override
	public boolean isViewFromObject(View view, Object page) {
		return view == page;
	}
}
