/*
 * Shows the device's images or videos in a selectable grid and hides the chosen ones. onCreate
 * sets the static AppMode action and, for the all-videos entry action, a video provider. These
 * globals then decide strings, statistics events and preview targets everywhere below.
 * onEncryptClicked turns the adapter's selection into EncryptItem objects and runs FileProcessTask
 * on the shared PrivacyFileEncryptor executor behind a progress dialog. showEncryptResult animates
 * the selected cells out and, once the animation time has passed, runs RefreshTask;
 * showEncryptedToast reports the count, prunes the list and returns RESULT_OK. onPreviewClicked
 * hands the selection to a preview screen with request code 103.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class CustomGalleryActivity extends MediaSelectActivity {

    /**
     * The dialog of the current encryption run; onDestroy dismisses it if it is still set.
     */
    ProgressDialog progressDialog;
    TextView previewText;
    View previewView;
    /**
     * Kept so onDestroy can cancel a run that is still in progress.
     */
    FileProcessTask encryptTask;
    /**
     * The progress dialog of the running hide, which shows the file being processed.
     */
    TextSizeProgressDialog2 notifier;
    /**
     * True only when the screen is opened with the all-videos action; it turns off the password
     * check in isVerifyRequired, picks separate statistics events and is passed on to the preview
     * screen.
     */
    boolean noVerifyPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fileencrypt_gallery);
        // AppMode is static, so this mode stays in effect for every screen that reads it until
        // something else sets it.
        AppMode.actionType = ActionType.ENCRYPT;
        // The constant is on the left of the comparison, so an intent with no action takes the
        // else branch instead of failing.
        if ("com.evsavel.duprivacylock.allvideos".equals(getIntent().getAction())) {
            StatisticsAgent.getInstance().onEvent(108202);
            AppMode.provider = new VideoFileColumns();
            noVerifyPassword = true;
            needsPasswordCheck = false;
            // This entry shows no back arrow, and the padding view is shown in its place.
            findViewById(R.id.back).setVisibility(View.GONE);
            findViewById(R.id.title_padding).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.title)).setText(R.string.video_gallery_icon_name);
        } else {
            TextView title = (TextView) findViewById(R.id.title);
            if (AppMode.isImageMode())
                title.setText(getString(R.string.fileenc_select_images_hint));
            else
                title.setText(getString(R.string.fileenc_select_video_hint));
        }
        previewView = findViewById(R.id.preview);
        previewText = (TextView) findViewById(R.id.preview_text);
        setupViews();
        // Set after setupViews, so the adapter already exists. The gallery is always selecting.
        adapter.editMode = true;
    }

    @Override
    protected void onDestroy() {
        // cancel(false) asks the task to stop without interrupting its thread; the dialog is
        // dismissed so it does not outlive the window.
        if (encryptTask != null)
            encryptTask.cancel(false);
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
    }

    @Override
    public void updateEmptyState() {
        // Runs the base handling first, then adjusts this screen's bottom bar and buttons.
        super.updateEmptyState();
        TextView emptyText = (TextView) findViewById(R.id.no_file_hint);
        if (adapter.isEmpty()) {
            // INVISIBLE rather than GONE hides the bar while keeping its space in the layout.
            findViewById(R.id.bottom).setVisibility(View.INVISIBLE);
            if (AppMode.isImageMode())
                emptyText.setText(getResources().getString(R.string.fileenc_no_image_hint));
            else
                emptyText.setText(getResources().getString(R.string.fileenc_no_video_hint));
        } else {
            findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        }
        // The count label, OK button and preview controls are enabled together, and only when at
        // least one item is selected; with zero selected none of them can be used.
        if (adapter.selectedItems.size() > 0) {
            adapter.countText.setEnabled(true);
            findViewById(R.id.ok).setEnabled(true);
            previewView.setEnabled(true);
            previewText.setEnabled(true);
        } else {
            adapter.countText.setEnabled(false);
            findViewById(R.id.ok).setEnabled(false);
            previewView.setEnabled(false);
            previewText.setEnabled(false);
        }
    }

    public void onEncryptClicked(View view) {
        // A second tap while a run is active does nothing, because progressDialog stays set for
        // that run.
        if (progressDialog == null) {
            SparseArray<MediaItem> selectedItems = adapter.selectedItems;
            // Only the statistics event depends on the media type; the work below is the same for
            // images and videos.
            switch (AppMode.provider.mediaType) {
                case IMAGE:
                    StatisticsAgent.getInstance().onEvent(102008);
                    break;
                case VIDEO:
                    if (noVerifyPassword)
                        StatisticsAgent.getInstance().onEvent(108203);
                    else
                        StatisticsAgent.getInstance().onEvent(102020);
                    break;
            }
            // SparseArray.valueAt walks entries in ascending key order, so the items follow the
            // selected ids from smallest to largest; three selected ids give a three-slot array.
            EncryptItem[] items = new EncryptItem[selectedItems.size()];
            for (int i = 0; i < selectedItems.size(); ++i) {
                MediaItem item = selectedItems.valueAt(i);
                items[i] = new EncryptItem(this, item.id);
            }
            // One dialog object is kept in two fields: progressDialog as a plain dialog and
            // notifier as the TextSizeProgressDialog2 type.
            progressDialog = notifier = new TextSizeProgressDialog2(this, this, R.style.dialogmsg);
            progressDialog.setMessage(getString(R.string.fileenc_encrypt_wait));
            // The task receives the dialog; the field copy lets onDestroy cancel the task.
            FileProcessTask task = encryptTask = new FileProcessTask(this, progressDialog);
            task.executeOnExecutor(PrivacyFileEncryptor.executor, items);
            // Outside touches and Back are both blocked, so the negative button, wired to this
            // task through CancelClickListener3, is the only way to stop the run from the dialog.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    getString(R.string.fileenc_cancel), new CancelClickListener3(this, task));
            progressDialog.show();
        }
    }

    void showEncryptResult(boolean cancelled, Integer successCount) {
        String resultMessage;
        if (cancelled) {
            // A cancelled run reports, through the successCount placeholder, how many items were
            // hidden before it stopped.
            resultMessage = String.format(getString(R.string.encrypt_cancelled_finished), successCount);
            if (AppMode.isImageMode())
                StatisticsAgent.getInstance().onEvent(102029);
            else
                StatisticsAgent.getInstance().onEvent(102031);
        } else {
            if (AppMode.isImageMode())
                resultMessage = String.format(getString(R.string.images_encrypt_finished), successCount);
            else
                resultMessage = String.format(getString(R.string.videos_encrypt_finished), successCount);
        }

        // One Animation instance pinned to startTime is shared by every removed cell, so all of
        // them play in step and end together.
        Animation remove = AnimationUtils.loadAnimation(this, R.anim.fileenc_listitem_remove);
        long startTime = AnimationUtils.currentAnimationTimeMillis();
        remove.setStartTime(startTime);
        // animate the selected cells out of the visible image rows
        for (int i = 0; i < dateList.getChildCount(); ++i) {
            View dateItem = dateList.getChildAt(i);
            ViewHolder holder = (ViewHolder) dateItem.getTag();
            // Only rows inflated from the image-row layout hold cells; rows of any other type are
            // skipped.
            if (holder.viewType == R.layout.fileencrypt_date_item_images) {
                boolean started = false;
                for (int col = 0; col < adapter.columns; ++col) {
                    // A cell is animated only if it is visible and its select icon is marked, so
                    // hidden cells in a row are left alone.
                    if (holder.itemViews[col].getVisibility() == View.VISIBLE
                            && holder.selectIcons[col].isSelected()) {
                        holder.itemViews[col].setAnimation(remove);
                        holder.itemViews[col].invalidate();
                        started = true;
                    }
                }
                // Invalidating the row container, found as the parent of the first cell, makes it
                // redraw so the attached animations start.
                if (started)
                    ((View) holder.itemViews[0].getParent()).invalidate();
            }
        }
        // The delay is the animation time still left: startTime - now + duration. For example, a
        // 300 ms animation with 20 ms spent in the loop gives 280 ms. The Timer runs RefreshTask
        // on its own thread, which ends once the task has run.
        final Timer timer = new Timer();
        final TimerTask refresh = new RefreshTask(this, cancelled, resultMessage);
        // The wrapper cancels the Timer in finally, so its thread is released even if RefreshTask
        // throws.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    refresh.run();
                } finally {
                    timer.cancel();
                }
            }
        }, startTime - AnimationUtils.currentAnimationTimeMillis() + remove.getDuration());
    }

    /**
     * After the toast, encrypted items are pruned from the list, the hidden counts are updated
     * and RESULT_OK is returned to the caller.
     */
    void showEncryptedToast(final boolean cancelled, final String resultMessage) {
        // A Toast with a custom view is built from the shared toast layout and centred on the
        // screen.
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        ViewGroup parent = (ViewGroup) findViewById(R.id.layout_root);
        View contentView = getLayoutInflater().inflate(R.layout.fileencrypt_images_encrypted_toast, parent);
        TextView messageText = (TextView) contentView.findViewById(R.id.textView);
        messageText.setText(Html.fromHtml(resultMessage));
        // ToastHelper decides from cancelled how the info icon appears.
        ToastHelper.showIcon(contentView, R.id.imageView, R.drawable.toast_info, cancelled);
        toast.setView(contentView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        pruneMissingItems();
        EncryptManager.prepare(this);
        setResult(RESULT_OK);
    }

    public void onPreviewClicked(View view) {
        ArrayList<MediaItem> items = new ArrayList<MediaItem>(
                adapter.selectedItems.size());
        // Selected ids are looked up again in dataStore. Items that no longer exist there are
        // skipped.
        for (int i = adapter.selectedItems.size() - 1; i >= 0; --i) {
            MediaItem selectedItem = (MediaItem) adapter.selectedItems.valueAt(i);
            MediaItem item = adapter.dataStore
                    .getItem(selectedItem.id);
            if (item != null)
                items.add(item);
        }
        // If every selected id has vanished from dataStore, the list is pruned instead of opening
        // an empty preview.
        if (items.isEmpty()) {
            pruneMissingItems();
        } else {
            // Sorting with ItemComparator sets the preview order, whatever order the reverse walk
            // above produced.
            Collections.sort(items, new ItemComparator(this));
            if (AppMode.isImageMode())
                StatisticsAgent.getInstance().onEvent(102028);
            else {
                if (noVerifyPassword) {
                    StatisticsAgent.getInstance().onEvent(108204);
                } else {
                    StatisticsAgent.getInstance().onEvent(102033);
                }
            }
            int[] ids = new int[items.size()];
            for (int i = 0; i < items.size(); ++i) {
                MediaItem item = items.get(i);
                ids[i] = item.id;
            }
            Intent intent;
            if (AppMode.isImageMode())
                intent = new Intent(this, GallerySelectedPreviewActivity.class);
            else
                intent = new Intent(this, GalleryVideoSelectedPreviewActivity.class);
            // The same id array is sent as both the list and the selection. Request code 103 goes
            // both as an extra and to startActivityForResult.
            intent.putExtra("IDs", ids);
            intent.putExtra("requestCode", 103);
            intent.putExtra("selectedIDs", ids);
            // The action and media type are sent as enum ordinals, so the receiving screen must
            // decode them with the same enum order.
            intent.putExtra("action", ActionType.ENCRYPT.ordinal());
            intent.putExtra("media", AppMode.provider.mediaType.ordinal());
            intent.putExtra("noVerifyPassword", noVerifyPassword);
            startActivityForResult(intent, 103);
        }
    }
    @Override
    protected boolean isVerifyRequired() {

        // The all-videos entry never asks for the password; otherwise the inherited
        // needsPasswordCheck flag decides.
        return noVerifyPassword ? false : needsPasswordCheck;
    }

}
