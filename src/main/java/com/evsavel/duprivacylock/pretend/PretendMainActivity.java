package com.evsavel.duprivacylock.pretend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.util.AppLockStore;

/**
 * Picks the cover: 0 none, 1 fake crash box, 2 fake fingerprint scanner. With the "packetname"
 * extra the mode is that app's (an unlocked app, "lock" 1, gets locked with its cover and the
 * caller gets RESULT_OK); without it, the mode is this app's own lock.
 */
public class PretendMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pretend_main);
        PretendMainButtonListener buttons = new PretendMainButtonListener(this);
        findViewById(R.id.pretend_btn_none).setOnClickListener(buttons);
        findViewById(R.id.pretend_btn_crash).setOnClickListener(buttons);
        findViewById(R.id.pretend_btn_fingerprint).setOnClickListener(buttons);
        PretendMainNavListener nav = new PretendMainNavListener(this);
        findViewById(R.id.pretend_btn_back).setOnClickListener(nav);
        findViewById(R.id.pretend_btn_help).setOnClickListener(nav);
    }

    public void onButtonNone(View view) {
        selectMode(0);
    }

    public void onButtonCrash(View view) {
        selectMode(1);
    }

    public void onButtonFingerPrint(View view) {
        selectMode(2);
    }

    public void onButtonBack(View view) {
        finish();
    }

    public void onButtonHelp(View view) {
        Toast.makeText(this, R.string.pretend_help_text, Toast.LENGTH_LONG).show();
    }

    private void selectMode(int mode) {
        Context context = getApplicationContext();
        String packageName = getIntent().getStringExtra("packetname");
        if (packageName == null) {
            AppPreferences.setSelectedPretendMode(context, mode);
        } else {
            AppPreferences.setPretendAppMode(context, packageName, mode);
            if (mode != 0 && getIntent().getIntExtra("lock", 0) == 1) {
                AppLockStore.setLocked(context, packageName, true);
                AppPreferences.setHomePageCount(context, "appPageCount",
                        AppPreferences.getHomePageCount(context, "appPageCount") + 1);
            }
            setResult(RESULT_OK);
        }
        finish();
    }
}
