package com.evsavel.duprivacylock.pretend;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;

/**
 * Cover demo: the fake fingerprint scanner; its button opens the choice dialog, whose options
 * select the cover of this app's own lock (1 crash box, 2 fingerprint scanner).
 */
public class PretendSubActivity extends Activity implements FingerFragmentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PretendFingerFragment()).commit();
        }
    }

    @Override
    public void onButtonFinger(View view) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.pretend_sub_dialog);
        dialog.findViewById(R.id.pretend_sub_option_one)
                .setOnClickListener(new PretendSubOptionOneListener(this, dialog));
        dialog.findViewById(R.id.pretend_sub_option_two)
                .setOnClickListener(new PretendSubOptionTwoListener(this, dialog));
        dialog.findViewById(R.id.pretend_sub_confirm)
                .setOnClickListener(new PretendSubConfirmListener(this, dialog));
        dialog.findViewById(R.id.pretend_sub_dismiss)
                .setOnClickListener(new PretendSubDismissListener(this, dialog));
        dialog.setOnKeyListener(new PretendSubKeyListener(this));
        dialog.show();
    }

    void setPretendType(int type) {
        AppPreferences.setSelectedPretendMode(getApplicationContext(), type);
    }

    void onDialogFinished() {
        finish();
    }
}
