package com.dalveren.app.helper;

import com.dalveren.app.util.EventBusUtil;

/**
 * The media helper's presenter: the screen's event bus and the media interactor.
 */
public class MediaHelperPresenter {
    public EventBusUtil uiEventBus;

    public com.dalveren.app.domain.interactor.MediaInteractor interactor;

    public MediaHelperPresenter(EventBusUtil uiEventBus, com.dalveren.app.domain.interactor.MediaInteractor interactor) {
        this.uiEventBus = uiEventBus;
        this.interactor = interactor;
    }
}
