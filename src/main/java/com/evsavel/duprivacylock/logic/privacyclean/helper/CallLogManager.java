package com.evsavel.duprivacylock.logic.privacyclean.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evsavel.duprivacylock.logic.privacyclean.bean.CallLogItem;
import com.evsavel.duprivacylock.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class CallLogManager {
    // Campos privados e instancia única para patrón Singleton
    private Context context;
    /**
     * Set once by getInstance; the Context given on that first call is kept and later arguments
     * are ignored.
     */
    private static CallLogManager instance;

    // Constructor privado
    private CallLogManager(Context context) {
        this.context = context;
    }

    // Método para obtener la instancia Singleton
    public static CallLogManager getInstance(Context context) {
        // The outer null test avoids taking the class lock after the first call; the inner one
        // stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (CallLogManager.class) {
                if (instance == null) {
                    instance = new CallLogManager(context);
                }
            }
        }
        return instance;
    }

    // Método público para obtener el conteo de llamadas del log
    public int getCallCount() {
        // Counts every row with no selection or ordering.
        long startTime = System.currentTimeMillis();
        ContentResolver contentResolver = context.getContentResolver();
        String callLogUri = "content://call_log/calls";
        Cursor cursor = null;
        // Stays -1 when the query returns no cursor or throws, so callers can tell a failure from
        // a real empty log, which yields 0.
        int callCount = -1;

        try {
            // Consulta única en el content provider
            cursor = contentResolver.query(
                    Uri.parse(callLogUri),
                    null, null, null, null
            );
            if (cursor != null) {
                callCount = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        // The elapsed time is appended straight after the method name, e.g. "getCallCount12" for a
        // 12 ms run.
        DebugLog.log("CallAndSmsHelper", "getCallCount" + (System.currentTimeMillis() - startTime));
        return callCount;
    }

    // Método público para obtener la lista de llamadas
    public List getCallList() {
        // Returns rows newest first by date, each wrapped as an unselected CallLogItem. The list
        // is never null; it stays empty when the query fails or finds nothing.
        long startTime = System.currentTimeMillis();
        List<CallLogItem> callList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        String callLogUri = "content://call_log/calls";
        Cursor cursor = null;

        try {
            // Consulta el content provider
            cursor = contentResolver.query(Uri.parse(callLogUri), null, null, null, "date desc");
            if (cursor != null) {
                // Extrae los índices de las columnas
                int idIndex = cursor.getColumnIndex("_id");
                // Indices are looked up by name once before the loop. A column the provider lacks
                // yields -1, getString then throws, and the catch returns whatever items were
                // gathered so far.
                int numberIndex = cursor.getColumnIndex("number");
                int typeIndex = cursor.getColumnIndex("type");
                int dateIndex = cursor.getColumnIndex("date");
                int durationIndex = cursor.getColumnIndex("duration");
                int nameIndex = cursor.getColumnIndex("name");
                // Itera sobre los resultados y crea un objeto CallLogItem para cada uno
                while (cursor.moveToNext()) {
                    String id = cursor.getString(idIndex);
                    String number = cursor.getString(numberIndex);
                    String type = cursor.getString(typeIndex);
                    String date = cursor.getString(dateIndex);
                    String duration = cursor.getString(durationIndex);
                    String name = cursor.getString(nameIndex);
                    // Number becomes the caller and date becomes the time; date and duration keep
                    // the provider's string form rather than being parsed.
                    callList.add(new CallLogItem(false, id, number, date, type, duration, name));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        DebugLog.log("CallAndSmsHelper", "getCallList:" + (System.currentTimeMillis() - startTime));
        return callList;
    }

    // Método público para eliminar un registro de llamada por ID
    public boolean deleteCallLogById(String callId) {
        // True only when at least one row with this _id was removed; false for no match or an
        // exception.
        long startTime = System.currentTimeMillis();
        boolean result = false;
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse("content://call_log/calls");
        int deleteCount = 0;

        // The id is bound through the "?" placeholder, so it is passed as a value rather than
        // spliced into the selection text.
        try {
            // Elimina el registro por su ID
            deleteCount = contentResolver.delete(uri, "_id=?", new String[]{callId});
            if (deleteCount > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        DebugLog.log("CallAndSmsHelper", "deleteCallLogById" + (System.currentTimeMillis() - startTime));
        return result;
    }
}
