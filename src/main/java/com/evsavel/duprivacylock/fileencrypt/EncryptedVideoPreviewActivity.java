/*
 * Pager over hidden videos where the current video can be played, restored or deleted, like the
 * hidden-image preview. Restoring calls PrivacyFileEncryptor.recoverFileById, refreshes
 * EncryptManager, drops the id with removeItem and finishes the screen when no videos remain.
 * Deletion goes through a ConfirmDialog.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.util.Analytics;

public class EncryptedVideoPreviewActivity extends VideoPreviewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileencrypt_activity_encrypted_video_player);
		resultCode = RESULT_OK;
		initViews(savedInstanceState);
	}

	@Override
	public void onPlayClicked(View v) {
		super.onPlayClicked(v);
		StatisticsAgent.getInstance().onEvent(102036);
	}

	/**
	 * The argument is compared with the stored ids, so callers pass a media id whatever its name
	 * says. Ids are copied from the end, skipping that one: [3, 5, 8] minus 5 gives [3, 8] and
	 * returns 2.
	 */
	int removeItem(int position) {
		int[] newIds = new int[adapter.ids.length - 1];
		for (int i = adapter.ids.length - 1, j = newIds.length - 1; i >= 0; --i) {
			if (adapter.ids[i] != position)
				newIds[j--] = adapter.ids[i];
		}
		adapter.ids = newIds;
		adapter.notifyDataSetChanged();
		return newIds.length;
	}

	public void onDecryptClicked(View v) {
		String resultMessage;
		Analytics.getInstance(getApplicationContext()).recordEvent("fhp","fhvbprc", 1);
		StatisticsAgent.getInstance().onEvent(102037);
		// The pager's current position selects the id, which is then resolved to the item.
		MediaItem item = adapter.mediaSource.getItem(adapter.ids[viewPager
				.getCurrentItem()]);
		PrivacyFileEncryptor.recoverFileById(this, item.id);
		EncryptManager.prepare(this);
		resultMessage = String.format(getString(R.string.fileenc_decrypt_finished), 1);
		
		int count = removeItem(item.id);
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
		// A count of zero means the last video was restored, so the screen closes.
		if (count == 0)
			finish();
	}

	public void onDeleteClicked(View v) {
		Analytics.getInstance(getApplicationContext()).recordEvent("fhp","fhvbpdc", 1);
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setOnButtonClickListener(new DeleteImageListener(this, dialog));
		dialog.show();
	}
}
