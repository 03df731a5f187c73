/*
 * Range checks for action ids that log an error through Logger when an id falls outside its bounds
 * in BuildChannel; nothing is thrown and the id is not changed.
 */
package com.baidu.ipcs.das.common;

import com.baidu.ipcs.das.BuildChannel;

public class ActionIdCheckKt {
    public static void checkIncId(int actionId) {
        // Both bounds are exclusive: with incIdMin 100 and incIdMax 200, ids 101 to 199 pass,
        // while 100 and 200 are logged as errors.
        if (actionId <= BuildChannel.incIdMin || actionId >= BuildChannel.incIdMax){
            Logger.error("Das_ActionId", "checkIncId Error:" + actionId);
        }
    }

    public static void checkRepeatId(int actionId) {
        if (actionId <= BuildChannel.repeatIdMin || actionId >= BuildChannel.repeatIdMax){
            Logger.error("Das_ActionId", "checkRepeatId Error:" + actionId);
        }
    }

    public static void checkStateId(int actionId) {
        if (actionId <= BuildChannel.stateIdMin || actionId >= BuildChannel.stateIdMax){
            Logger.error("Das_ActionId", "checkStateId Error:" + actionId);
        }
    }
}
