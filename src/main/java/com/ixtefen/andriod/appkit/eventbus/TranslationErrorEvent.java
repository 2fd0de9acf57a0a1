/*
 * Each call to post wraps the inherited field b in a BusEvent and sends it under the translation
 * error key on the UI bus.
 */
package com.ixtefen.andriod.appkit.eventbus;

import com.airbnb.lottie.model.animatable.n;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;

public final class TranslationErrorEvent extends n {
    public TranslationErrorEvent() {
        super(1);
    }

    public void post() {
        EventBus.postEvent("REPORT_BIZ_CHAT_TRANSLATION_ERROR", new BusEvent(b), EventBus.BusType.UI_BUS);
    }
}
