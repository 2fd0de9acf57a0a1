package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.ui.home.helper.StoreHolder;

/**
 * Answers "firstLaunchVariant" with what sets this launch's first-run variant apart: whether the
 * user is new ("isNewUser") and the device store's region ("region").
 */
public final class FirstLaunchVariantBridge implements DataReader {
    public final StoreHolder storeHolder;
    public final UserSession userSession;

    public FirstLaunchVariantBridge(StoreHolder storeHolder, UserSession userSession) {
        this.storeHolder = storeHolder;
        this.userSession = userSession;
    }

    @Override
    public JsonObject get(String methodName) {
        JsonObject result = new JsonObject();
        result.addProperty("isNewUser", userSession.isNewUser());
        result.addProperty("region", storeHolder.store.getRegion());
        return result;
    }

    @Override
    public boolean containsKey(String methodName) {
        return "firstLaunchVariant".equals(methodName);
    }
}
