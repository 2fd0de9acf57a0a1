package com.dalveren.app.appuser;

import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.ccms.caches.LaunchMonitor.LaunchMonitorCache;

/**
 * The user component's launch monitor part: monitor is the launch monitor's settings (sample rate,
 * white list, launching duration) as the APM config cache holds them.
 */
public final class LaunchMonitorComponent {
    public CcmsApmConfig.LaunchMonitor getMonitor() {
        return LaunchMonitorCache.INSTANCE.load("");
    }
}
