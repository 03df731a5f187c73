/*
 * Applies a self-protection state on a background thread. It saves the flag in preferences and
 * then toggles the binding, passing the listener's AdvancedProtection to both calls.
 */
package com.evsavel.duprivacylock.set;

import com.evsavel.advancedprotection.sdk.SelfProtectManager;
import com.evsavel.duprivacylock.base.AppPreferences;

class ProtectionStateThread extends Thread
{
    final AdvancedProtectionListener listener;
    final boolean enabled;

    ProtectionStateThread(AdvancedProtectionListener listener, boolean enabled)
    {
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public void run()
    {
        // 是否开启自我保护
        AppPreferences.setSelfDefenceEnabled(listener.protection, enabled);
        // The preference is written before the binding is toggled, so a failure here leaves the
        // new flag already stored.
        SelfProtectManager.toggleBinding(listener.protection, enabled);
    }
}
