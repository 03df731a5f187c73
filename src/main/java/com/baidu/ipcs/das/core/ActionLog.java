/*
 * Records app actions as Base64-encoded JSON records and later condenses them into one upload
 * payload. Each log method builds a record with a timestamp, the action id under "i", a type code
 * under "t" and a value under "v", then hands it to ActionLogBase.writeRecord. buildPayload reads
 * the upload file under the shared lock and decodes each tab-separated record. It merges records
 * that share an action id and wraps the result with build fields from BuildChannel. The schedule
 * callbacks re-arm the default alarm, the session callback logs one event, and the other lifecycle
 * callbacks do nothing.
 */
package com.baidu.ipcs.das.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.util.SparseArray;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.ipcs.das.BuildChannel;
import com.baidu.ipcs.das.util.FileUtils;

public class ActionLog extends ActionLogBase {

    public ActionLog(Context context) {
        // The same name is passed as both the live file and the third file, so ActionWriter and
        // LogFileHandler both use das_action_lfile.dat, while das_action_ufile.dat holds data
        // waiting for upload.
        super(context, "das_action_lfile.dat", "das_action_ufile.dat", "das_action_lfile.dat");
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public String buildPayload() {
        String payloadStr = null;

        JSONObject payload = new JSONObject();
        JSONArray actions = new JSONArray();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // All timestamps use Asia/Shanghai time whatever the device time zone is.
        df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String datetime = df.format(new Date());
        String s;
        synchronized (lock) {
            s = FileUtils.readFile(context, "das_action_ufile.dat");
        }
        // Returns null when the upload file is missing or empty, and also when building the JSON
        // throws, because the catch discards the error.
        if (s != null && !s.isEmpty()) {
            actions = parseActions(s);
            try {
                payload.put("time", datetime);
                payload.put("uuid", BuildChannel.uuid);
                payload.put("production", BuildChannel.productName);
                payload.put("packet", BuildChannel.packet);
                payload.put("version", BuildChannel.version);
                payload.put("channel", BuildChannel.channel);
                payload.put("country", BuildChannel.country);
                payload.put("action", actions);

                payloadStr = payload.toString();
            } catch (Exception e) {
            }
        }
        return payloadStr;
    }

    private JSONArray parseActions(String actionLog) {
        JSONArray outAry = new JSONArray();
        // writeRecord ends each record with a tab, so splitting on tabs gives one Base64 chunk per
        // record; String.split drops the trailing empty piece.
        String[] ss = actionLog.split("\t");

        SparseArray<JSONObject> actionMap = new SparseArray<JSONObject>(30);

        for (String s : ss) {
            try {
                byte[] decoded = Base64.decode(s, Base64.DEFAULT);
                s = new String(decoded, "UTF-8");
                if (null != s && !s.isEmpty()) {
                    JSONObject obj = new JSONObject(s);
                    int actionId = obj.optInt("i");

                    // The first record for an id becomes the stored object and later records are
                    // folded into it, so its "tm" stays the earliest in file order. Example: three
                    // type "i" records for id 5 with values 1, 1 and 3 become one object with v 5.
                    JSONObject aobj = actionMap.get(actionId);
                    if (null == aobj) {
                        actionMap.put(actionId, obj);
                    } else {
                        mergeAction(aobj, obj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // SparseArray keeps its keys sorted, so the output is in ascending action id, not in file
        // order.
        int actionCount = actionMap.size();
        for (int i = 0; i < actionCount; i++) {
            JSONObject obj = actionMap.valueAt(i);
            outAry.put(obj);
        }
        return outAry;
    }

    // Folds a repeated action into the first record according to its value type
    private void mergeAction(JSONObject first, JSONObject second) throws JSONException {
        if (null == first || null == second) return;
        // The type is taken from the first record only; if it has no "t", getString throws,
        // parseActions catches the exception, and the second record is dropped.
        String type = first.getString("t");
        if (type.equals("i")) {
            first.put("v", first.optInt("v") + second.optInt("v"));
        } else if (type.equals("n") || type.equals("s")) {
            first.put("v", second.opt("v"));
        } else if (type.equals("ln") || type.equals("ls")) {
            JSONArray firstArry = first.optJSONArray("v");
            JSONArray secondArry = second.optJSONArray("v");
            if (null == firstArry || null == secondArry) return;
            int secCount = secondArry.length();
            for (int i = 0; i < secCount; i++) {
                Object obj = secondArry.opt(i);
                firstArry.put(obj);
            }
        }
    }

    public void logEvent(int actionId) {
        logIncrement(actionId, 1);
    }

    public void logIncrement(int actionId, int value) {
        try {
            JSONObject obj = new JSONObject();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            String tm = df.format(new Date());
            obj.put("tm", tm);
            obj.put("i", actionId);
            obj.put("t", "i");
            obj.put("v", value);
            writeRecord(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logNumber(int actionId, int value) {
        try {
            JSONObject obj = new JSONObject();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            String tm = df.format(new Date());
            obj.put("tm", tm);
            obj.put("i", actionId);
            obj.put("t", "n");
            obj.put("v", value);
            writeRecord(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logFlag(int actionId, boolean value) {
        // Stored as a number record, so after merging only the last 1 or 0 for that id remains.
        logNumber(actionId, value ? 1 : 0);
    }

    public void logString(int actionId, String value) {
        try {
            JSONObject obj = new JSONObject();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            String tm = df.format(new Date());
            obj.put("tm", tm);
            obj.put("i", actionId);
            // Typed "ls" with a one-element array, so mergeAction appends repeated strings for the
            // same id into one list.
            obj.put("t", "ls");
            JSONArray ary = new JSONArray();
            ary.put(value);
            obj.put("v", ary);
            writeRecord(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRecordSession() {
        logEvent(BuildChannel.sessionActionId);
    }

    @Override
    public void onFlush() {
    }

    @Override
    public void onScheduleCheck() {
        // Each schedule callback only arms the alarm to fire BuildChannel.alarmInterval from now.
        AlarmScheduler.scheduleDefaultAlarm(context);
    }

    @Override
    public void onScheduleRetry() {
        AlarmScheduler.scheduleDefaultAlarm(context);
    }

    @Override
    public void onScheduleUpload() {
        AlarmScheduler.scheduleDefaultAlarm(context);
    }
}
