/*
 * Dials the number shown on the detail screen: it records an analytics event, then starts
 * ACTION_CALL with a tel: URI built from activity.number.
 */
package com.evsavel.duprivacylock.call;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsavel.duprivacylock.util.Analytics;

class CallDetailDialListener implements View.OnClickListener {

    final CallMainDetailActivity activity;

    CallDetailDialListener(CallMainDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Analytics.getInstance(activity.getApplicationContext()).recordEvent(
                "call_phone", "mducp", 1);
        // ACTION_CALL places the call directly instead of opening the dialer; the number is
        // appended as-is, so 5551234 becomes tel:5551234.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + activity.number));
        activity.startActivity(intent);
    }

}
