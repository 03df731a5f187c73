/*
 * Click handler that closes the owning PasswordForgetActivity with RESULT_CANCELED, so the
 * activity that started it for a result sees a cancellation.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
        final PasswordForgetActivity activity;
        
        CancelClickListener(PasswordForgetActivity activity) {
                this.activity = activity;
        }

        public void onClick(View v) {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
        }

}
