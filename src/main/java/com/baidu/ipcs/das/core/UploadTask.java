package com.baidu.ipcs.das.core;

import com.baidu.ipcs.das.common.PrefStore;

class UploadTask implements Runnable {
    final InfoUploader uploader;
    final String uuid;

    UploadTask(InfoUploader uploader, String uuid) {
        this.uploader = uploader;
        this.uuid = uuid;
    }

    public void run() {
        synchronized (InfoUploader.lock) {
            PrefStore prefs = PrefStore.getInstance(uploader.context);
            if (uploader.trySend()) {
                prefs.setIsUserActive("true");
            } else {
                prefs.setUserActiveErr("active report not sent for " + uuid);
            }
        }
    }
}
