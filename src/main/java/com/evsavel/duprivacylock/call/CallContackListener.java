/*
 * Receives LockManager events for CallContackActivity; only onProgress does anything. It reads how
 * many items the loaded version holds and hides the loading dialog. It then switches between the
 * list body and the empty view, appends each item to the list for the current mode and tells that
 * mode's adapter to redraw.
 */
package com.evsavel.duprivacylock.call;

import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.logic.lock.api.AppInfo;
import com.evsavel.duprivacylock.logic.lock.api.FileInfo;
import com.evsavel.duprivacylock.logic.lock.api.LockCallback;

import java.util.List;

class CallContackListener implements LockCallback {

    final CallContackActivity activity;
    CallContackListener(CallContackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onProgress(int version) {
        // This count decides both which view is shown and how many items are read below. A count
        // of 0 shows only the empty view and adds nothing.
        int itemCount = activity.callLogic.getItemAt(version);
        activity.dismissLoading();
        if(itemCount==0){
            activity.findViewById(R.id.body_view).setVisibility(View.GONE);
            activity.findViewById(R.id.no_show).setVisibility(View.VISIBLE);
        }else{
            activity.findViewById(R.id.no_show).setVisibility(View.GONE);
            activity.findViewById(R.id.body_view).setVisibility(View.VISIBLE);
        }
        // 4 is the contact list, anything else the call log
        for(int i=0;i<itemCount;i++){
            if(4 == version){
                AppInfo info = activity.callLogic.getAppInfo(i);
                activity.contacts.add(info);
            }else{
                FileInfo info = activity.callLogic.getFileInfo(i);
                activity.calls.add(info);
            }
        }

        if(4 == version)
            activity.contactAdapter.notifyDataSetChanged();
        else
            activity.callAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinished(boolean success, List names, List messages) {

    }
}
