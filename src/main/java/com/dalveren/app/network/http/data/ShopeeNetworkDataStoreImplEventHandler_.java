/*
 * Connects the wrapped instance's onFeatureToggleUpdate to the "CCMS_TOGGLE_UPDATE" event on the
 * network bus. register subscribes the one handler held in a field, and unregister removes that
 * same object, so the two calls pair up. registerUI and unregisterUI do nothing.
 */
package com.dalveren.app.network.http.data;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBus.BusType;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;

public final class ShopeeNetworkDataStoreImplEventHandler_ implements IEventHandler {
    /**
     * Each event calls onFeatureToggleUpdate with no arguments, whatever the event carries; the
     * BusEvent's contents are not passed on.
     */
    private final EventBusHandler onFeatureToggleUpdateSubscriber_ = new EventBusHandler() {
        @Override
        public void onEvent(BusEvent busEvent) {
            ShopeeNetworkDataStoreImplEventHandler_.this.instance.onFeatureToggleUpdate();
        }
    };
    private final ShopeeNetworkDataStoreImpl instance;

    public void registerUI() {
    }

    public void unregisterUI() {
    }

    public ShopeeNetworkDataStoreImplEventHandler_(ShopeeNetworkDataStoreImpl shopeeNetworkDataStoreImpl) {
        this.instance = shopeeNetworkDataStoreImpl;
    }

    @Override
    public void register() {
        EventBus.register("CCMS_TOGGLE_UPDATE", this.onFeatureToggleUpdateSubscriber_, BusType.NETWORK_BUS);
    }

    @Override
    public void unregister() {
        EventBus.unregister("CCMS_TOGGLE_UPDATE", this.onFeatureToggleUpdateSubscriber_, BusType.NETWORK_BUS);
    }
}
