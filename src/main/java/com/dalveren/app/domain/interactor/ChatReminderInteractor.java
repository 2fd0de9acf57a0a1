package com.dalveren.app.domain.interactor;

import com.dalveren.app.data.store.AppDataStore;
import com.dalveren.app.util.EventBusHelper;

/**
 * The chat reminder's interactor: the event bus it posts on and the app's global store it keeps
 * its state in. REMINDER_INTERVAL is the time between two reminders, in milliseconds.
 */
public final class ChatReminderInteractor {
    /** One day. */
    public static final long REMINDER_INTERVAL = 24L * 60 * 60 * 1000;

    public final EventBusHelper eventBus;
    public final AppDataStore globalStore;

    public ChatReminderInteractor(EventBusHelper eventBus, AppDataStore globalStore) {
        this.eventBus = eventBus;
        this.globalStore = globalStore;
    }
}
