package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataWriter;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.web.WebRegister;

/**
 * Writes "userInfo": the profile fields a page changed (username, nickname, avatarUrl, email, the
 * names UserInfoDataProvider reads back) into the user component's session store, which is then
 * saved. Fields left out of the body keep their stored values; the reply is the session as now
 * stored.
 */
public final class SessionDataUpdater implements DataWriter {
    @Override
    public JsonObject update(String data) {
        UserSession userSession = ShopeeApplication.getInstance().userComponent.getUserStore();
        JsonObject body = WebRegister.GSON.fromJson(data, JsonObject.class);
        if (body != null) {
            String username = stringField(body, "username");
            if (username != null) {
                userSession.updateUsername(username);
            }
            String nickname = stringField(body, "nickname");
            if (nickname != null) {
                userSession.updateNickname(nickname);
            }
            String avatarUrl = stringField(body, "avatarUrl");
            if (avatarUrl != null) {
                userSession.updateAvatarUrl(avatarUrl);
            }
            String email = stringField(body, "email");
            if (email != null) {
                userSession.updateEmailAddress(email);
            }
            userSession.save();
        }
        JsonObject result = new JsonObject();
        result.addProperty("username", userSession.getUsername());
        result.addProperty("nickname", userSession.getNickname());
        result.addProperty("avatarUrl", userSession.getAvatarUrl());
        result.addProperty("email", userSession.getEmail());
        return result;
    }

    private static String stringField(JsonObject body, String name) {
        JsonElement element = body.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    @Override
    public boolean containsKey(String key) {
        return "userInfo".equals(key);
    }
}
