/*
 * Exposes one lazily created TranslationEvents instance, kept in its static field, and sends
 * events to EventBus on the UI bus type.
 */
package com.dalveren.chat.sdk.di.eventbus

import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import com.ixtefen.andriod.appkit.eventbus.TranslationEvents

object UiEventBus {

    val instance: TranslationEvents
        get() {
            synchronized(TranslationEvents::class.java) {
                if (TranslationEvents.instance == null) {
                    TranslationEvents.instance = TranslationEvents()
                }
            }
            return TranslationEvents.instance
        }

    fun postEvent(eventId: String, event: BusEvent) {
        // The bus type is fixed here, so callers cannot pick another bus.
        EventBus.sendEvent(eventId, event, EventBus.BusType.UI_BUS)
    }
}
