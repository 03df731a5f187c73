/*
 * Pager over hidden media where several items are selected and restored as a batch.
 * onDecryptClicked opens a progress dialog, starts ImageDecryptTask on the shared
 * PrivacyFileEncryptor executor with the selected ids, and passes the task to the dialog's dismiss
 * listener. showDecryptResult then toasts the count, returns RESULT_OK and closes the screen.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;

public class EncryptedImageSelectedPreviewActivity extends
		MediaViewerActivity {

	TextView titleText;
	/**
	 * The title text as first inflated, captured once in onCreate.
	 */
	String titleValue;
	final String mediaTag = "imageencrypt";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skips setup if the base onCreate has already finished the activity.
		if (!isFinishing()) {
			setContentView(R.layout.fileencrypt_activity_encrypted_selected_preview);
			setupViewer();
			titleText = (TextView) findViewById(R.id.text);
			titleValue = titleText.getText().toString();
			ImagePageChangeListener pageChangeListener = new ImagePageChangeListener(
					this);
			pager.addOnPageChangeListener(pageChangeListener);
		}
	}

	@Override
	public void onSelectClicked(View v) {
		super.onSelectClicked(v);
	}

	public void onDecryptClicked(View v) {
		// The same screen serves images and videos; AppMode picks the statistics event.
		if (AppMode.isImageMode())
			StatisticsAgent.getInstance().onEvent(102012);
		else
			StatisticsAgent.getInstance().onEvent(102024);
		TextSizeProgressDialog2 dialog = new TextSizeProgressDialog2(
				this, this, R.style.dialogmsg);
		dialog.setMessage(getString(R.string.fileenc_decrypt_wait));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(R.string.cancel), new CancelButtonListener(
						this));
		ImageDecryptTask task = new ImageDecryptTask(this, dialog);
		dialog.setOnDismissListener(new EncryptDismissListener(this, task));
		// Only outside touches are blocked. Back can still cancel the dialog, which dismisses it
		// and runs EncryptDismissListener with the task.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The dialog is already showing when the task starts. The selected ids are copied into an
		// array at this moment, so later selection changes do not affect the run.
		task.executeOnExecutor(PrivacyFileEncryptor.executor, pagerAdapter.selectedIds.toArray(new Integer[0]));
	}

	void showDecryptResult(boolean cancelled, final int total) {
		String resultMessage;
		if (cancelled) {
			// Cancelled and finished runs use different strings, each filled with total.
			resultMessage = String.format(
					getString(R.string.decrypt_canncelled_finished), total);
		} else {
			resultMessage = String.format(
					getString(R.string.fileenc_decrypt_finished), total);
		}

		Toast toast = new Toast(this);
		toast.setDuration(Toast.LENGTH_SHORT);
		ViewGroup parent;
		parent = (ViewGroup) findViewById(R.id.layout_root);
		View contentView = getLayoutInflater().inflate(
				R.layout.fileencrypt_images_encrypted_toast, parent);
		TextView messageText = (TextView) contentView
				.findViewById(R.id.textView);
		messageText.setText(Html.fromHtml(resultMessage));
		toast.setView(contentView);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		setResult(RESULT_OK);
		finish();
	}
}
