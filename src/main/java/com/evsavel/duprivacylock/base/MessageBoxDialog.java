/*
 * Shows a dialog with no window title, a title and message from string resources, and up to four
 * buttons. In onCreate each of the four known buttons is hidden and wired to this dialog's
 * onClick, then only the ids in visibleButtonIds are shown. Every click is passed on to the
 * listener from setClickListener, and onClick does not dismiss the dialog. The title and message
 * ids are read only in onCreate, so they must be set before the dialog is first shown.
 */
package com.evsavel.duprivacylock.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;

public class MessageBoxDialog extends Dialog implements OnClickListener {
	protected int titleResId = 0;
	protected int messageResId = 0;
	protected View.OnClickListener clickListener;

	protected int[] buttonIds;
	protected int[] visibleButtonIds;
	protected int layoutResId;

	public MessageBoxDialog(Context context, int titleResId, int messageResId,
			int[] visibleButtonIds) {
		super(context, R.style.Theme_MessageBox);

		// The full set of buttons the layout must contain; each is hidden and wired up in
		// onCreate.
		this.buttonIds = new int[] { R.id.btnOK, R.id.btnCancel, R.id.btnYes,
				R.id.btnNo };
		this.layoutResId = R.layout.fileencrypt_messagebox;
		this.titleResId = titleResId;
		this.messageResId = messageResId;
		// A null array gives a single OK button.
		if (visibleButtonIds != null) {
			this.visibleButtonIds = visibleButtonIds;
		} else {
			this.visibleButtonIds = new int[] { R.id.btnOK };
		}
	}

	public MessageBoxDialog(Context context, int titleResId, int messageResId) {
		this(context, titleResId, messageResId, null);

		this.titleResId = titleResId;
		this.messageResId = messageResId;
	}

	@Override
	public void setTitle(int titleId) {
		// Only stores the id, without calling super. It takes effect only before onCreate, where
		// the title view is filled.
		titleResId = titleId;
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android requires window features to be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(layoutResId);

		TextView title = (TextView) findViewById(R.id.title);
		TextView message = (TextView) findViewById(R.id.message);
		title.setText(titleResId);
		message.setText(messageResId);

		// Each id in buttonIds must exist in the layout, because the found view is used without a
		// null check.
		for (int i = 0; i < buttonIds.length; i++) {
			View button = findViewById(buttonIds[i]);
			button.setVisibility(View.GONE);
			button.setOnClickListener(this);
		}

		// Ids that are not found in the layout are skipped.
		for (int i = 0; i < visibleButtonIds.length; i++) {
			View button = findViewById(visibleButtonIds[i]);
			if (button != null) {
				button.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while no listener is set.
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}
}
