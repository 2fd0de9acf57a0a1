/*
 * Schedules the next periodic detection by posting a fresh CheckTask on the service's main-thread
 * handler. The delay is the frequency model's interval, or 900000 ms (15 minutes) when no model is
 * loaded yet.
 */
package com.dalveren.sz.networkmonitor;

import com.dalveren.sz.networkmonitor.api.ConfigUpdateListener;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

public final class ConfigRefresher implements ConfigUpdateListener {
    public final NetworkMonitorService service;

    public ConfigRefresher(NetworkMonitorService service) {
        this.service = service;
    }

    public final void scheduleConfigUpdate() {
        NetworkLogger.logDebug("NetworkMonitorProvider", "configUpdate " + ((service.netDataManager.frequencyModel != null) ? service.netDataManager.frequencyModel.getTimeInterval(): 900000L));
        service.mainHandler.postDelayed(service.new CheckTask(), (service.netDataManager.frequencyModel != null) ? service.netDataManager.frequencyModel.getTimeInterval(): 900000L);
    }
}
