package com.dalveren.app.helper;

import com.dalveren.app.domain.interactor.EventInteractor;
import com.dalveren.app.util.EventBusUtil;

/**
 * The presenter of a HelperView: the UI event bus and the interactor that posts its events
 * (WebViewComponent.injectHelper builds one for each view).
 */
public class HelperPresenter {
    public final EventBusUtil eventBus;
    public final EventInteractor eventInteractor;

    public HelperPresenter(EventBusUtil eventBus, EventInteractor eventInteractor) {
        this.eventBus = eventBus;
        this.eventInteractor = eventInteractor;
    }
}
