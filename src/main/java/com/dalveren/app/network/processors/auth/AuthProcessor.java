package com.dalveren.app.network.processors.auth;

import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * The user component's auth response dependencies: the session, the event bus, the user's info and
 * the login store, handed on together.
 */
public final class AuthProcessor {
    public final UserSession userSession;
    public final EventBusHelper eventBus;
    public final UserInfo userInfo;
    public final UserLoginStore userLoginStore;

    public AuthProcessor(UserSession userSession,
            EventBusHelper eventBus,
            UserInfo userInfo,
            UserLoginStore userLoginStore) {
        this.userSession = userSession;
        this.eventBus = eventBus;
        this.userInfo = userInfo;
        this.userLoginStore = userLoginStore;
    }
}
