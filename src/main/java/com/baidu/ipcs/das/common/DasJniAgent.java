package com.baidu.ipcs.das.common;

/**
 * The report key lives in a native library that is not part of this build, so there is no agent:
 * getInstance() returns null and the device-info reports stay unsent.
 */
public class DasJniAgent {
    public static DasJniAgent getInstance() {
        return null;
    }

    public native String dasPubKey();
}
