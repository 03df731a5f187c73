/*
 * Connection used when binding the remembered init package; if that peer is rejected, it scans the
 * other core services while skipping the failed package.
 */
package com.daldato.applock;

class InitPkgConnection extends LockServiceConnection {

    final LockServiceManager outer;
    final String fallbackPkg;

    InitPkgConnection(LockServiceManager outter, String pkg, String fallbackPkg) {
        super(outter, pkg);
        this.outer = outter;
        this.fallbackPkg = fallbackPkg;
    }

    void tryNext() {
        //bind other proper core service
        outer.bindAnyService(outer.settings.getInitPkg(), fallbackPkg);
    }
}
