package com.dalveren.app.react.modules.app.data;

import android.os.Build;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.util.DeviceInfo;

/**
 * Answers "deviceInfo" with the device as the user component's device store keeps it (brand,
 * model, OS version, region, language, timezone, network type), read at each call.
 */
public final class DeviceInfoDataProvider implements DataReader {
    @Override
    public JsonObject get(String methodName) {
        DeviceStore deviceStore = ShopeeApplication.getInstance().userComponent.getDeviceStore();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("brand", deviceStore.getBrand());
        jsonObject.addProperty("model", deviceStore.getModel());
        jsonObject.addProperty("brandModel", DeviceInfo.getBrandModelInfo());
        jsonObject.addProperty("osVersion", deviceStore.getOsVersion());
        jsonObject.addProperty("sdkInt", Build.VERSION.SDK_INT);
        jsonObject.addProperty("region", deviceStore.getRegion());
        jsonObject.addProperty("language", deviceStore.getLanguage());
        jsonObject.addProperty("timezone", deviceStore.getTimezone());
        jsonObject.addProperty("networkType", deviceStore.getNetworkType());
        return jsonObject;
    }

    @Override
    public boolean containsKey(String methodName) {
        return "deviceInfo".equals(methodName);
    }
}
