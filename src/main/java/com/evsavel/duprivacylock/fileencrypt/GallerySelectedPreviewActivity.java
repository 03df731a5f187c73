/*
 * Shows a pager of the media items the user picked and encrypts the chosen ones. onEncryptClicked
 * turns each selected id whose media still resolves into an EncryptItem and runs them through an
 * EncryptAsyncTask on the shared PrivacyFileEncryptor executor, behind a progress dialog that has
 * a cancel button. showEncryptResult then reports the count in a centred toast and closes with
 * RESULT_OK. onResume drops ids whose media has gone from both the pager ids and the selection,
 * and leaves via finishWithSelection when none remain.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class GallerySelectedPreviewActivity extends MediaViewerActivity {
    final String tag = "EncryptedImageSelectedPreviewActivity";

    String text;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fileencrypt_activity_gallery_selected_preview);

        Analytics.getInstance(getApplicationContext()).recordEvent("fhp", "fhppec", 1);

        setupViewer();

        textView = (TextView) findViewById(R.id.text);
        text = textView.getText().toString();
        pager.addOnPageChangeListener(new ImagePageChangeListener(this));
    }

    /**
     * 点击选择按钮时进行的处理
     */
   @Override
    public void onSelectClicked(View view) {
       super.onSelectClicked(view);
    }
    /**
     * 点击加密按钮时进行的处理,对选中图片进行处理
     */
   public void onEncryptClicked(View view) {    	
        EncryptItem[] array = new EncryptItem[pagerAdapter.selectedIds.size()];

    	
    	// Only IMAGE and VIDEO record analytics events; any other media type goes straight to
    	// building the items.
    	switch (AppMode.provider.mediaType) {
		case IMAGE:
			Analytics.getInstance(getApplicationContext()).recordEvent("fhp", "fhphc", 1);
            StatisticsAgent.getInstance().onEvent(102008);
			break;
		case VIDEO:
			Analytics.getInstance(getApplicationContext()).recordEvent("fhp", "fhvhc", 1);

            StatisticsAgent.getInstance().onEvent(102020);
			break;
	}
        
        int i = 0;
        for(int id : (Set<Integer>) pagerAdapter.selectedIds) {
        	MediaItem mediaItem = pagerAdapter.mediaSource.getItem(id);
        	if (mediaItem != null) {
        		array[i] = new EncryptItem(this, mediaItem.path);
        		i++;
        	}
        }
        // Ids whose media no longer resolves are skipped, which can leave null slots at the end;
        // e.g. 5 selected with 1 missing gives i = 4 and a 4-element copy, so the task gets no
        // null items.
        if (i != pagerAdapter.selectedIds.size()) {
        	array = Arrays.copyOf(array, i);
        }

        // The dismiss listener is given the task before show(), touches outside the dialog don't
        // dismiss it, and the task starts only once the dialog is on screen.
        ProgressDialog dialog = new TextSizeProgressDialog2(this, this, R.style.dialogmsg);
        dialog.setMessage(getString(R.string.fileenc_encrypt_wait));
        dialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.cancel), new CancelButtonListener(this));
        EncryptAsyncTask task = new EncryptAsyncTask(this, dialog);
        dialog.setOnDismissListener(new EncryptDismissListener(this, task));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        task.executeOnExecutor(PrivacyFileEncryptor.executor, array);
    }

    /**
     * 显示加密处理结果
     */
    void showEncryptResult(boolean canceled, int itemCount) {
    	String string = null;
    	// Both message formats take itemCount, and Html.fromHtml below renders any markup in the
    	// chosen resource string.
    	if (canceled) {
            string = String.format(getString(R.string.encrypt_cancelled_finished), itemCount);
    	} else {
            string = String.format(getString(R.string.images_encrypt_finished), itemCount);
    	}

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);

        View layout = this.getLayoutInflater().inflate(R.layout.fileencrypt_images_encrypted_toast,
                (ViewGroup) this.findViewById(R.id.layout_root));

        TextView textView = (TextView) layout.findViewById(R.id.textView);
        textView.setText(Html.fromHtml(string));
        toast.setView(layout);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // RESULT_OK is set in both the finished and the cancelled case.
        setResult(Activity.RESULT_OK);
        finish();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	ArrayList<Integer> imageIds = AppMode.toList(pagerAdapter.ids);
    	int i = pager.getCurrentItem();
        int count = 0;
        // Removing at index i shifts the next id into i, so i stays where it is while each missing
        // item is dropped from the list and the selection; the loop stops at the first id whose
        // media resolves.
        while(i < imageIds.size() && pagerAdapter.mediaSource.getItem(imageIds.get(i)) == null) {
        	pagerAdapter.selectedIds.remove(new Integer(imageIds.get(i)));
        	imageIds.remove(i);
    		count++;
    		i--;
    		i++;
        }

        // Only when every id from the current page to the end was removed does it walk back from
        // the last id; e.g. ids [4,8,9] on page 1 with 8 and 9 gone leaves [4].
        if (i == imageIds.size()) {
        	for (i = imageIds.size() - 1; i >= 0 && pagerAdapter.mediaSource.getItem(imageIds.get(i)) == null; i--) {
        		pagerAdapter.selectedIds.remove(new Integer(imageIds.get(i)));
        		imageIds.remove(i);
        	}
        }

        // An empty list clears the selection before leaving; otherwise the adapter ids are
        // replaced and refreshed only if the count changed.
        if (imageIds.isEmpty()) {
            pagerAdapter.selectedIds.clear();
            finishWithSelection();
        } else if (imageIds.size() != pagerAdapter.ids.length) {
        	pagerAdapter.ids = AppMode.toArray(imageIds);
        	pagerAdapter.notifyDataSetChanged();
        }
    }
}
