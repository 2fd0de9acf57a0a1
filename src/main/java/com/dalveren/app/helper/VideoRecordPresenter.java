package com.dalveren.app.helper;

import com.dalveren.app.domain.interactor.SaveVideoInteractor;
import com.dalveren.app.util.EventBusUtil;

/**
 * The presenter of VideoRecordHelper: the page's event bus and the interactor that saves a
 * recorded video.
 */
public final class VideoRecordPresenter {
    public final EventBusUtil eventBus;
    public final SaveVideoInteractor saveVideoInteractor;

    public VideoRecordPresenter(EventBusUtil eventBus, SaveVideoInteractor saveVideoInteractor) {
        this.eventBus = eventBus;
        this.saveVideoInteractor = saveVideoInteractor;
    }
}
