/*
 * Each call to post wraps the inherited field b in a BusEvent and sends it under the sticky banner
 * key on the network bus, not the UI bus.
 */
package com.ixtefen.andriod.appkit.eventbus;

import com.airbnb.lottie.model.animatable.n;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;

public final class StickyBannerLoadedEvent extends n {
    public StickyBannerLoadedEvent() {
        super(1);
    }

    public void post() {
        EventBus.postEvent("CHAT_SDK_STICKY_BANNER_LOADED", new BusEvent(b), EventBus.BusType.NETWORK_BUS);
    }
}
