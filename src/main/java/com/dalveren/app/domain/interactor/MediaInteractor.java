package com.dalveren.app.domain.interactor;

import com.dalveren.app.util.EventBusHelper;

/**
 * The media helper's interactor: holds the event bus that its results go out on.
 */
public class MediaInteractor {
    public EventBusHelper eventBus;

    public MediaInteractor(EventBusHelper eventBus) {
        this.eventBus = eventBus;
    }
}
