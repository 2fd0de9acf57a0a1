package com.dalveren.app.network.processors.order;

import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * What the order response handling works with: the session, the user's info and the login store.
 * The user component builds a new one on every call (getOrderProcessor).
 */
public final class OrderProcessor {
  public final UserSession userSession;
  public final UserInfo userInfo;
  public final UserLoginStore loginStore;

  public OrderProcessor(UserSession userSession, UserInfo userInfo, UserLoginStore loginStore) {
    this.userSession = userSession;
    this.userInfo = userInfo;
    this.loginStore = loginStore;
  }
}
