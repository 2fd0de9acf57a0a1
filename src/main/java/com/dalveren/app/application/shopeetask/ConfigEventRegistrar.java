/*
 * Subscribes two network-bus handlers that copy the current feature toggles into a
 * LaunchConfigStore whenever a CCMS toggle or feature-toggle update event arrives.
 * LaunchConfigStore builds this registrar and calls register from its own constructor. register
 * and unregister pass the same final handler objects, so unregister removes exactly what register
 * added.
 */
package com.dalveren.app.application.shopeetask;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.application.ShopeeApplication;

public final class ConfigEventRegistrar implements IEventHandler {
    public final EventBusHandler ccmsListener = new EventBusHandler() {
        @Override // com.ixtefen.android.appkit.eventbus.EventBusHandler
        public final void onEvent(BusEvent busEvent) {
            // Any exception from the sync is swallowed so a failure never propagates into the bus
            // dispatch.
            try {
                ConfigEventRegistrar.this.store.syncFeatureToggles();
            } catch (Exception unused) {
            }
        }
    };
    public final EventBusHandler featureToggleListener = new EventBusHandler() {
        @Override // com.ixtefen.android.appkit.eventbus.EventBusHandler
        public final void onEvent(BusEvent busEvent) {
            try {
                // The feature-toggle handler also reads the timing utility after syncing, inside
                // the same swallowing try block.
                ConfigEventRegistrar.this.store.syncFeatureToggles();
                ShopeeApplication.getInstance().userComponent.getTimingUtil().delegate.getClass();
            } catch (Exception unused) {
            }
        }
    };
    /**
     * Handlers reach the store through the outer instance; it is assigned in the constructor,
     * before register can subscribe them.
     */
    public final LaunchConfigStore store;

    public ConfigEventRegistrar(LaunchConfigStore launchConfigStore) {
        this.store = launchConfigStore;
    }

    @Override // com.ixtefen.android.appkit.eventbus.IEventHandler
    public final void register() {
        EventBus.subscribe("CCMS_TOGGLE_UPDATE", this.ccmsListener, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("ON_FEATURE_TOGGLE_UPDATE", this.featureToggleListener, EventBus.BusType.NETWORK_BUS);
    }

    @Override // com.ixtefen.android.appkit.eventbus.IEventHandler
    public final void unregister() {
        EventBus.unsubscribe("CCMS_TOGGLE_UPDATE", this.ccmsListener, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("ON_FEATURE_TOGGLE_UPDATE", this.featureToggleListener, EventBus.BusType.NETWORK_BUS);
    }
}
