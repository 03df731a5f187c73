/*
 * Connection for one entry of a resolved core-service list; it keeps the list, position and
 * exclusion so that a failed peer resumes the scan at the next entry.
 */
package com.daldato.applock;

import java.util.List;

class ResolveConnection extends LockServiceConnection {

    final LockServiceManager outer;

    final List resolveInfoList;
    final int index;
    final String excludePkg;
    final String filterPkg;

    ResolveConnection(LockServiceManager outter, String pkg, List resolveInfoList, int index, String filterPkg, String excludePkg) {
        super(outter, pkg);
        this.outer = outter;
        this.resolveInfoList = resolveInfoList;
        this.index = index;
        this.filterPkg = filterPkg;
        this.excludePkg = excludePkg;
    }

    @Override
    void tryNext() {
        // E.g. a failure at index 2 continues the scan with index 3.
        outer.bindResolved(resolveInfoList, index + 1, filterPkg, excludePkg);
    }
}
