/*
 * Turns a long press on a thumbnail into entering edit mode. Only in PrivateImagesActivity and
 * only while not already editing, it clicks the activity's edit view and then the thumbnail
 * itself, so the item becomes selected, and it consumes the event. In every other case it returns
 * false, so the long press is not consumed.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.view.View;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;

class ItemLongClickListener implements View.OnLongClickListener {
    final DateListAdapter adapter;
    ItemLongClickListener(DateListAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public boolean onLongClick(View view) {
        //select the item and enter edit mode
        ViewHolder holder = (ViewHolder) AppMode.findParentById(view, R.id.layout).getTag();
        
        if (adapter.context instanceof PrivateImagesActivity) {
            View editView = ((Activity) adapter.context).findViewById(R.id.edit);
            if (editView != null && !adapter.editMode) {
                editView.callOnClick();
                view.callOnClick();//simulate select the current item
                StatisticsAgent.getInstance().reportState(102026, true); 
                return true;
            }
        }
        return false;
    }
}
