/*
 * Pager over hidden videos in which several are selected and restored together, mirroring the
 * image version of this screen. onDecryptClicked shows a progress dialog and runs
 * ImageDecryptTask, which is used for videos too, on the PrivacyFileEncryptor executor.
 * showDecryptResult toasts the count, sets RESULT_OK and finishes the screen.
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

public class EncryptedVideoSelectedPreviewActivity extends
		VideoPreviewActivity {

	TextView titleText;
	String titleValue;
	final String mediaTag = "videodecrypt";

	@Override
	public void onPlayClicked(View v) {
		// The event is logged before the base class starts playback.
		StatisticsAgent.getInstance().onEvent(102041);
		super.onPlayClicked(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skips setup if the base onCreate has already finished the activity.
		if (!isFinishing()) {
			setContentView(R.layout.fileencrypt_activity_encrypted_selected_video_player);
			initViews(savedInstanceState);
			titleText = (TextView) findViewById(R.id.text);
			titleValue = titleText.getText().toString();
			// The image page listener is reused for the video pager.
			viewPager
					.addOnPageChangeListener(new ImagePageChangeListener(this));
		}
	}

	@Override
	public void onSelectClicked(View v) {
		super.onSelectClicked(v);
	}

	public void onDecryptClicked(View v) {
		StatisticsAgent.getInstance().onEvent(102024);
		TextSizeProgressDialog2 dialog = new TextSizeProgressDialog2(
				this, this, R.style.dialogmsg);
		dialog.setMessage(getString(R.string.fileenc_decrypt_wait));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(R.string.cancel), new CancelButtonListener(this));
		ImageDecryptTask task = new ImageDecryptTask(this, dialog);
		dialog.setOnDismissListener(new EncryptDismissListener(this, task));
		// Outside touches cannot close the dialog, but Back can, which dismisses it and runs
		// EncryptDismissListener with the task.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The selected ids are copied into an array at click time, after the dialog is already
		// showing.
		task.executeOnExecutor(PrivacyFileEncryptor.executor, adapter.selectedIds.toArray(new Integer[0]));
	}

	void showDecryptResult(boolean cancelled, final int total) {
		String resultMessage;
		if (cancelled) {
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
		// Both outcomes close the screen after the toast, with RESULT_OK either way.
		finish();
	}
}
