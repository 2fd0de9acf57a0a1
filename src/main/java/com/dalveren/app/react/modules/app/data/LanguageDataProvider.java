package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper;

/**
 * Answers "language" with the app language kept in the device store (AppManagerHelper.getRegion
 * returns that language).
 */
public final class LanguageDataProvider implements DataReader {
    @Override
    public JsonObject get(String methodName) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("language", AppManagerHelper.getRegion());
        return jsonObject;
    }

    @Override
    public boolean containsKey(String methodName) {
        return "language".equals(methodName);
    }
}
