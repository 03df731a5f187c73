/*
 * Sends the same install and device report as PrimaryReporter, but to BuildChannel.secondaryUrl
 * and with its own executor, lock and static key. startUpload queues a SecondaryRetryTask, and the
 * task calls checkSent. checkSent builds and encrypts the payload, and succeeds only when the
 * network is up and SignatureVerifier.verify accepts the bytes for secondaryUrl. Because pubKey is
 * static, creating a new instance replaces the key every instance uses, and a null key makes each
 * attempt fail.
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

public class SecondaryReporter {

    /**
     * Held by SecondaryRetryTask for a whole attempt, including its five-second wait, so attempts
     * never overlap.
     */
    static final Object lock = new Object();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static String pubKey = null;
    private static String extraInfo = null;
    private Context context;

    public SecondaryReporter(Context context) {
        this.context = context;
        // When DasJniAgent has no instance, pubKey becomes null and checkSent returns false
        // straight away.
        if (DasJniAgent.getInstance() != null) {
            pubKey = DasJniAgent.getInstance().dasPubKey();
        } else {
            pubKey = null;
        }
    }

    public void startUpload() {
        // Nothing is queued when secondaryUrl is null or empty.
        if (BuildChannel.secondaryUrl != null && !BuildChannel.secondaryUrl.isEmpty()) {
            executor.execute(new SecondaryRetryTask(this));
        }
    }

    @SuppressLint("SimpleDateFormat")
    protected String buildPayload() {
        JSONObject obj = new JSONObject();
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            // Timestamp uses underscores and Asia/Shanghai time, matching PrimaryReporter and
            // InfoUploader.
            df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            obj.putOpt("Tm", df.format(new Date()));
            obj.putOpt("Referrer", PrefStore.getReferrer(context));
            obj.putOpt("ActiveTm", PrefStore.getInstallTime(context));

            // A null value makes putOpt skip its key, so only the BuildChannel fields that are set
            // appear.
            obj.putOpt("GUID", BuildChannel.uuid);
            // Like PrimaryReporter, this fills DevID from BuildChannel.devId rather than clientId.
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
            // Height first, then width, for example "1920*1080" on a 1080 by 1920 portrait
            // display.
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
            // With no network, verify is skipped by short-circuiting, though building and
            // encrypting have already run.
            if (NetworkUtils.isNetworkAvailable(context) && SignatureVerifier.verify(BuildChannel.secondaryUrl, pEncryptedBytes)) {
                success = true;
            }
        }

        return success;
    }

}
