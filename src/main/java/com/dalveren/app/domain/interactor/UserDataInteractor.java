package com.dalveren.app.domain.interactor;

import com.dalveren.app.util.EventBusHelper;

/**
 * The user-data interactor of an attachment helper (AttachmentHandler): it posts what it loads on
 * the user's event bus.
 */
public final class UserDataInteractor {
    public final EventBusHelper eventBus;

    public UserDataInteractor(EventBusHelper eventBus) {
        this.eventBus = eventBus;
    }
}
