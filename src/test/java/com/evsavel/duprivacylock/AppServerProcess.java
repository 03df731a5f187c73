package com.evsavel.duprivacylock;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs stubs/server/AppServer.java as a child process on a free loopback port over a temp folder. */
public class AppServerProcess {
    public final File folder;
    public final String url;
    private final File log;
    private final Process process;

    public AppServerProcess() throws Exception {
        File dir = Files.createTempDirectory("appserver").toFile();
        folder = new File(dir, "data");
        log = new File(dir, "server.log");
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/AppServer.java",
                "0", folder.getPath()).redirectErrorStream(true).redirectOutput(log).start();
        Matcher address = Pattern.compile("on (http://\\S+)").matcher("");
        for (int i = 0; i < 600 && !address.reset(log()).find(); i++) Thread.sleep(50);
        assertTrue(log(), address.reset(log()).find());
        url = address.group(1);
    }

    /** The server's output: its address, then a "METHOD path status" line per request. */
    public String log() {
        try {
            return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public File write(String path, String content) throws Exception {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The files the server kept under dir (feedback/, reports/), once at least one is there. */
    public File[] kept(String dir) throws InterruptedException {
        File[] files = null;
        for (int i = 0; i < 200 && ((files = new File(folder, dir).listFiles()) == null || files.length == 0); i++) Thread.sleep(50);
        return files;
    }

    public void stop() {
        process.destroy();
    }
}
