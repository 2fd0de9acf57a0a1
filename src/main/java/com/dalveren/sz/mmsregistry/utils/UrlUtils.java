/*
 * Builds the HTTPS base URL for the SDK's API from the registry's application module. The host
 * starts from the module's region domain, else from the regionDomains entry for
 * SdkUtils.getAppRegion, else from a fixed default. It then gains a test, uat or staging prefix
 * when the environment is one of those, and always the api.mms prefix. Each call also records in
 * shared preferences whether a region-specific domain was found.
 */
package com.dalveren.sz.mmsregistry.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.sz.mmsregistry.MmsSDKInitializer;
import com.dalveren.sz.mmsregistry.MmsSDKRegistry;
import com.dalveren.sz.mmsregistry.modules.ApplicationModule2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class UrlUtils {
    /**
     * Maps each region code to its base domain. It is filled once in the static block and wrapped
     * unmodifiable, so attempts to change it throw. Keys are uppercase two-letter codes, and
     * lookups are case-sensitive.
     */
    public static final Map<String, String> regionDomains;

    // Builds the API base URL from the region domain, falling back to the region table, with an environment prefix for non-live builds.
    @NonNull
    public static String buildApiUrl() {
        String domain = "";

        MmsSDKRegistry mMmsSDKRegistry = MmsSDKInitializer.registry;
        ApplicationModule2 applicationModule = mMmsSDKRegistry != null ? mMmsSDKRegistry.applicationModule : null;

        if (applicationModule != null) {
            // May return null or empty, as DefaultApplicationModule does; both lead to the region
            // table below.
            domain = applicationModule.getRegionDomain();
        }
        boolean hasEffectiveRegionDomain = true;
        if (TextUtils.isEmpty(domain)) {
            String regionCode = SdkUtils.getAppRegion();
            // Unknown or empty region codes get the default domain and are flagged as not
            // effective.
            if (regionDomains.containsKey(regionCode)) {
                domain = regionDomains.get(regionCode);
            } else {
                domain = "shopee.sg";
                hasEffectiveRegionDomain = false;
            }
        }

        Context context = SdkUtils.getAppContext2();
        if (context != null) {
            try {
                // Written on every call with apply, so the flag is saved asynchronously. Any
                // exception from the preferences is swallowed, so URL building still returns a
                // result.
                SharedPreferences sp = context.getSharedPreferences("sp_upload_sdk_strategy", Context.MODE_PRIVATE);
                sp.edit().putBoolean("has_effective_region_domain", hasEffectiveRegionDomain).apply();
            } catch (Exception ignored) {
            }
        }

        MmsSDKRegistry registry = MmsSDKInitializer.registry;
        ApplicationModule2 appModuleV2 = registry != null ? registry.applicationModule : null;
        ApplicationModule2.AppEnvironment appEnvironment = null;
        if (appModuleV2 != null) {
            appEnvironment = appModuleV2.getAppEnvironment();
        }
        String envName = "";
        // Null and ENV_UNKNOWN both leave envName empty, so no environment prefix is added.
        if (appEnvironment != null && appEnvironment != ApplicationModule2.AppEnvironment.ENV_UNKNOWN) {
            envName = appEnvironment.getValue();
        }


        if (!TextUtils.isEmpty(envName)) {
            if (TextUtils.equals(envName, ApplicationModule2.AppEnvironment.ENV_TEST.getValue()) ||
                    TextUtils.equals(envName, ApplicationModule2.AppEnvironment.ENV_UAT.getValue()) ||
                    TextUtils.equals(envName, ApplicationModule2.AppEnvironment.ENV_STAGING.getValue())) {
                // For example, domain d with ENV_UAT becomes uat.d, giving the final host
                // api.mms.uat.d. ENV_LIVE matches none of the three names and keeps d.
                domain = envName + "." + domain;
            }
        }

        String apiDomain = "api.mms";
        if (!TextUtils.isEmpty(apiDomain)) {
            domain = apiDomain + "." + domain;
        }
        return "https://" + domain + "/";
    }

    static {
        Map<String, String> map = new HashMap<>();
        map.put("SG", "shopee.sg");
        map.put("ID", "shopee.co.id");
        map.put("MY", "dalveren.com.my");
        map.put("TW", "shopee.tw");
        map.put("TH", "shopee.co.th");
        map.put("VN", "shopee.vn");
        map.put("PH", "shopee.ph");
        map.put("BR", "dalveren.com.br");
        map.put("MX", "dalveren.com.mx");
        map.put("CO", "dalveren.com.co");
        map.put("CL", "shopee.cl");
        map.put("PL", "shopee.pl");
        map.put("IN", "shopee.in");
        map.put("ES", "shopee.es");
        map.put("FR", "shopee.fr");
        map.put("AR", "dalveren.com.ar");
        map.put("US", "dalveren.com");
        regionDomains = Collections.unmodifiableMap(map);
    }
}
