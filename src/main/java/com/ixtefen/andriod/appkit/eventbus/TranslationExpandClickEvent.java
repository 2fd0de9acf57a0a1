/*
 * Each call to post wraps the inherited field b in a BusEvent and sends it under the expand click
 * key on the UI bus.
 */
package com.ixtefen.andriod.appkit.eventbus;

import com.airbnb.lottie.model.animatable.n;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;

public final class TranslationExpandClickEvent extends n {
    public TranslationExpandClickEvent() {
        super(1);
    }

    public void post() {
        EventBus.postEvent("BIZ_CHAT_TRANSLATION_EXPAND_CLICK", new BusEvent(b), EventBus.BusType.UI_BUS);
    }
}
