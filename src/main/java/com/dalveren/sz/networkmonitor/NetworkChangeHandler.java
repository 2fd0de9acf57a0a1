/*
 * Connectivity listener added by the service constructor; once the service is initialized, a
 * network becoming available triggers a rate-limited check through doFreqCheck.
 */
package com.dalveren.sz.networkmonitor;

import com.dalveren.sz.networkmonitor.util.NetworkLogger;

public final class NetworkChangeHandler implements com.dalveren.sz.networkmonitor.netchange.NetworkChangeListener {
    public final NetworkMonitorService service;

    public NetworkChangeHandler(NetworkMonitorService service) {
        this.service = service;
    }

    @Override
    public final void onNetworkChange(boolean isAvailable) {
        NetworkLogger.logDebug("NetworkMonitorProvider", "onNetworkChange " + isAvailable);
        // Broadcasts can arrive before InitTask sets initialized, so those are only logged; a lost
        // connection never starts a check.
        if (!service.initialized) {
            NetworkLogger.logDebug("NetworkMonitorProvider", "onNetworkChange but service not init");
            return;
        }
        if (isAvailable) {
            NetworkMonitorService.doFreqCheck(service);
        }
    }
}
