package com.baidu.ipcs.das.core;

import android.content.Context;

import com.baidu.ipcs.das.BuildChannel;
import com.baidu.ipcs.das.common.Logger;
import com.baidu.ipcs.das.common.PrefStore;
import com.baidu.ipcs.das.util.NetworkUtils;
import com.evsavel.duprivacylock.util.ApiEndpoints;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP sender: posts the upload batch to BuildChannel.uuReportUrl (through ApiEndpoints, like
 * the app's other server calls) on a background thread and deletes the batch once the server
 * answers 200.
 */
public class SignatureVerifier {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    private String uFileName;

    public SignatureVerifier(Context context, String uFileName, ActionLogBase log) {
        this.context = context;
        this.uFileName = uFileName;
    }

    public void upload(final String uuid, final ActionLogBase log) {
        executor.execute(new Runnable() {
            public void run() {
                String payload = log.buildPayload();
                if (payload == null) {
                    log.onScheduleCheck();
                } else if (NetworkUtils.isNetworkAvailable(context)
                        && verify(BuildChannel.uuReportUrl, payload.getBytes())) {
                    context.deleteFile(uFileName);
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                    PrefStore.getInstance(context).setUploadDate(df.format(new Date()));
                    log.onScheduleUpload();
                } else {
                    Logger.error("Das_Upload", "upload failed:" + uuid);
                    log.onScheduleRetry();
                }
            }
        });
    }

    /**
     * POSTs body to url; true when the server answers 200.
     */
    public static boolean verify(String url, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ApiEndpoints.resolve(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Logger.error("Das_Upload", "post error:" + e);
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
