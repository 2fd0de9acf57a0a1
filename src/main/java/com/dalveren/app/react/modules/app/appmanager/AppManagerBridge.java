package com.dalveren.app.react.modules.app.appmanager;

import android.app.ActivityManager;
import android.content.Context;

import com.dalveren.addon.application.ApplicationInfoProvider;
import com.dalveren.addon.application.proto.AdvertisingIdResponse;
import com.dalveren.addon.application.proto.AppInfo2;
import com.dalveren.addon.application.proto.ResponseCallback2;
import com.dalveren.addon.common.ApiResult;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.shpssdk.risk.AdIdHelper;
import com.ixtefen.android.appkit.thread.ThreadManager;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The app's answers to the application addon's bridges (web, React and DRE): the app's info, the
 * advertising id, a restart, the root check and whether the app is in the foreground.
 */
public final class AppManagerBridge implements ApplicationInfoProvider {

    /** Where an su binary lies on a rooted device. */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sd/xbin/su"};

    /** Reads the advertising id off the main thread (it blocks) and answers with it. */
    @Override
    public void configure(@NotNull Context context, @NotNull ResponseCallback2 callback) {
        ThreadManager.getInstance().execute(() -> {
            String id = AdIdHelper.getAdIdPair(context).second;
            callback.onResponse(ApiResult.successWithData(new AdvertisingIdResponse(id != null ? id : "")));
        });
    }

    /** Restarts the app into the home screen. */
    @Override
    public void init() {
        ShopeeApplication.restartToHome(ShopeeApplication.getInstance());
    }

    /** Whether the device is rooted: an su binary is installed. */
    @Override
    public boolean isInstalled(@NotNull Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Whether this app's process is the one the user sees. */
    @Override
    public boolean isForeground(@NotNull Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == android.os.Process.myPid()) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    @NotNull
    @Override
    public AppInfo2 getAppInfo() {
        return AppManagerHelper.getAppData();
    }
}
