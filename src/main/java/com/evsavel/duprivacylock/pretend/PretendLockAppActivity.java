package com.evsavel.duprivacylock.pretend;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * The cover shown over a locked app's unlock screen ("mode" and "packetname" extras). Revealing it
 * uncovers the unlock screen beneath; back goes to the home screen.
 */
public class PretendLockAppActivity extends PretendLockActivity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
