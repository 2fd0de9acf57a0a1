package com.dalveren.app.domain.interactor;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.dalveren.app.util.EventBusHelper;

/**
 * Posts one bus event, off the main thread: the caller sets eventName (and event, the payload)
 * and then executes it. With no name set it posts nothing. WebViewComponent builds one for each
 * helper presenter.
 */
public class EventInteractor extends AbstractInteractor {
    public String eventName;
    public BusEvent event;

    public EventInteractor(EventBusHelper eventBusHelper) {
        super(eventBusHelper);
    }

    @Override
    public String getInteractorName() {
        return "EventInteractor";
    }

    @Override
    public void doWork() {
        if (eventName != null) {
            EventBusHelper.post(eventName, event);
        }
    }
}
