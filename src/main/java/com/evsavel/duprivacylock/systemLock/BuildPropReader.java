/*
 * Loads the system partition's build.prop into a Properties table and answers key lookups from it.
 * Each getInstance call opens and parses the file again, and a read failure reaches the caller as
 * IOException.
 */
package com.evsavel.duprivacylock.systemLock;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildPropReader {
    private final Properties props;

    private BuildPropReader() throws IOException {
        props = new Properties();
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            props.load(in);
        }
    }

    public String getProperty(String str, String defaultValue) {
        return this.props.getProperty(str, defaultValue);
    }

    public static BuildPropReader getInstance() throws IOException {
        return new BuildPropReader();
    }
}
