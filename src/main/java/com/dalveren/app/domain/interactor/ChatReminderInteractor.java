package com.dalveren.app.domain.interactor;

import com.dalveren.app.data.store.AppDataStore;
import com.dalveren.app.util.EventBusHelper;

/**
 * The chat reminder interactor the user component hands out (getCommonInteractor): the event bus it
 * posts on and the app's data store it reads, built new on every call.
 */
public final class ChatReminderInteractor {
    /** How long apart two chat reminders are, in milliseconds. */
    public static final long REMINDER_INTERVAL = 24L * 60 * 60 * 1000;

    public final EventBusHelper eventBus;
    public final AppDataStore dataStore;

    public ChatReminderInteractor(EventBusHelper eventBus, AppDataStore dataStore) {
        this.eventBus = eventBus;
        this.dataStore = dataStore;
    }
}
