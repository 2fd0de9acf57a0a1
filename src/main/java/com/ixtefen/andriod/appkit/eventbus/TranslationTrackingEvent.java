/*
 * Each call to post wraps the inherited field b in a BusEvent and sends it under the tracking
 * event key on the UI bus.
 */
package com.ixtefen.andriod.appkit.eventbus;

import com.airbnb.lottie.model.animatable.n;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;

public final class TranslationTrackingEvent extends n {
    public TranslationTrackingEvent() {
        super(1);
    }

    public void post() {
        EventBus.postEvent("BIZ_CHAT_TRANSLATION_TRACKING_EVENT", new BusEvent(b), EventBus.BusType.UI_BUS);
    }
}
