/*
 * Reads a per-feature boolean from a fixed config namespace and logs the result. Any exception
 * yields false, not the caller's default value.
 */
package com.dalveren.app.apm.toggle;

import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.luban.base.logger.LLog;

public final class ApmToggleConfig {
    public static boolean isToggleEnabled(CcmsConfigManager ccmsConfigManager, String feature, boolean defaultValue) {
        try {
            boolean enabled = ccmsConfigManager.getBooleanConfig("spp_apm-android-toggle", feature, defaultValue);
            LLog.INSTANCE.info("LuBanMgr_LuBanToggleDataConvert", "Get apm-android-toggle config for " + feature + ", result: " + enabled);
            return enabled;
        } catch (Throwable th) {
            LLog.INSTANCE.print("LuBanMgr_LuBanToggleDataConvert", "Get apm-android-toggle config for " + feature + " Exception,", th);
            return false;
        }
    }
}
