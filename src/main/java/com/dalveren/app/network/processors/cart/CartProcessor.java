package com.dalveren.app.network.processors.cart;

import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * The user component's cart response dependencies: the session, the user's info and the login
 * store, handed on together.
 */
public final class CartProcessor {
    public final UserSession userSession;
    public final UserInfo userInfo;
    public final UserLoginStore userLoginStore;

    public CartProcessor(UserSession userSession,
            UserInfo userInfo,
            UserLoginStore userLoginStore) {
        this.userSession = userSession;
        this.userInfo = userInfo;
        this.userLoginStore = userLoginStore;
    }
}
