package com.dalveren.app.domain.interactor;

import com.dalveren.app.util.EventBusHelper;

/**
 * The EventInteractor that a web container page's state posts its tracking events through
 * (WebViewComponent builds one for each WebViewState).
 */
public class EventTrackingInteractor extends EventInteractor {
    public EventTrackingInteractor(EventBusHelper eventBusHelper) {
        super(eventBusHelper);
    }

    @Override
    public String getInteractorName() {
        return "EventTrackingInteractor";
    }
}
