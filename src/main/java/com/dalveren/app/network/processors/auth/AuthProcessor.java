package com.dalveren.app.network.processors.auth;

import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * What the auth response handling works with: the session, the event bus, the user's info and the
 * login store. The user component builds a new one on every call (getBaseProcessor).
 */
public final class AuthProcessor {
  public final UserSession userSession;
  public final EventBusHelper eventBus;
  public final UserInfo userInfo;
  public final UserLoginStore loginStore;

  public AuthProcessor(
      UserSession userSession, EventBusHelper eventBus, UserInfo userInfo, UserLoginStore loginStore) {
    this.userSession = userSession;
    this.eventBus = eventBus;
    this.userInfo = userInfo;
    this.loginStore = loginStore;
  }
}
