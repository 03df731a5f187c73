/*
 * Reports install and device details to BuildChannel.primaryUrl on a background thread.
 * startUpload queues a PrimaryRetryTask on this class's single-thread executor, and the task calls
 * checkSent. checkSent builds the JSON payload and encrypts it with the key from DasJniAgent. It
 * counts a success only when the network is up and SignatureVerifier.verify accepts the bytes for
 * primaryUrl. The task holds the static lock, so attempts never overlap, and pubKey is static, so
 * each new instance replaces the key for all instances.
 */
package com.baidu.ipcs.das.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.ipcs.das.util.Crypto;
import com.baidu.ipcs.das.util.NetworkUtils;
import com.baidu.ipcs.das.BuildChannel;
import com.baidu.ipcs.das.common.DasJniAgent;
import com.baidu.ipcs.das.common.PrefStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class PrimaryReporter {

    /**
     * Package-private so that PrimaryRetryTask can hold it around each attempt.
     */
    static final Object lock = new Object();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static String pubKey = null;
    private static String extraInfo = null;
    private Context context;

    public PrimaryReporter(Context context) {
        this.context = context;
        // A missing agent leaves pubKey null, and checkSent then returns false without building a
        // payload.
        if (DasJniAgent.getInstance() != null) {
            pubKey = DasJniAgent.getInstance().dasPubKey();
        } else {
            pubKey = null;
        }
    }

    public void startUpload() {
        // No task is queued when primaryUrl is null or empty.
        if (BuildChannel.primaryUrl != null && !BuildChannel.primaryUrl.isEmpty()) {
            executor.execute(new PrimaryRetryTask(this));
        }
    }

    @SuppressLint("SimpleDateFormat")
    protected String buildPayload() {
        JSONObject obj = new JSONObject();
        try {
            // Same timestamp format as the other reporters: underscores and Asia/Shanghai time.
            SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            obj.putOpt("Tm", df.format(new Date()));
            obj.putOpt("Referrer", PrefStore.getReferrer(context));
            obj.putOpt("ActiveTm", PrefStore.getInstallTime(context));

            // putOpt leaves out any key whose value is null, so unset BuildChannel fields are
            // simply absent.
            obj.putOpt("GUID", BuildChannel.uuid);
            // DevID here comes from BuildChannel.devId, whereas InfoUploader fills the same key
            // from clientId.
            obj.putOpt("DevID", BuildChannel.devId);
            obj.putOpt("ProName", BuildChannel.productName);
            obj.putOpt("Packet", BuildChannel.packet);
            obj.putOpt("Ver", BuildChannel.version);
            obj.putOpt("Cha", BuildChannel.channel);
            obj.putOpt("Country", BuildChannel.country);

            obj.putOpt("OsVersion", Build.VERSION.RELEASE);
            obj.putOpt("SDKVersion", "" + Build.VERSION.SDK_INT);
            obj.putOpt("Brand", Build.BRAND);
            obj.putOpt("Model", Build.MODEL);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            // Written as height, then width, separated by an asterisk.
            obj.putOpt("Screen", "" + dm.heightPixels + "*" + dm.widthPixels);
            if (extraInfo != null && !extraInfo.isEmpty()) {
                obj.putOpt("Extra", extraInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    protected boolean checkSent() {
        boolean success = false;
        if (pubKey != null) {
            String payload = buildPayload();
            byte[] pEncryptedBytes = Crypto.encrypt(payload, pubKey);
            // verify runs only when the network check passes, but the payload has already been
            // built and encrypted by then.
            if (NetworkUtils.isNetworkAvailable(context) && SignatureVerifier.verify(BuildChannel.primaryUrl, pEncryptedBytes)) {
                success = true;
            }
        }

        return success;
    }

}
