package com.baidu.ipcs.das.core;

public interface UploadCallback {
    void onScheduleCheck();

    void onScheduleRetry();

    void onScheduleUpload();
}
