/*
 * Builds a JSON description of the app install and the device and encrypts it with a public key
 * from DasJniAgent. It then reports whether SignatureVerifier.verify accepted the result for
 * BuildChannel.activeReportUrl. upload resets the stored activation error and queues an UploadTask
 * on one background thread, so queued tasks run one at a time in the order they were submitted.
 * pubKey is static, so each new instance overwrites the key that every instance uses.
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

public class InfoUploader {

    static final Object lock = new Object();
    /**
     * One worker thread shared by all instances of this class.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static String pubKey = null;
    private static String extraInfo = null;
    protected static String SEPARATOR = "\t";

    Context context;

    public InfoUploader(Context context) {
        this.context = context;
        if (DasJniAgent.getInstance() != null) {
            // With no agent instance, pubKey stays null until another instance sets a key.
            pubKey = DasJniAgent.getInstance().dasPubKey();
        } else {
            pubKey = null;
        }
    }

    public void upload(String uuid) {
        PrefStore.getInstance(context).setUserActiveErr("");
        executor.execute(new UploadTask(this, uuid));
    }

    @SuppressLint("SimpleDateFormat")
    protected String buildDeviceInfo() {
        JSONObject obj = new JSONObject();
        try {
            // Underscores replace spaces and colons, and the time is given in Asia/Shanghai,
            // unlike the action log timestamps.
            SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            obj.putOpt("Tm", df.format(new Date()));
            // These fall back to "organic" and "null" when nothing has been stored, so both keys
            // are always present.
            obj.putOpt("Referrer", PrefStore.getReferrer(context));
            obj.putOpt("ActiveTm", PrefStore.getInstallTime(context));

            // putOpt skips a key whose value is null, so a null BuildChannel field leaves that key
            // out of the payload.
            obj.putOpt("GUID", BuildChannel.uuid);
            obj.putOpt("DevID", BuildChannel.clientId);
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
            // Height comes before width; for example, a 1080 by 1920 portrait screen gives
            // "1920*1080".
            obj.putOpt("Screen", "" + dm.heightPixels + "*" + dm.widthPixels);
            if (extraInfo != null && !extraInfo.isEmpty()) {
                obj.putOpt("Extra", extraInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * True only when a key exists, the network is up and SignatureVerifier.verify accepts the
     * encrypted payload for activeReportUrl. The payload is built and encrypted even when offline.
     */
    public boolean trySend() {
        boolean success = false;
        if (pubKey != null) {
            String payload = buildDeviceInfo();
            byte[] pEncryptedBytes = Crypto.encrypt(payload, pubKey);
            // && short-circuits, so verify is not called when NetworkUtils reports no network.
            if (NetworkUtils.isNetworkAvailable(context) && SignatureVerifier.verify(BuildChannel.activeReportUrl, pEncryptedBytes)) {
                success = true;
            }
        }
        return success;
    }
}
