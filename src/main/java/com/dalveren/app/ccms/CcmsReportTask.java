/*
 * Sends collected CCMS point logs when the application is destroyed, and only when the launch
 * preferences' "ccms_report" flag is on. It extends a no-op lifecycle hook, so this is the only
 * callback it reacts to. The config manager's point logs are serialized to JSON and recorded as a
 * text custom event with id 9043. The list is then cleared, and the JSON is logged once CcmsConfig
 * is initialized.
 */
package com.dalveren.app.ccms;

import android.app.Activity;
import android.content.SharedPreferences;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.apm.custom.CustomApiProvider;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.shopeetask.LaunchConfigStore;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.app.web.WebRegister;
import com.dalveren.ccms.CcmsConfig;
import com.dalveren.ccms.util.CcmsLog;
import com.dalveren.luban.api.custom.CustomMetricRecorder;
import com.dalveren.luban.module.custom.data.CustomDataBuffer;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class CcmsReportTask extends ActivityLifecycleHook.NoOpActivityLifecycleHook {

    @Override
    public final void onApplicationDestroyed(@NotNull ShopeeApplication application, @NotNull Activity activity) {
        CcmsConfigManager ccms = ShopeeApplication.getInstance().userComponent.getCcmsConfig();

        boolean isCcmsReport= false;

        // A failure to read the preferences is logged, and the flag keeps its false default, so
        // nothing is reported.
        try {
            SharedPreferences preferences = LaunchConfigStore.getInstance(ShopeeApplication.getInstance()).prefs;
            if (preferences != null) {
                isCcmsReport = preferences.getBoolean("ccms_report", false);
            }
        } catch (Exception e) {
            CcmsLog.error("CcmsConfigManager", Arrays.toString(e.getStackTrace()));
        }
        // reporting only runs when the "ccms_report" flag is set
        if (!isCcmsReport) {
            return;
        }

        // An empty list sends no event, so no event is ever sent with an empty JSON body.
        if (ccms.pointLogs.size() > 0) {
            try {
                final String pointJson = WebRegister.serializer.toJson(ccms.pointLogs);
                LuBanMgr.getInstance();
                CustomMetricRecorder event = CustomApiProvider.getApi().newEvent(9043);
                if (event != null) {
                    CustomDataBuffer data = event.recordText(pointJson);
                    if (data != null) {
                        data.start();
                    }
                }
                // reset
                ccms.pointLogs.clear();
                if (CcmsConfig.initialized) {
                    CcmsLog.info("reportPoint", pointJson);
                }
            } catch (Exception ignore) {
            }
        }
    }
}
