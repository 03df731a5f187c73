package com.evsavel.duprivacylock.call;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evsavel.duprivacylock.logic.lock.api.FolderInfo;

/**
 * Opens CallMainDetailActivity for the tapped row and passes the entry's name, which holds the
 * number, as the "number" extra. The position indexes activity.items directly, the same list the
 * adapter shows.
 */
class CallMainItemClickListener implements AdapterView.OnItemClickListener {

    final CallMainActivity activity;

    CallMainItemClickListener(CallMainActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(activity, CallMainDetailActivity.class);
        intent.putExtra("number", ((FolderInfo) activity.items.get(position)).getName());
        activity.startActivity(intent);
    }
}
