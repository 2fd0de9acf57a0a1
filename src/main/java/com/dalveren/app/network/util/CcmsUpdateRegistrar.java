/*
 * Ties the forced-HTTPS host loader to config updates. register subscribes a listener to the
 * ON_CCMS_UPDATE event on the network bus, and each such event reloads the forced-HTTPS hosts.
 * unregister removes that same listener.
 */
package com.dalveren.app.network.util;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
public final class CcmsUpdateRegistrar implements IEventHandler {
    public final EventBusHandler listener;
    public final ForceHttpsHostsLoader forceHttpsConfig;

    public CcmsUpdateRegistrar(ForceHttpsHostsLoader forceHttpsConfig) {
        // The single listener instance is kept in a field so that unsubscribe is given the same
        // object that was registered.
        EventBusHandler listener = new EventBusHandler() {
            @Override
            public void onEvent(BusEvent event) {
                forceHttpsConfig.updateForceHttpsHosts();
            }
        };
        this.forceHttpsConfig = forceHttpsConfig;
        this.listener = listener;
    }

    @Override
    public void register() {
        EventBus.subscribe("ON_CCMS_UPDATE", this.listener, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public void unregister() {
        EventBus.unsubscribe("ON_CCMS_UPDATE", this.listener, EventBus.BusType.NETWORK_BUS);
    }
}
