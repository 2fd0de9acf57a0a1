package com.dalveren.app.helper;

import com.dalveren.app.domain.interactor.UserDataInteractor;
import com.dalveren.app.util.EventBusUtil;

/**
 * The presenter of an AttachmentHelper: it listens on the page's event bus and loads through its
 * user-data interactor.
 */
public final class AttachmentHandler {
    public final EventBusUtil eventBus;
    public final UserDataInteractor interactor;

    public AttachmentHandler(EventBusUtil eventBus, UserDataInteractor interactor) {
        this.eventBus = eventBus;
        this.interactor = interactor;
    }
}
