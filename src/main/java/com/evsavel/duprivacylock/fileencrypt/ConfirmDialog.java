package com.evsavel.duprivacylock.fileencrypt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evsavel.duprivacylock.R;

/**
 * OK/Cancel question. Both buttons go to the listener set with setOnButtonClickListener, which
 * tells them apart by R.id.btnOK and R.id.btnCancel and dismisses the dialog itself.
 */
public class ConfirmDialog extends Dialog {
	private final int messageResId;
	private View.OnClickListener listener;

	public ConfirmDialog(Context context, int messageResId) {
		super(context);
		this.messageResId = messageResId;
	}

	/**
	 * Every caller of this form confirms a delete.
	 */
	public ConfirmDialog(Context context) {
		this(context, R.string.delete_restore_many_content);
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_dialog);
		((TextView) findViewById(R.id.message)).setText(messageResId);
		findViewById(R.id.btnOK).setOnClickListener(listener);
		findViewById(R.id.btnCancel).setOnClickListener(listener);
	}
}
