/*
 * Asks whether to lock one app. It reads the "packetname" and "appname" extras, shows that app's
 * icon and a formatted message, and routes both buttons through a single listener. Declining logs
 * two statistics events and finishes. Confirming logs two events, marks the package locked in
 * AppLockStore and adds one to the "appPageCount" counter before finishing.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.util.AppLockStore;

import java.util.List;

public class NoticeLockActivity extends Activity {

    /**
     * Set from the "packetname" extra in onCreate and read by both button handlers, so both report
     * and act on the same package.
     */
    private String packagename = null;

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
            case R.id.notice_lock_btn_no:
                onCancelClicked();
                break;
            case R.id.notice_lock_btn_yes:
                onConfirmClicked();
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_notice_lock);

        Intent intent = getIntent();
        String pkgname = intent.getStringExtra("packetname");
        String appname = intent.getStringExtra("appname");
        packagename = pkgname;

        // show the icon of the app that is offered for locking
        List<PackageInfo> packages = getApplicationContext().getPackageManager().getInstalledPackages(0);
        PackageManager pm = getApplicationContext().getPackageManager();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packgeInfo = packages.get(i);
            if (packgeInfo != null && packgeInfo.packageName != null) {
                if (pkgname.equals(packgeInfo.packageName)) {
                    ((ImageView) findViewById(R.id.ic_lock_app)).setImageDrawable(packgeInfo.applicationInfo.loadIcon(pm));
                    break;
                }
            }
        }

        // A missing "appname" extra is formatted by String.format as the text "null".
        String msg = String.format(
                getResources().getString(R.string.notice_lock_dlg_msg), appname);
        ((TextView) findViewById(R.id.notice_lock_msg)).setText(msg);

        Button button_no = (Button) findViewById(R.id.notice_lock_btn_no);
        Button button_yes = (Button) findViewById(R.id.notice_lock_btn_yes);

        button_no.setOnClickListener(clickListener);
        button_yes.setOnClickListener(clickListener);
    }


    /**
     * Decline path: only statistics are recorded and no lock state changes.
     */
    final void onCancelClicked() {
        StatisticsAgent.getInstance().onEvent(104505);
        StatisticsAgent.getInstance().onEventValue(200001, packagename);

        finish();
    }

    final void onConfirmClicked() {
        StatisticsAgent.getInstance().onEvent(104506);
        StatisticsAgent.getInstance().onEventValue(200002, packagename);

        // The lock flag is stored before the counter is raised, and both happen before finish.
        AppLockStore.setLocked(getApplicationContext(), packagename, true);
        incrementAppPageCount(getApplicationContext());

        finish();
    }

    /**
     * A negative stored count is treated as 0 before adding one, so -1 becomes 1 and 4 becomes 5.
     */
    private void  incrementAppPageCount(Context mContext) {
        int homePageData = AppPreferences.getHomePageCount(mContext,
                "appPageCount");
        if (homePageData < 0) {
            homePageData = 0;
        }
        ++homePageData;
        AppPreferences.setHomePageCount(mContext, "appPageCount", homePageData);
    }

}
