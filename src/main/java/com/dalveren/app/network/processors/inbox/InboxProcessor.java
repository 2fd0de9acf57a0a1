package com.dalveren.app.network.processors.inbox;

import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * The user component's inbox response dependencies: the user's info, the event bus, the launch
 * flags holder, the session and the login store, handed on together.
 */
public final class InboxProcessor {
    public final UserInfo userInfo;
    public final EventBusHelper eventBus;
    public final androidx.browser.customtabs.SplashLaunchFlags launchFlags;
    public final UserSession userSession;
    public final UserLoginStore userLoginStore;

    public InboxProcessor(UserInfo userInfo,
            EventBusHelper eventBus,
            androidx.browser.customtabs.SplashLaunchFlags launchFlags,
            UserSession userSession,
            UserLoginStore userLoginStore) {
        this.userInfo = userInfo;
        this.eventBus = eventBus;
        this.launchFlags = launchFlags;
        this.userSession = userSession;
        this.userLoginStore = userLoginStore;
    }
}
