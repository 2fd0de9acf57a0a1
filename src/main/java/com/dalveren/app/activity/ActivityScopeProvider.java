package com.dalveren.app.activity;

import com.dalveren.app.util.EventBusHelper;
import com.ixtefen.andriod.appkit.eventbus.AppEventBus;

/**
 * The scope that page events of the user's activities are sent in: the app's event bus, whose
 * named events (such as pageDidMountEvent) the page processors send.
 */
public final class ActivityScopeProvider {
    public final AppEventBus scope;

    public ActivityScopeProvider() {
        this.scope = EventBusHelper.getBus();
    }
}
