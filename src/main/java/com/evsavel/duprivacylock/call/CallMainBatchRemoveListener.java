/*
 * Removes every checked number from the main list. After activity.resetList it matches each entry
 * of selectedItems against the names in activity.items and drops all matches at once. It then
 * refreshes the adapter and the empty view. Finally it leaves edit mode by clearing the selection,
 * restoring the edit icon and float button, and hiding the bottom bar.
 */
package com.evsavel.duprivacylock.call;

import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.logic.lock.api.FolderInfo;

import java.util.ArrayList;
import java.util.List;

class CallMainBatchRemoveListener implements View.OnClickListener {

    final CallMainActivity activity;

    CallMainBatchRemoveListener(CallMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.resetList();
        int selectSize = activity.selectedItems.size();
        int totalSize = activity.items.size();
        List<FolderInfo> delIitems = new ArrayList<FolderInfo>();
        for (int i = 0; i < selectSize; i++) {
            String item = (String) activity.selectedItems.get(i);
            activity.callLogic.isPathLocked(item);
            // There is no break, so every entry with a matching name is collected; selected
            // [5551234] against names [5551234, 5559876] leaves one item.
            for (int n = 0; n < totalSize; n++) {
                FolderInfo folderInfo = (FolderInfo) activity.items.get(n);
                if (item.equals(folderInfo.getName())) {
                    delIitems.add(folderInfo);
                }
            }
        }
        // Removing only after both loops keeps totalSize and the indexes valid during the scan.
        activity.items.removeAll(delIitems);
        activity.showToast(R.drawable.done, activity.getResources().getString(
                R.string.call_main_toast));
        activity.adapter.notifyDataSetChanged();
        // Uses the size after removal, so an emptied list switches to the empty view.
        activity.updateEmptyView(activity.items.size());
        activity.selectedItems.clear();
        activity.editImage.setImageResource(R.drawable.main_edit);
        activity.floatButton.setVisibility(View.VISIBLE);
        activity.bottomView.setVisibility(View.GONE);
    }
}
