package com.baidu.ipcs.das.core;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Appends records to the app-private log file.
 */
public class ActionWriter {
    private Context context;
    private String fileName;

    public ActionWriter(Context context, String fileName, ActionLogBase log) {
        this.context = context;
        this.fileName = fileName;
    }

    public void append(String record) throws IOException {
        FileOutputStream out = context.openFileOutput(fileName, Context.MODE_APPEND);
        try {
            out.write(record.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
