package com.dalveren.app.application.shopeetask.mmssdk;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.sz.mmsregistry.modules.UserInfoModule2;

/**
 * The MMS SDK's view of the signed-in user: the user id and session token of the app's current
 * user info, read on each call; -1 and null while nobody is signed in.
 */
public final class MmsUserInfoModule implements UserInfoModule2 {
    public final ShopeeApplication app;

    public MmsUserInfoModule(ShopeeApplication app) {
        this.app = app;
    }

    @Override
    public long getUserId() {
        UserInfo userInfo = app.userComponent.getUserInfo();
        return userInfo != null && userInfo.isLoggedIn() ? userInfo.getUserId() : -1L;
    }

    @Override
    public String getToken() {
        UserInfo userInfo = app.userComponent.getUserInfo();
        return userInfo != null && userInfo.isLoggedIn() ? userInfo.getToken() : null;
    }
}
