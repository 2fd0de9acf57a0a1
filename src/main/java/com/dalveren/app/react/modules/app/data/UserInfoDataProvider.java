package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.UserSession;

/**
 * Answers "userInfo" with the signed-in user of the user component's session store: whether one
 * is logged in and, when so, the account's names, avatar and flags, read at each call.
 */
public final class UserInfoDataProvider implements DataReader {
    @Override
    public JsonObject get(String methodName) {
        UserSession userSession = ShopeeApplication.getInstance().userComponent.getUserStore();
        JsonObject jsonObject = new JsonObject();
        boolean loggedIn = userSession.isLoggedIn();
        jsonObject.addProperty("isLoggedIn", loggedIn);
        // Without a signed-in user only "isLoggedIn" is sent.
        if (loggedIn) {
            jsonObject.addProperty("username", userSession.getUsername());
            jsonObject.addProperty("nickname", userSession.getNickname());
            jsonObject.addProperty("avatarUrl", userSession.getAvatarUrl());
            jsonObject.addProperty("email", userSession.getEmail());
            jsonObject.addProperty("phone", userSession.getPhone());
            jsonObject.addProperty("isNewUser", userSession.isNewUser());
            jsonObject.addProperty("isPhoneBound", userSession.isPhoneBound());
            jsonObject.addProperty("hasShop", userSession.hasShop());
        }
        return jsonObject;
    }

    @Override
    public boolean containsKey(String methodName) {
        return "userInfo".equals(methodName);
    }
}
