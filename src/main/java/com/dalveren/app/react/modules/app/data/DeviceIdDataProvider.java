package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper;

/**
 * Answers "deviceId" with the device id of the user component's device store.
 */
public final class DeviceIdDataProvider implements DataReader {
    @Override
    public JsonObject get(String methodName) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("deviceId", AppManagerHelper.getDeviceId2());
        return jsonObject;
    }

    @Override
    public boolean containsKey(String methodName) {
        return "deviceId".equals(methodName);
    }
}
