/*
 * Stores a Context, a file name and a LogListener given at construction; ActionLogBase builds one
 * with its own file name and itself as the listener.
 */
package com.baidu.ipcs.das.core;

import android.content.Context;

public class LogFileHandler {
    private Context context;
    private LogListener listener;
    private String fileName;

    public LogFileHandler(Context context, String fileName, LogListener listener) {
        this.context = context;
        this.fileName = fileName;
        this.listener = listener;
    }
}
