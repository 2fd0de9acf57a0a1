/*
 * Builds a Luna request from the React and app version codes, the last login device and the given
 * JSON body. It runs the request through the client and wraps the returned text in a LunaResponse.
 */
package com.dalveren.app.util.luna;

import com.google.gson.JsonObject;
import com.lib.sdk.luna.LunaClient;
import com.lib.sdk.luna.LunaRequest;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper;
import com.dalveren.app.util.UrlHelper;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public final class LunaRequestHelper {
    @NotNull
    public static LunaResponse fetchLunaResult(@NotNull JsonObject jsonObject) {
        Pattern urlPattern = UrlHelper.URL_PATTERN;
        String str;
        try {
            DeviceStore deviceStore = ShopeeApplication.getInstance().userComponent.getDeviceStore();
            int appVersion = Integer.parseInt(AppManagerHelper.getAppVersion());
            int versionCode = Integer.parseInt(ReactManager.getInstance().getVersionCode());
            String lastLoginDevice = deviceStore.getLastLoginDevice();
            str = LunaClient.getInstance(ShopeeApplication.getInstance()).execute(new LunaRequest(versionCode, appVersion, "0", 0, lastLoginDevice, jsonObject));
        } catch (Exception unused) {
            str = "";
        }
        return new LunaResponse(str);
    }
}
