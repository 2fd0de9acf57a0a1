/*
 * Keeps process-wide counts of named events in a static map and sends them as custom metric events
 * when the application-destroyed callback fires. countEvent and its alias collect raise a name's
 * count. onApplicationDestroyed reports every name with its count, reports the two pending
 * integers as one more event, then empties the map and zeroes both integers.
 */
package com.dalveren.app.application.lifecycle.listeners;

import android.app.Activity;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.apm.custom.CustomApiProvider;
import com.dalveren.luban.api.custom.CustomMetricRecorder;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;

import java.util.HashMap;
import java.util.Map;

public final class LifecycleEventCounter extends ActivityLifecycleHook.NoOpActivityLifecycleHook {
    /**
     * Maps an event name to how many times it was counted since the last reset; static, so every
     * caller shares one map.
     */
    public static final HashMap<String, Integer> counters = new HashMap<>();
    public static int pendingAux;
    public static int pendingTotal;

    /**
     * Raises the count for a name, so three calls with the same name leave it at 3; an exception
     * is logged and never reaches the caller.
     */
    public static void countEvent(String str) {
        try {
            HashMap<String, Integer> hashMap = counters;
            if (hashMap.containsKey(str)) {
                Integer num = hashMap.get(str);
                // A key mapped to null is not incremented; it falls through and is reset to 1
                // below, the same as an absent key.
                if (num != null) {
                    hashMap.put(str, Integer.valueOf(num.intValue() + 1));
                    return;
                }
            }
            hashMap.put(str, 1);
        } catch (Exception e) {
            SpLoggerHelper.INSTANCE.logThrowable(e);
        }
    }

    /**
     * countEvent under the name the web page's usage collection calls.
     */
    public static void collect(String str) {
        countEvent(str);
    }

    @Override // com.ixbevo.merge_common.services.ActivityLifecycleHook.NoOpActivityLifecycleHook
    public final void onApplicationDestroyed(ShopeeApplication shopeeApplication, Activity activity) {
        try {
            // Reporting and resetting happen only when androidx.appcompat.WebViewUsageSwitches.p is set; otherwise
            // counts keep building across destroys.
            if (androidx.appcompat.WebViewUsageSwitches.p) {
                if (!counters.isEmpty()) {
                    for (Map.Entry<String, Integer> entry : counters.entrySet()) {
                        LuBanMgr.getCustomTracker().getClass();
                        // Each entry becomes its own event 9041, with the name as text and the
                        // count as value; a null recorder skips only that entry.
                        CustomMetricRecorder newEvent = CustomApiProvider.getApi().newEvent(9041);
                        if (newEvent != null) {
                            newEvent.recordText(entry.getKey());
                            newEvent.recordValue(entry.getValue().intValue());
                            newEvent.start();
                        }
                    }
                }
                // The two pending values go out together in one event, pendingTotal recorded
                // before pendingAux, unless both are zero.
                if (!(pendingTotal == 0 && pendingAux == 0)) {
                    LuBanMgr.getCustomTracker().getClass();
                    CustomMetricRecorder newEvent2 = CustomApiProvider.getApi().newEvent(9041);
                    if (newEvent2 != null) {
                        newEvent2.recordValue(pendingTotal);
                        newEvent2.recordValue(pendingAux);
                        newEvent2.start();
                    }
                }
                // Clearing runs even for entries whose recorder was null, so their counts are
                // dropped; an exception earlier in the block skips this reset and keeps every
                // count.
                counters.clear();
                pendingTotal = 0;
                pendingAux = 0;
            }
        } catch (Exception e) {
            SpLoggerHelper.INSTANCE.logThrowable(e);
        }
    }
}
