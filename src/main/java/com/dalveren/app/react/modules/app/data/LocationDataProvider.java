package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.addon.location.proto.GetCachedLocationResponse;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.web.WebRegister;

/**
 * Answers "location" with the location the app's location provider last cached (longitude,
 * latitude, timestamp, relative_time), asking for no new fix.
 */
public final class LocationDataProvider implements DataReader {
    @Override
    public JsonObject get(String methodName) {
        GetCachedLocationResponse cached = ShopeeApplication.getInstance().userComponent.getLocation().getCallback();
        // Before any location is cached the reply is an empty object.
        if (cached == null) {
            return new JsonObject();
        }
        return WebRegister.GSON.toJsonTree(cached).getAsJsonObject();
    }

    @Override
    public boolean containsKey(String methodName) {
        return "location".equals(methodName);
    }
}
