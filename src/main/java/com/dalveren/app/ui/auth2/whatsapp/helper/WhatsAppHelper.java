/*
 * Static helpers for the messaging-app login entry: a process-wide atomic flag that starts false,
 * and checkEntryPoint, which posts the check-entry-point event with an empty payload on the app
 * event bus so subscribers can decide whether to show the entry.
 */
package com.dalveren.app.ui.auth2.whatsapp.helper;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.EventBusHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WhatsAppHelper {
    public static final int DEFAULT_VALUE;
    public static final AtomicBoolean state;

    static {
        DEFAULT_VALUE = 0;
        state = new AtomicBoolean(false);
    }

    public static void checkEntryPoint() {
        EventBusHelper eventBus = ShopeeApplication.getInstance().userComponent.eventBus();
        BusEvent event = new BusEvent();
        eventBus.getClass();
        EventBusHelper.post("WHATSAPP_CHECK_ENTRY_POINT", event);
    }
}
