/*
 * Handles the delayed message that IncomingCallLockReceiver posts when a call goes idle. The
 * message carries the last recorded phone number. Only a message with what 1000 and a non-empty
 * number does anything, and that number goes to the LockManager resolved from LogicRegistry.
 */
package com.evsavel.duprivacylock.systemLock;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evsavel.duprivacylock.AppLockerApplication;
import com.evsavel.duprivacylock.base.AppPreferences;
import com.evsavel.duprivacylock.logic.LogicRegistry;
import com.evsavel.duprivacylock.logic.lock.api.LockManager;

import java.util.ArrayList;
import java.util.List;

final class CallEndHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 1000) {
            String phone_num = (String)msg.obj;
            if(!TextUtils.isEmpty(phone_num)){
                LockManager lockManager = (LockManager) LogicRegistry.getInstance().resolve(LockManager.class);
                boolean flag = lockManager.removeItem(phone_num);
                // The follow-up runs only when removeItem returns true. The number is passed as a
                // one-element list to replaceLockedLists, with null as the second argument, and
                // the phone-show preference is set to true.
                if(flag){
                    List<String> image_name_list = new ArrayList<String>();
                    image_name_list.add(phone_num);
                    lockManager.getFolder(phone_num);
                    lockManager.replaceLockedLists(image_name_list, null);
                    AppPreferences.setPhoneShow(AppLockerApplication.getInstance(), true);
                }
            }
        }
    }
}
