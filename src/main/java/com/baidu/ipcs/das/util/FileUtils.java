package com.baidu.ipcs.das.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Helpers for the app-private files of the action log.
 */
public class FileUtils {

    /** The file's text, or null when it is missing or unreadable. */
    public static String readFile(Context context, String fileName) {
        if (!context.getFileStreamPath(fileName).exists()) return null;
        try {
            FileInputStream in = context.openFileInput(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            try {
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static long getFileLength(Context context, String fileName) {
        return context.getFileStreamPath(fileName).length();
    }

    public static boolean renameFile(Context context, String from, String to) {
        return context.getFileStreamPath(from).renameTo(context.getFileStreamPath(to));
    }

    public static boolean hasContent(Context context, String fileName) {
        return getFileLength(context, fileName) > 0;
    }
}
