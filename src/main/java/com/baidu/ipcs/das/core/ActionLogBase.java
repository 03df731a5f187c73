/*
 * Base for file-backed action logs. The constructor builds three collaborators, and the class
 * shares one lock with its subclasses. Records are appended to the live file through ActionWriter.
 * finishUpload moves the live file onto the upload file and then asks SignatureVerifier to upload.
 * shouldUpload decides when that move is due, by a date change or by file size.
 */
package com.baidu.ipcs.das.core;

import android.content.Context;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

import com.baidu.ipcs.das.BuildChannel;
import com.baidu.ipcs.das.util.FileUtils;
import com.baidu.ipcs.das.common.Logger;
import com.baidu.ipcs.das.common.PrefStore;

public abstract class ActionLogBase implements LogListener, LogCallback, UploadCallback {

    protected ActionWriter sender = null;
    protected LogFileHandler fileHandler = null;
    protected SignatureVerifier fileLog = null;
    /**
     * Guards every read, append and rename on the log files, so a record is never appended while
     * the file is being renamed.
     */
    protected final Object lock = new Object();
    protected Context context;
    protected String fileName;
    protected String uFileName;
    protected String lFileName;

    public ActionLogBase(Context context, String lFileName, String uFileName, String fileName) {
        this.context = context;
        this.lFileName = lFileName;
        this.uFileName = uFileName;
        this.fileName = fileName;
        if (sender == null) {
            sender = new ActionWriter(context, this.lFileName, this);
        }

        if (fileLog == null) {
            fileLog = new SignatureVerifier(context, this.uFileName, this);
        }

        if (fileHandler == null) {
            fileHandler = new LogFileHandler(context, this.fileName, this);
        }
    }

    public abstract String buildPayload();

    /**
     * The first call only stores today's date, and then returns true only if the file already
     * exceeds cacheSizeLimit.
     */
    public boolean shouldUpload() {
        long lFileSize = FileUtils.getFileLength(context, lFileName);

        String uploadDate = PrefStore.getInstance(context).getUploadDate();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String curDate = df.format(new Date());
        // Upload when the day changed since the stored upload date, or the file exceeds the size limit
        if (null == uploadDate || uploadDate.isEmpty()){
            PrefStore.getInstance(context).setUploadDate(curDate);
        } else if (lFileSize > 0 && !curDate.equals(uploadDate)) {
            return true;
        }
        return lFileSize > BuildChannel.cacheSizeLimit;
    }

    public void finishUpload(String fileName) {
        synchronized (lock) {
            // A failed rename is logged, but fileLog.upload still runs afterwards on whatever the
            // upload file holds.
            if (!FileUtils.renameFile(context, lFileName, uFileName)) {
                Logger.error("Das_FileCore", "renameFile Error:" + lFileName);
            }
        }
        // Runs after the lock is released, so appends by writeRecord are not held up by the upload
        // call.
        fileLog.upload(fileName, this);
    }

    public boolean hasUploadFile() {
        return FileUtils.hasContent(context, uFileName);
    }

    public void retryUpload(String uuid) {
        fileLog.upload(uuid, this);
    }

    public void writeRecord(JSONObject obj) {
        try {
            byte[] enCodeBytes = obj.toString().getBytes();
            // Base64.DEFAULT may insert line breaks inside a record; the tab added after it is the
            // separator that ActionLog.parseActions splits on.
            String businessStr = Base64.encodeToString(enCodeBytes, Base64.DEFAULT)
                    + "\t";
            synchronized (lock) {
                sender.append(businessStr);
            }
        } catch (Exception e) {
        }
    }
}
