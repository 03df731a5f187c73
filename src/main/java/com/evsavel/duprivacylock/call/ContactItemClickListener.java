/*
 * Toggles the tapped contact's name in the activity's selection. It then installs a fresh
 * ContactPickAdapter so every row is redrawn.
 */
package com.evsavel.duprivacylock.call;

import android.view.View;
import android.widget.AdapterView;

import com.evsavel.duprivacylock.logic.lock.api.AppInfo;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final CallContackActivity activity;

    ContactItemClickListener(CallContackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes contacts, which CallContackListener filled with AppInfo items in load
        // order.
        AppInfo model = (AppInfo) activity.contacts.get(position);
        if(model!=null){
            String call = model.getName();

            if(activity.selectedNames.contains(call)){
                activity.selectedNames.remove(call);
            }else{
                activity.selectedNames.add(call);
            }
            // The field is replaced along with the list's adapter, so later notifyDataSetChanged
            // calls reach the adapter being shown.
            activity.contactAdapter = new ContactPickAdapter((CallContackActivity) activity, activity.getApplicationContext(), null);
            activity.listView.setAdapter(activity.contactAdapter);
        }
    }
}
