/*
 * Shows the selected videos in a pager and lets the user toggle, encrypt or delete them. An intent
 * extra sets skipVerify, which turns off password verification and switches some statistics
 * events. Encryption builds EncryptItems for selected ids that still resolve and runs them in an
 * EncryptAsyncTask behind a cancelable progress dialog; showEncryptResult shows a toast and
 * returns through returnSelection. removeImage and onResume keep adapter.ids, the selection and
 * the decrypt button label in step when items go away.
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

public class GalleryVideoSelectedPreviewActivity extends VideoPreviewActivity {
    final String tag = "videoencrypt";

    String text;
    TextView textView;
    boolean skipVerify;

    @Override
    public void onPlayClicked(View view) {
        StatisticsAgent.getInstance().onEvent(102040);
        super.onPlayClicked(view);
    }

    @Override
    protected boolean isVerifyRequired() {
        // When skipVerify is set, no verification is asked for, whatever needsPasswordCheck says.
        return skipVerify ? false : needsPasswordCheck;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// Setup runs only if the activity isn't already finishing, as happens after a finish()
    	// from super.onCreate.
    	if (!isFinishing()) {
            Analytics.getInstance(getApplicationContext()).recordEvent("fhp", "fhvpec", 1);

            setContentView(R.layout.fileencrypt_activity_gallery_selected_video_player);
            // The extra defaults to false, so verification and the usual statistics events apply
            // unless the caller asks to skip them.
            skipVerify = getIntent().getBooleanExtra("noVerifyPassword", false);
            initViews(savedInstanceState);

            textView = (TextView) findViewById(R.id.text);
            text = textView.getText().toString();
            viewPager.addOnPageChangeListener(new ImagePageChangeListener(this));
    	}
    }

    /**
     * 点击选择按钮时进行的处理
     */
    @Override
    public void onSelectClicked(View view) {
        // The button's selected state is flipped first, and the new state decides whether the
        // current page's id joins or leaves the selection.
        boolean isSelected = !view.isSelected();
        view.setSelected(isSelected);
        if (isSelected) {
            adapter.selectedIds.add(adapter.ids[viewPager.getCurrentItem()]);
        } else {
            adapter.selectedIds.remove((Integer)adapter.ids[viewPager.getCurrentItem()]);
        }
        decryptButton.setText(String.format(decryptLabelFormat, adapter.selectedIds.size()));
        // Both buttons are enabled only while at least one item is selected, and the decrypt label
        // above shows that count.
        isSelected = adapter.selectedIds.size() > 0;
        confirmButton.setEnabled(isSelected);
        decryptButton.setEnabled(isSelected);
    }

    /**
     * 点击加密按钮时进行的处理,对选中视频进行处理
     */
    public void onEncryptClicked(View view) {
        EncryptItem[] array = new EncryptItem[adapter.selectedIds.size()];

    	switch (AppMode.provider.mediaType) {
		case IMAGE:

            StatisticsAgent.getInstance().onEvent(102008);

			break;
		case VIDEO:

            // Videos opened with skipVerify log a separate encrypt event.
            if(skipVerify)
                StatisticsAgent.getInstance().onEvent(108206);
            else
                StatisticsAgent.getInstance().onEvent(102020);

			break;
		}
        
        int i = 0;
        for(int id : (Set<Integer>) adapter.selectedIds) {
        	MediaItem mediaItem = adapter.mediaSource.getItem(id);
        	if (mediaItem != null) {
        		array[i] = new EncryptItem(this, mediaItem.path);
        		i++;
        	}
        }
        // The array is trimmed when some selected ids no longer resolve, so only non-null items
        // reach the task.
        if (i != adapter.selectedIds.size()) {
        	array = Arrays.copyOf(array, i);
        }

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
    	if (canceled) {
            string = String.format(getString(R.string.encrypt_cancelled_finished), itemCount);
    	} else {
            string = String.format(getString(R.string.videos_encrypt_finished), itemCount);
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
        // Sets the resultCode field and leaves through returnSelection, whether or not the run was
        // cancelled.
        resultCode = Activity.RESULT_OK;
        returnSelection();
    }

    /**
     * Rebuilds ids without the given id, filling the new array from its end; it expects ids to be
     * non-empty and id to appear in it exactly once. E.g. ids [3,7,9] with id 7 gives [3,9] and
     * returns 2. The id also leaves the selection, the adapter is refreshed and the decrypt label
     * shows the new count.
     */
    int removeImage(int id) {
        int[] array = new int[adapter.ids.length - 1];
        for (int i = adapter.ids.length - 1, j = array.length - 1; i >= 0; i--) {
            if (adapter.ids[i] == id) continue;
            array[j--] = adapter.ids[i];
        }
        adapter.ids = array;
        adapter.selectedIds.remove((Integer)id);
        adapter.notifyDataSetChanged();
        decryptButton.setText(String.format(decryptLabelFormat, adapter.selectedIds.size()));
        return array.length;
    }
    
    public void onDeleteClicked(View view) {
        // The delete event is logged only for videos opened without verification; the deletion
        // itself waits for the ConfirmDialog's button listener.
        if(skipVerify)
            StatisticsAgent.getInstance().onEvent(108205);
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setOnButtonClickListener(new DeleteConfirmListener(this, confirmDialog));
        confirmDialog.show();
    }

    @Override
    protected void onResume() {
    	super.onResume();

    	// Missing ids at and after the current page are dropped with i held in place, then
    	// trailing missing ids if every id from the current page went; an empty result clears the
    	// selection and returns via returnSelection.
    	ArrayList<Integer> imageIds = AppMode.toList(adapter.ids);
    	int i = viewPager.getCurrentItem();
        int count = 0;
        while(i < imageIds.size() && adapter.mediaSource.getItem(imageIds.get(i)) == null) {
        	adapter.selectedIds.remove(new Integer(imageIds.get(i)));
        	imageIds.remove(i);
    		count++;
    		i--;
    		i++;
        }

        if (i == imageIds.size()) {
        	for (i = imageIds.size() - 1; i >= 0 && adapter.mediaSource.getItem(imageIds.get(i)) == null; i--) {
        		adapter.selectedIds.remove(new Integer(imageIds.get(i)));
        		imageIds.remove(i);
        	}
        }
        if (imageIds.isEmpty()) {
            adapter.selectedIds.clear();
            returnSelection();
        } else if (imageIds.size() != adapter.ids.length) {
        	adapter.ids = AppMode.toArray(imageIds);
        	adapter.notifyDataSetChanged();
        }
    }
}
