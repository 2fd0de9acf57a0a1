package com.dalveren.app.domain.interactor;

import com.dalveren.app.util.EventBusHelper;

/**
 * Saves a recorded video for VideoRecordPresenter; its results go out on the app's event bus.
 */
public final class SaveVideoInteractor {
    public final EventBusHelper eventBus;

    public SaveVideoInteractor(EventBusHelper eventBus) {
        this.eventBus = eventBus;
    }
}
