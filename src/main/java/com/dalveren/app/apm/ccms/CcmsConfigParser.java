/*
 * Reads one key's JSON string from the spp_apm-android namespace of the config manager and
 * deserializes it with the shared Gson into the requested class; each failure is logged and
 * reported as null rather than thrown.
 */
package com.dalveren.app.apm.ccms;

import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.app.web.WebRegister;
import com.dalveren.luban.base.logger.LLog;

import kotlin.text.StringsKt;

public final class CcmsConfigParser {

    public static Object parseConfig(CcmsConfigManager configManager, String key, Class type) {
        String configStr = "";
        try {
            String result = configManager.getString("spp_apm-android", key, "");
            LLog.INSTANCE.info("LuBanMgr_LuBanCcmsDataConvert", "Get apm-android config for " + key + ", result json:\n" + result);
            configStr = result;
        } catch (Throwable e) {
            LLog.INSTANCE.print("LuBanMgr_LuBanCcmsDataConvert", "Get apm-android config for " + key + " Exception,", e);
        }
        // A read that threw leaves configStr empty, so read errors and absent keys both return
        // null here.
        if (configStr == null || StringsKt.isBlank(configStr)) {
            return null;
        }
        Object configObj = null;
        try {
            configObj = WebRegister.GSON.fromJson(configStr, type);
        } catch (Throwable e) {
            LLog.INSTANCE.print("LuBanMgr_LuBanCcmsDataConvert", "Parse apm-android config for " + key + " fail.", e);
        }

        return configObj;
    }
}
