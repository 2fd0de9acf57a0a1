package com.dalveren.app.domain.interactor;

import com.dalveren.app.util.EventBusHelper;

/**
 * The interactor a video-record presenter saves recorded videos through; it posts the outcome on
 * the user's event bus.
 */
public final class SaveVideoInteractor {
    public final EventBusHelper eventBus;

    public SaveVideoInteractor(EventBusHelper eventBus) {
        this.eventBus = eventBus;
    }
}
