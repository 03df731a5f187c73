/*
 * Settings screen for a separate protection add-on. onCreate reads the "standalone" extra and
 * attaches a listener to the slide switch. Each onResume calls loadData, which checks whether the
 * protection service is present, swaps the view switcher and install button to match, and sets the
 * switch from the stored self-defence preference, so the screen is current after returning from
 * the install page.
 */
package com.evsavel.duprivacylock.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ViewSwitcher;

import com.baidu.ipcs.das.StatisticsAgent;
import com.evsavel.advancedprotection.sdk.SelfProtectManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.base.LockBaseActivity;
import com.evsavel.duprivacylock.fileencrypt.AppMode;
import com.evsavel.duprivacylock.view.SlideButton;

public class AdvancedProtection extends LockBaseActivity {

    SlideButton protectionSwitch;
    boolean installed;
    boolean standalone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_advanced_protection);


        // Defaults to false when the launching intent has no such extra; onStop reads it.
        standalone = getIntent().getBooleanExtra("standalone", false);

        protectionSwitch = (SlideButton) findViewById(R.id.checkbox);
        protectionSwitch.setListener(new AdvancedProtectionListener(this));




    }

    @Override
    protected void onResume() {
        super.onResume();

        loadData();
    }

    private void loadData() {
        installed = SelfProtectManager.hasProtectionService(this);

        // Child 1 of the switcher is shown when the service is present and child 0 otherwise; the
        // install button is visible only in the second case.
        if (installed) {
            ((ViewSwitcher) findViewById(R.id.viewSwitcher)).setDisplayedChild(1);
            findViewById(R.id.install).setVisibility(View.GONE);
        } else {
            ((ViewSwitcher) findViewById(R.id.viewSwitcher)).setDisplayedChild(0);
            findViewById(R.id.install).setVisibility(View.VISIBLE);
        }

        // Update the switch state.
        boolean b = AppPreferences.isSelfDefenceEnabled(this);
        if (b) {
            protectionSwitch.setCheck(true);
        } else {
            protectionSwitch.setCheck(false);
        }
    }

    public void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a standalone launch sets the inherited needsPasswordCheck flag when the screen
        // stops; other launches leave it unchanged.
        if (standalone) {
            needsPasswordCheck = true;
        }
    }

    /**
     * Records a statistics event, then asks AppMode to open the install page for the add-on's
     * package.
     */
    public void onInstallClick(View view) {
        StatisticsAgent.getInstance().onEvent(108002);
        AppMode.openInstallPage(this, "com.evsavel.advancedprotection");
    }
}
