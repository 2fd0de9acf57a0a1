/*
 * Static accessors that resolve SDK settings from MmsSDKInitializer.registry, which is read afresh
 * on every call so a later registration takes effect at once. Each getter tolerates a missing
 * registry or module. The log, executor and HTTP getters fall back to shared default instances,
 * the string getters fall back to an empty value or the hardware serial, and the user id falls
 * back to -1. getAppContext2 logs and returns null when no context is registered.
 */
package com.dalveren.sz.mmsregistry.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.sz.mmsregistry.MmsSDKInitializer;
import com.dalveren.sz.mmsregistry.MmsSDKRegistry;
import com.dalveren.sz.mmsregistry.defaultimpl.DefaultExecutorModule;
import com.dalveren.sz.mmsregistry.defaultimpl.DefaultHttpModule;
import com.dalveren.sz.mmsregistry.modules.ApplicationModule2;
import com.dalveren.sz.mmsregistry.modules.ExecutorServiceModule;
import com.dalveren.sz.mmsregistry.modules.HttpModule;
import com.dalveren.sz.mmsregistry.modules.LogModule;
import com.dalveren.sz.mmsregistry.modules.UserInfoModule2;

import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

public final class SdkUtils {

    /**
     * Returns the registered Context's application context rather than the Context itself. A
     * missing registry, context or application context is logged and yields null, so callers must
     * check for null.
     */
    public static Context getAppContext2() {
        MmsSDKRegistry mMmsSDKRegistry = MmsSDKInitializer.registry;
        Context context = mMmsSDKRegistry != null ? mMmsSDKRegistry.context : null;
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                return appContext;
            }
        }

        LogUtils2.logError("MmsSDKUtils", "getAppContext()失败！请先在MmsSDK中注册Context！");
        return null;
    }

    @NonNull
    public static LogModule getLogModule() {
        MmsSDKRegistry registry = MmsSDKInitializer.registry;
        LogModule logger = registry != null ? registry.logModule : null;
        return logger != null ? logger : LogModuleHolder.logger;
    }

    @NonNull
    public static ExecutorService getExecutorService() {
        MmsSDKRegistry registry = MmsSDKInitializer.registry;
        ExecutorServiceModule executorServiceModule = registry != null ? registry.executorServiceModule : null;
        if (executorServiceModule != null) {
            ExecutorService executorService = executorServiceModule.getExecutorService();
            if (executorService != null) {
                return executorService;
            }
        }

        return ExecutorHolder.executor.executor;
    }

    /**
     * The registered network module's client, otherwise the one shared default client.
     */
    @NonNull
    public static OkHttpClient getOkHttpClient() {
        MmsSDKRegistry registry = MmsSDKInitializer.registry;
        HttpModule networkModule = registry != null ? registry.networkModule : null;
        if (networkModule != null) {
            // A module that returns a null client is handled like a missing module.
            OkHttpClient client = networkModule.getHttpClient();
            if (client != null) {
                return client;
            }
        }

        return HttpClientHolder.httpClient.getHttpClient();
    }

    /**
     * Yields the registered region, or the empty string when there is no module or the region is
     * null or empty. UrlUtils looks this value up in its region table, where the empty string
     * matches no entry.
     */
    public static String getAppRegion() {
        MmsSDKRegistry registry = MmsSDKInitializer.registry;
        ApplicationModule2 applicationModule = registry != null ? registry.applicationModule : null;
        if (applicationModule != null) {
            String country = applicationModule.getAppRegion();
            if (!TextUtils.isEmpty(country)) {
                return country;
            }
        }

        return "";
    }


    public static String getPackageName() {
        Context context = getAppContext2();
        // Returns the empty string, not null, when no context is registered.
        return context != null ? context.getPackageName() : "";
    }


    // Uses the registered device id, otherwise the hardware serial.
    public static String getDeviceId() {
        MmsSDKRegistry registry = MmsSDKInitializer.registry;
        ApplicationModule2 applicationModule = registry != null ? registry.applicationModule : null;
        String deviceId;
        // A null or empty module value also falls through to the serial, which is returned without
        // an emptiness check.
        if (applicationModule != null) {
            deviceId = applicationModule.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        }
        deviceId = Build.SERIAL;
        return deviceId;
    }

    public static String getToken() {
        MmsSDKRegistry registry = MmsSDKInitializer.registry;
        UserInfoModule2 userInfoModule = registry != null ? registry.userInfoModule : null;
        // Returns the empty string only when no user module is registered. A registered module's
        // token is returned as is, and for DefaultUserInfoModule that is null.
        return userInfoModule != null ? userInfoModule.getToken() : "";
    }

    public static long getUserId() {
        MmsSDKRegistry registry = MmsSDKInitializer.registry;
        UserInfoModule2 userInfoModule = registry != null ? registry.userInfoModule : null;
        // -1 marks a missing user module, and is the same id DefaultUserInfoModule reports.
        return userInfoModule != null ? userInfoModule.getUserId() : -1L;
    }

    public static String getAppVersion() {
        MmsSDKRegistry registry = MmsSDKInitializer.registry;
        ApplicationModule2 applicationModule = registry != null ? registry.applicationModule : null;
        // Returns the empty string only when there is no module; DefaultApplicationModule answers
        // null.
        return applicationModule != null ? applicationModule.getAppVersion() : "";
    }

    // Lazily created defaults used when no module is registered.
    public static final class LogModuleHolder {
        /**
         * JVM class initialisation builds this instance once and is thread-safe, so concurrent
         * first calls share a single logger.
         */
        public static final androidx.databinding.AndroidLogModule logger = new androidx.databinding.AndroidLogModule();
    }

    public static final class ExecutorHolder {
        /**
         * The five-thread pool created here is shared by every caller that reaches the fallback.
         */
        public static final DefaultExecutorModule executor = new DefaultExecutorModule();
    }

    public static final class HttpClientHolder {
        /**
         * One DefaultHttpModule, and so one OkHttpClient with 30-second timeouts, serves every
         * getOkHttpClient fallback.
         */
        public static final DefaultHttpModule httpClient = new DefaultHttpModule();
    }
}
