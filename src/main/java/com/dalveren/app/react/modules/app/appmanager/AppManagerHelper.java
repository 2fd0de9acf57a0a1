/*
 * Gathers device, build and account details into one AppInfo2 snapshot. getAppData is the entry
 * point: it calls the other static getters here for version, device id, fingerprint, language and
 * RAM, and reads the rest from platform Build values, the application's device and launch stores
 * and tracker singletons. The snapshot is rebuilt on each call. Environment, country, client name
 * and server addresses are fixed values written in directly.
 */
package com.dalveren.app.react.modules.app.appmanager;

import app.text.MessageFormatter;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalveren.addon.application.proto.AppInfo2;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.AppConfig;
import com.dalveren.app.util.DeviceInfo;
import com.dalveren.app.util.appsFlyers.AppsFlyerTracker;
import com.dalveren.protocol.action.AppType;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.shopeetracker.ShopeeTracker;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public final class AppManagerHelper extends ModuleHelper {

    public static AppInfo2 getAppData() {
        Logger2.e("AppManagerHelper", "getAppData with shopeeTracker mmpId: " + ShopeeTracker.getInstance().getMMPID());

        AppInfo2.AppInfoBuilder builder = new AppInfo2.AppInfoBuilder();
        // Compact version from getAppVersion, e.g. 5.49.05 becomes 54905.
        builder.appVersion = AppManagerHelper.getAppVersion();
        builder.appDeviceId = AppManagerHelper.getDeviceId2();
        // Sent as the Base64 text from getSessionToken rather than as raw bytes.
        builder.appDeviceFingerprint = AppManagerHelper.getSessionToken();
        builder.appEnvironment = "live";
        builder.appCountry = "VN";
        builder.appLanguage = AppManagerHelper.getRegion();
        builder.appOSVersion = String.valueOf(Build.VERSION.SDK_INT);
        builder.appDeviceName = DeviceInfo.getInstance().getBrandModelInfo();
        builder.appsFlyerDeviceId = AppsFlyerTracker.appsFlyerUid.getValue();
        builder.mmpId = ShopeeTracker.getInstance().getMMPID();
        builder.customWebServer = "";
        builder.brand = Build.MANUFACTURER;
        builder.model = Build.MODEL;
        builder.isInternalBuild = false;
        // Total RAM in kB, or -1 if /proc/meminfo could not be read.
        builder.deviceRamSize = getTotalMemory();
        builder.clientName = "SHOPEE_PAY_USER";
        builder.isFirstLaunch = ShopeeApplication.getInstance().userComponent.launchStore().isFirstLaunch();
        // Two-step fallback: first the device store's hardware id, then the telephony id; if both
        // fail the field stays empty.
        String deviceId = "";
        try {
            deviceId = ShopeeApplication.getInstance().userComponent.deviceStore().getHardwareDeviceId();
        } catch (Throwable t) {
            // The store failure is reported as non-fatal before the fallback runs.
            LuBanMgr.getNonFatalTracker().report(t);
            try {
                TelephonyManager telephonyManager = (TelephonyManager) ShopeeApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception e2) {
                // Do nothing
            }
        }
        builder.bcaxoWidgetDeviceId = deviceId;
        builder.isDebug = false;

        List<String> supportedLanguages = AppConfig.supportedLanguages;

        builder.urlBase = "https://mall.market.example/";

        builder.imageServer = "https://cdn.market.example/file/";
        builder.appType = AppType.APP_TYPE_SHOPEEPAY_USER.getValue();
        String deviceUserName;
        // DEVICE_NAME, the name the user gave the device, exists only from API 25 (N_MR1); older
        // releases get manufacturer and model joined by a space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            deviceUserName = Settings.Global.getString(ShopeeApplication.instance.getContentResolver(), Settings.Global.DEVICE_NAME);
        } else {
            deviceUserName = Build.MANUFACTURER + " " + Build.MODEL;
        }
        builder.deviceUserName = deviceUserName;

        return new AppInfo2(builder);
    }

    /**
     * Joins the dot-separated parts with no separator, giving each later part shorter than two
     * characters a leading 0; the first part is never padded. So 5.49.05 gives 54905, and 5.4.1
     * gives 50401.
     */
    public static String getAppVersion() {
        String versionName = getVersionName();
        String[] appVersionSplit = versionName.split("\\.");
        StringBuilder newAppVersion = new StringBuilder();
        int counter = 0;
        for (String s : appVersionSplit) {
            // pad every part after the first to two digits
            s = s.length() < 2 && counter > 0 ? MessageFormatter.concat("0", s) : s;
            newAppVersion.append(s);
            counter++;
        }
        return newAppVersion.toString();
    }

    /**
     * The name this app reports itself under to the core server, the same client name as getAppData's.
     */
    public static String getSdkName() {
        return "SHOPEE_PAY_USER";
    }

    /**
     * Keeps only the text before any @; 5.49.05 has none, so it comes back whole.
     */
    public static String getVersionName() {
        return "5.49.05".split("@")[0];
    }

    /** The device fingerprint as text (Base64, no line breaks), for the callers that send it as a string. */
    public static String getSessionToken() {
        return android.util.Base64.encodeToString(ShopeeApplication.getInstance().userComponent.deviceStore().getFingerprint(), android.util.Base64.NO_WRAP);
    }

    public static String getDeviceId2() {
        return ShopeeApplication.getInstance().userComponent.deviceStore().getDeviceId();
    }

    /**
     * Returns the device store's language, which getAppData reports as the app language.
     */
    public static String getRegion() {
        return ShopeeApplication.getInstance().userComponent.deviceStore().getLanguage();
    }

    /**
     * Reads only the first line of /proc/meminfo, the MemTotal line, e.g. MemTotal: 3848152 kB.
     * Splitting on runs of whitespace puts the number at index 1, so 3848152 (kB) is returned.
     */
    public static long getTotalMemory() {
        String str2;
        String[] arrayOfString;
        long initial_memory = -1l;
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;
        try {
            localFileReader = new FileReader("/proc/meminfo");
            localBufferedReader = new BufferedReader(localFileReader);
            str2 = localBufferedReader.readLine();
            arrayOfString = str2.split("\\s+");
            initial_memory = Long.valueOf(arrayOfString[1]).longValue();
            return initial_memory;
        } catch (FileNotFoundException exception) {
            return initial_memory;
        } catch (IOException exception) {
            return initial_memory;
        } finally {
            // Closing the BufferedReader also closes the wrapped FileReader. A close error is
            // ignored because the result is already fixed.
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException exception) {
                }
            }
        }
    }
}
