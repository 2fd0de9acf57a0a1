/*
 * Builds an AppInfo2 for the SDK by filling an AppInfo2.AppInfoBuilder from app helpers, the
 * AppsFlyer tracker, Android Build fields, device info and the React manager, then handing the
 * builder to the AppInfo2 constructor. Environment, country, debug flag and base URL are fixed
 * values; the other fields are read again on every call.
 */
package com.dalveren.app.sdk.modules;

import android.os.Build;

import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper;
import com.dalveren.app.util.AppConfig;
import com.dalveren.app.util.DeviceInfo;
import com.dalveren.app.util.appsFlyers.AppsFlyerTracker;
import com.dalveren.sdk.modules.app.application.AppInfo2;
import com.dalveren.sdk.modules.app.application.ApplicationModule2;

import java.util.List;

/**
 * SDK {@link ApplicationModule2} implementation that builds {@link AppInfo2} from app state.
 */
public final class AppInfoProvider2 implements ApplicationModule2 {

    /**
     * Each call starts from a new builder, so no state is shared between results.
     */
    public final AppInfo2 createAppInfo() {
        AppInfo2.AppInfoBuilder builder = new AppInfo2.AppInfoBuilder();
        // appVersion
        builder.appVersion = AppManagerHelper.getAppVersion();
        // deviceId
        builder.deviceId = AppManagerHelper.getDeviceId2();
        // sessionToken
        builder.sessionToken = AppManagerHelper.getSessionToken();
        // appsflyerUid
        builder.appsflyerUid = AppsFlyerTracker.appsFlyerUid.getValue();
        // environment
        builder.environment = "live";
        // country
        builder.country = "VN";
        builder.region = AppManagerHelper.getRegion();
        // The API level goes in as a decimal string, e.g. API level 33 becomes "33" rather than a
        // release name.
        builder.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        builder.brandModel = DeviceInfo.getInstance().getBrandModelInfo();
        builder.manufacturer = Build.MANUFACTURER;
        builder.model = Build.MODEL;
        builder.isDebugBuild = false;
        List<String> supportedLanguages = AppConfig.supportedLanguages;
        builder.baseUrl = "https://store.example/";
        builder.reactHost = ReactManager.getInstance().getReactHost();
        return new AppInfo2(builder);
    }
}
