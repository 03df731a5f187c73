/*
 * Reacts to phone-state and outgoing-call broadcasts to start an unlock activity when a call rings
 * and to close its overlay when the call ends. It only acts on API level 15 and below. onReceive
 * runs handleCallStateChange for every action except a new outgoing call, then runs
 * handlePhoneState for every action. State is kept in static fields shared by all receiver
 * instances: the last call state, so each state change is handled once, and the last phone number,
 * which goes to CallEndHandler five seconds after the call turns idle.
 */
package com.evsavel.duprivacylock.systemLock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.lock.UnlockIncomingCall9ViewActivity;
import com.evsavel.duprivacylock.lock.UnlockIncomingCallNumberActivity;

public class IncomingCallLockReceiver extends BroadcastReceiver {

    private static String TAG = "systemLockDebug";
    // -1 means no call state has been recorded yet
    private static int lastCallState = -1;
    private static boolean callRinging = false;
    /**
     * Empty means no number is recorded. Only the first number seen after a clear is kept, until
     * the call goes idle.
     */
    private static String lastPhoneNumber = "";
    private static Handler callEndHandler = new CallEndHandler();


    @Override
    public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();
        if(android.os.Build.VERSION.SDK_INT > 15){
            return;
        }
        if (!action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            handleCallStateChange(context);
        }

        handlePhoneState(context, intent);
    }

    public static void handlePhoneState(final Context context, Intent intent) {
        // An outgoing call clears the ringing flag. The dialled number is stored only when no
        // number is held yet, so an earlier incoming number wins.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            callRinging = false;
            if (TextUtils.isEmpty(lastPhoneNumber)) {
                lastPhoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            }
        } else {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                callRinging = true;
                String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                if (TextUtils.isEmpty(lastPhoneNumber)) {
                    lastPhoneNumber = number;
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // The message holds its own reference to the number, so clearing lastPhoneNumber
                // right after does not change what CallEndHandler receives 5000 ms later.
                Message copy_last_phone_num_msg = new Message();
                copy_last_phone_num_msg.what = 1000;
                copy_last_phone_num_msg.obj = lastPhoneNumber;
                callEndHandler.sendMessageDelayed(copy_last_phone_num_msg,5 * 1000);
                lastPhoneNumber = "";
                break;
            }
        }
    }

    public static void handleCallStateChange(final Context context) {
        //开关未打开，不处理
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isIncomingCallLockEnabled = SystemLockPrefs.getInstance(context).isIncomingCallLockEnabled();
        Log.i(TAG,"getCallState():" + telephony.getCallState());
        // A repeated broadcast for the same state is ignored. lastCallState is updated before the
        // switch is checked, so state tracking continues while the lock is off.
        if(telephony.getCallState() != lastCallState){
            int copy_last_phone_state = lastCallState;
            lastCallState = telephony.getCallState();
            if(telephony.getCallState() == TelephonyManager.CALL_STATE_RINGING){
                Log.i(TAG, "接收到来电广播");
                if(!isIncomingCallLockEnabled){
                    return;
                }
                Log.i("systemLockDebug","copy_last_phone_state：" + copy_last_phone_state);
                //唤起解锁界面
                if(copy_last_phone_state == TelephonyManager.CALL_STATE_OFFHOOK){
                    Log.i("systemLockDebug","上次状态是通话中，先返回桌面");
                    // Reached when the previous state was OFFHOOK, for example a second call
                    // ringing during an active one. In that case the home screen is shown before
                    // the unlock activity starts.
                    goHome(context);
                }
                startLockActivity(context);
                Log.i(TAG, "已调起解锁界面");
            } else if(telephony.getCallState() == TelephonyManager.CALL_STATE_IDLE){
                Log.i(TAG, "挂掉电话");
                // -1 means this is the first state seen since the static fields were set, so an
                // idle state without an earlier one is skipped. Example: ringing (1), then offhook
                // (2), then idle (0) gets past this check with a previous state of 2.
                if(copy_last_phone_state == -1){
                    Log.i(TAG, "新安装完，来电，先收到挂断广播，直接return");
                    return;
                }
                if(!isIncomingCallLockEnabled){
                    return;
                }
                boolean is_showing_float = false;

                // Lock type 0 selects UnlockIncomingCall9ViewActivity and any other value selects
                // UnlockIncomingCallNumberActivity. If the selected class has no live current
                // instance, nothing more happens, not even goHome.
                if(AppPreferences.getLockType(context) == 0){
                    if(UnlockIncomingCall9ViewActivity.current == null){
                        return;
                    }
                    is_showing_float = UnlockIncomingCall9ViewActivity.current.isShowingFloat;
                } else {
                    if(UnlockIncomingCallNumberActivity.current == null){
                        return;
                    }
                    is_showing_float = UnlockIncomingCallNumberActivity.current.isShowingFloat;
                }

                if(is_showing_float){
                    Log.i(TAG,"移除解锁界面浮层");
                    // Errors while removing the overlay or finishing the activity are only
                    // printed, so goHome below still runs.
                    try {
                        if(AppPreferences.getLockType(context) == 0){
                            UnlockIncomingCall9ViewActivity.current.removeFloatWindow();
                            UnlockIncomingCall9ViewActivity.current.finish();
                        } else {
                            UnlockIncomingCallNumberActivity.current.removeFloatWindow();
                            UnlockIncomingCallNumberActivity.current.finish();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Log.i(TAG,"挂掉电话，没有移除浮层，此时is_showing_float为:" + is_showing_float);
                }

                // Runs whenever a live unlock activity exists, whether or not its overlay was
                // showing.
                goHome(context);
            }
        }
    }

    /**
     * Chooses the unlock activity by the stored lock type and starts it with
     * from_incoming_call_lock set to true. NEW_TASK is required because the context may come from
     * a receiver rather than an Activity.
     */
    public static void startLockActivity(final Context context){
        Intent intent = null;
        if(AppPreferences.getLockType(context) == 0){
            intent = new Intent(context, UnlockIncomingCall9ViewActivity.class);
        } else {
            intent = new Intent(context, UnlockIncomingCallNumberActivity.class);
        }

        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("from_incoming_call_lock", true);
            context.startActivity(intent);
        }
    }

    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
    }

}
