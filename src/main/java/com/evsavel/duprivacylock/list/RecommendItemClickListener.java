/*
 * Toggles the checkbox of a tapped row in the recommend list and keeps the item's lockState and
 * the static protectCount in step, where lockState 0 goes with checked and 1 with unchecked.
 * Tapping the contacts row gives the same state to every other entry whose targetPackage is
 * contacts, then the protect button is updated.
 */
package com.evsavel.duprivacylock.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.evsavel.duprivacylock.obj.AppInfo;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final LockRecommendActivity activity;

    RecommendItemClickListener(LockRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        RelativeLayout relativeLayout = (RelativeLayout) view;
        RecommendTag tag;
        AppInfo tmp;
        // The checkbox is taken to be the second-to-last child of the row layout; its tag carries
        // the item's list position and package name.
        CheckBox cbAdd = (CheckBox) relativeLayout.getChildAt(relativeLayout.getChildCount() - 2);
        boolean checked = !cbAdd.isChecked();
        cbAdd.setChecked(checked);
        tag = (RecommendTag) cbAdd.getTag();
        tmp = (AppInfo) this.activity.recommendList.get(tag.position);
        tmp.lockState = cbAdd.isChecked() ? 0 : 1;
        // Contacts entries are toggled together
        if (tag.packageName.equalsIgnoreCase("com.android.contacts")) {
            int nums = this.activity.recommendList.size();
            for (int i = 0; i < nums; i++) {
                AppInfo appTmp = (AppInfo) this.activity.recommendList.get(i);
                // Matches entries with a different packageName whose targetPackage is contacts.
                // The count moves only when an entry's state really changes: checking with two
                // such unchecked entries adds 2 here and 1 below, 3 in all.
                if (!(appTmp.packageName.equals(tmp.packageName) || !appTmp.targetPackage.equalsIgnoreCase("com.android.contacts"))) {
                    if (checked && appTmp.lockState != 0) {
                        appTmp.lockState = 0;
                        LockRecommendActivity.protectCount++;
                    } else if (!checked && appTmp.lockState == 0) {
                        appTmp.lockState = 1;
                        LockRecommendActivity.protectCount--;
                    }
                }
            }
        }
        // The tapped item always moves the count by one, since its checkbox was just flipped.
        if (checked) {
            LockRecommendActivity.protectCount++;
        } else {
            LockRecommendActivity.protectCount--;
        }
        this.activity.updateProtectButton();
        if (tag.packageName.equalsIgnoreCase("com.android.contacts")) {
            // Redraws the whole list because other rows' lockState may have changed above.
            this.activity.recommendAdapter.notifyDataSetChanged();
        }
    }
}
