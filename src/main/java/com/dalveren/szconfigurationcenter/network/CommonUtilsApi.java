/*
 * Reads user and app information from the SDK module registry, with fixed fallbacks when modules
 * are absent. It also holds country, environment and base config URL constants. Each getter reads
 * SdkRegistry.modules afresh and creates new info objects on every call, so results track whatever
 * is registered at that moment and nothing is cached.
 */
package com.dalveren.szconfigurationcenter.network;

import com.dalveren.app.sdk.modules.AppInfoProvider2;
import com.dalveren.app.sdk.modules.UserInfoProvider;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.app.application.AppInfo2;
import com.dalveren.sdk.modules.app.application.ApplicationModule2;
import com.dalveren.sdk.modules.app.userinfo.UserInfoModule2;

/**
 * Class for utility methods.
 */
public class CommonUtilsApi {

    public static final String COUNTRY_TW = "TW";
    public static final String COUNTRY_SG = "SG";
    public static final String COUNTRY_MY = "MY";
    public static final String COUNTRY_ID = "ID";
    public static final String COUNTRY_TH = "TH";
    public static final String COUNTRY_PH = "PH";
    public static final String COUNTRY_VN = "VN";
    public static final String COUNTRY_BR = "BR";
    public static final String COUNTRY_MM = "MM"; //the tag for Myanmar
    public static final String COUNTRY_HK = "HK"; //the tag for HongKong
    public static final String COUNTRY_IR = "IR"; //the tag for IR
    /**
     * getEnv returns the same text as ENV_LIVE when no application module is registered.
     */
    public static final String ENV_UAT = "uat";
    public static final String ENV_STAGING = "staging";
    public static final String ENV_LIVE = "live";
    public static final String ENV_TEST = "test";
    public static final String BASE_CONFIG_URL_PREFIX =  "livetech";
    public static final String BASE_CONFIG_URL_SUFFIX = "vendor.example";
    /**
     * Each base URL ends with a dot after the domain. The staging one is assembled from the suffix
     * constant, yet it follows the same host pattern as the other three.
     */
    public static final String BASE_LIVE_CONFIG_URL =  "https://" + BASE_CONFIG_URL_PREFIX + ".vendor.example.";
    public static final String BASE_UAT_CONFIG_URL =  "https://" + BASE_CONFIG_URL_PREFIX + ".uat.vendor.example.";
    public static final String BASE_STAGING_CONFIG_URL =  "https://" + BASE_CONFIG_URL_PREFIX + ".staging." + BASE_CONFIG_URL_SUFFIX + ".";
    public static final String BASE_TEST_CONFIG_URL = "https://" + BASE_CONFIG_URL_PREFIX + ".test.vendor.example.";

    private static final String TAG = "CommonUtilsApi";

    /**
     * throw null raises a NullPointerException, so the class cannot be instantiated and is used
     * only through its static members.
     */
    public CommonUtilsApi() {
        throw null;
    }

    /**
     * Returns 0 when the registry or its user module is missing; otherwise it returns the userId
     * of a newly created user info.
     */
    public static long getUserId() {
        long userId = 0;
        SdkModules sdkModules = SdkRegistry.modules;
        if (sdkModules != null) {
            UserInfoModule2 userInfoModule2 = sdkModules.userInfo;
            // The module is cast to UserInfoProvider, so a module that does not implement it
            // throws ClassCastException. The id is read from the second of the two createUserInfo
            // calls.
            if (userInfoModule2 != null) {
                ((UserInfoProvider) userInfoModule2).createUserInfo();
                userId  = ((UserInfoProvider) userInfoModule2).createUserInfo().userId;
            }
        }

        return userId;
    }

    /**
     * 获取当前国家信息
     */
    public static String getCountry() {
        // Stays an empty string when the registry or application module is absent; otherwise it
        // takes the country field of a fresh AppInfo2.
        String countryCode = "";
        SdkModules sdkModules = SdkRegistry.modules;
        if (sdkModules != null) {
            ApplicationModule2 applicationModule2 = sdkModules.application;
            if (applicationModule2 != null) {
                ApplicationModule2 applicationProvider = applicationModule2;
                if (applicationProvider != null) {
                    // The module is cast to AppInfoProvider2, and a new AppInfo2 is created on
                    // each call.
                    AppInfo2 appInfo2 = ((AppInfoProvider2) applicationProvider).createAppInfo();
                    countryCode = appInfo2.country;
                }
            }
        }
        return countryCode;
    }

    /**
     * 获取当前环境信息
     */
    public static String getEnv() {
        // The default only survives when no application module is registered; otherwise
        // AppInfo2.env is returned as is.
        String env = "live";
        SdkModules sdkModules = SdkRegistry.modules;
        if (sdkModules != null) {
            ApplicationModule2 applicationModule2 = sdkModules.application;
            if (applicationModule2 != null) {
                ApplicationModule2 applicationProvider = applicationModule2;
                if (applicationProvider != null) {
                    AppInfo2 appInfo2 = ((AppInfoProvider2) applicationProvider).createAppInfo();
                    env = appInfo2.env;
                }
            }
        }
        return env;
    }

    /**
     * Returns null without a registry or application module. CommonNetApi substitutes empty
     * strings in that case.
     */
    public static AppInfo2 getAppInfo() {
        SdkModules sdkModules = SdkRegistry.modules;
        if (sdkModules != null) {
            ApplicationModule2 applicationModule2 = sdkModules.application;
            if (applicationModule2 != null) {
                return ((AppInfoProvider2) applicationModule2).createAppInfo();
            }
        }
        return null;
    }
}
