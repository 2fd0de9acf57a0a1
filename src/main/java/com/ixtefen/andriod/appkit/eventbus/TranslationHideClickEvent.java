/*
 * Each call to post wraps the inherited field b in a BusEvent and sends it under the hide click
 * key on the UI bus.
 */
package com.ixtefen.andriod.appkit.eventbus;

import com.airbnb.lottie.model.animatable.n;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;

public final class TranslationHideClickEvent extends n {
    public TranslationHideClickEvent() {
        super(1);
    }

    public void post() {
        EventBus.postEvent("BIZ_CHAT_TRANSLATION_HIDE_CLICK", new BusEvent(b), EventBus.BusType.UI_BUS);
    }
}
