package com.baidu.ipcs.das.core;

public interface LogCallback {
    void onStart();

    void onStop();

    void onDestroy();

    void onRecordSession();

    void onFlush();
}
