package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper;
import com.dalveren.app.web.WebRegister;

/**
 * Answers "appInfo" with the app and device data of AppManagerHelper.getAppData, one new snapshot
 * per call, as its JSON fields.
 */
public final class AppInfoDataProvider implements DataReader {
    @Override
    public JsonObject get(String methodName) {
        return WebRegister.GSON.toJsonTree(AppManagerHelper.getAppData()).getAsJsonObject();
    }

    @Override
    public boolean containsKey(String methodName) {
        return "appInfo".equals(methodName);
    }
}
