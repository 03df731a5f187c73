/*
 * Clears the call data of each checked number but keeps the entries in activity.items. For every
 * number in selectedItems it finds the first entry with that name. It empties that entry's files,
 * sub-folders and locked-apps lists, which the adapter shows as its three counts, so those rows
 * read zero after the refresh. The selection is cleared at the end.
 */
package com.evsavel.duprivacylock.call;

import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.logic.lock.api.FolderInfo;

import java.util.ArrayList;
import java.util.List;

class CallMainDeleteListener implements View.OnClickListener {

    final CallMainActivity activity;

    CallMainDeleteListener(CallMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.resetList();
        int selectSize = activity.selectedItems.size();
        List<FolderInfo> delIitems = new ArrayList<FolderInfo>();
        for (int i = 0; i < selectSize; i++) {
            String item = (String) activity.selectedItems.get(i);
            activity.callLogic.existsPath(item);
            // find the entry that belongs to the selected number
            FolderInfo folderInfo = null;
            // Stops at the first match, so a second entry with the same name keeps its data.
            for (int n = 0; n < activity.items.size(); n++) {
                FolderInfo candidate = (FolderInfo) activity.items.get(n);
                if (candidate != null && item.equals(candidate.getName())) {
                    folderInfo = candidate;
                    break;
                }
            }
            // A selected number with no entry is skipped without a toast, while each match shows
            // the toast again.
            if (folderInfo != null) {
                if (folderInfo.getFiles() != null) {
                    folderInfo.getFiles().clear();
                }

                if (folderInfo.getSubFolders() != null) {
                    folderInfo.getSubFolders().clear();
                }

                if (folderInfo.getLockedApps() != null) {
                    folderInfo.getLockedApps().clear();
                }

                activity.showToast(R.drawable.done, activity.getResources()
                        .getString(R.string.call_main_toast));
            }
        }

        activity.adapter.notifyDataSetChanged();
        // When the list holds no entries, the placeholder replaces the list, the edit control is
        // hidden and the float button is shown.
        if (activity.items.size() == 0) {
            activity.findViewById(R.id.no_show).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.normal_show).setVisibility(View.GONE);
            activity.editImage.setVisibility(View.GONE);
            activity.floatButton.setVisibility(View.VISIBLE);
        }
        // Cleared last because the loop above reads selectedItems by index.
        activity.selectedItems.clear();
    }
}
