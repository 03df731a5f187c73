package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;

import java.util.Locale;

/**
 * Adds the page number to a preview's title (the R.id.text view, where the screen has one) as the
 * pages turn, e.g. "Selected (2/5)".
 */
class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final Activity activity;
	final TextView title;
	final String titleValue;

	ImagePageChangeListener(Activity activity) {
		this.activity = activity;
		title = (TextView) activity.findViewById(R.id.text);
		titleValue = title == null ? null : title.getText().toString();
	}

	@Override
	public void onPageSelected(int position) {
		if (title != null) {
			int count = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount();
			title.setText(String.format(Locale.getDefault(), "%s (%d/%d)", titleValue, position + 1, count));
		}
	}
}
