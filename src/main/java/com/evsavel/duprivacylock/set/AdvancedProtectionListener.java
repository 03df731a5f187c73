/*
 * Passes each switch change to a new ProtectionStateThread that carries this listener and the new
 * state, so the change is applied off the calling thread.
 */
package com.evsavel.duprivacylock.set;

import com.evsavel.duprivacylock.view.SwitchChangeListener;

class AdvancedProtectionListener implements SwitchChangeListener
{
    final AdvancedProtection protection;

    AdvancedProtectionListener(AdvancedProtection protection)
    {
        this.protection = protection;
    }

    @Override
    public void onCheckedChanged(boolean enabled)
    {
        new ProtectionStateThread(this, enabled).start();
    }
}
