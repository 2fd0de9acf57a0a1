/*
 * Tells the bridge that MD5-based image loading is supported, always returning
 * {"isMD5ImageLoadingSupported": true}, whatever the argument.
 */
package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;

public final class MD5ImageLoadingProvider implements DataReader {
    @Override
    public JsonObject get(String methodName) {
        JsonObject result = new JsonObject();
        result.addProperty("isMD5ImageLoadingSupported", true);
        return result;
    }

    @Override
    public boolean containsKey(String methodName) {
        return "isMD5ImageLoadingSupported".equals(methodName);
    }
}
