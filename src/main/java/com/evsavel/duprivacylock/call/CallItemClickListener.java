/*
 * Toggles the tapped call-log entry's name in the activity's selection. It then installs a fresh
 * CallHistoryAdapter so every row is redrawn.
 */
package com.evsavel.duprivacylock.call;

import android.view.View;
import android.widget.AdapterView;

import com.evsavel.duprivacylock.logic.lock.api.FileInfo;

class CallItemClickListener implements AdapterView.OnItemClickListener {
    final CallContackActivity activity;

    CallItemClickListener(CallContackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes calls, which CallContackListener filled in load order.
        FileInfo model = (FileInfo) activity.calls.get(position);
        if(model!=null){
            String call = model.getName();

            if(activity.selectedNames.contains(call)){
                activity.selectedNames.remove(call);
            }else{
                activity.selectedNames.add(call);
            }

            // The field is replaced along with the list's adapter, so later notifyDataSetChanged
            // calls reach the adapter being shown.
            activity.callAdapter = new CallHistoryAdapter((CallContackActivity) activity, activity.getApplicationContext(), null);
            activity.listView.setAdapter(activity.callAdapter);
        }
    }
}
