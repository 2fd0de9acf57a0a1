/*
 * Resolves the storefront host name from the app's configured base URL and builds https subdomain
 * URLs on top of it. getHost2 reads the base URL from the application module in SdkRegistry and
 * falls back to a built-in default when the module, its app info or the URL itself is missing or
 * empty. If that URL cannot be parsed, a second lookup reads the environment name and picks the
 * host from it instead.
 */
package com.dalveren.sz.country;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.app.sdk.modules.AppInfoProvider2;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.app.application.AppInfo2;
import com.dalveren.sdk.modules.app.application.ApplicationModule2;

import java.net.URL;

public final class ShopeeDomainUtils {
    @NonNull
    public static String getHost2() {
        String str;
        String str2 = "";
        AppInfo2 appInfo2 = null;
        SdkModules sdkModules = SdkRegistry.modules;
        ApplicationModule2 applicationModule = sdkModules != null ? sdkModules.application : null;
        // The cast to AppInfoProvider2 sits outside the try, so a module of another type throws to
        // the caller rather than reaching the fallback.
        AppInfo2 createAppInfo = applicationModule != null ? ((AppInfoProvider2) applicationModule).createAppInfo() : null;
        if (createAppInfo == null) {
            str = "https://storefront.example/";
        } else {
            str = createAppInfo.baseUrl;
        }
        if (TextUtils.isEmpty(str)) {
            str = "https://storefront.example/";
        }
        try {
            // Only the host part is kept, so a base URL carrying a path or a port still yields
            // just the name.
            return new URL(str).getHost();
        } catch (Exception unused) {
            SdkModules sdkModules2 = SdkRegistry.modules;
            ApplicationModule2 applicationModule2 = sdkModules2 != null ? sdkModules2.application : null;
            if (applicationModule2 != null) {
                appInfo2 = ((AppInfoProvider2) applicationModule2).createAppInfo();
            }
            if (appInfo2 != null) {
                str2 = appInfo2.env;
            }
            // Non-production environments use an environment-prefixed host.
            return (str2 == null || !(TextUtils.equals(str2, "test") || TextUtils.equals(str2, "uat") || TextUtils.equals(str2, "staging"))) ? "storefront.example" : str2 + "." + "storefront.example";
        }
    }

    public static String buildSubdomainUrl(String str) {
        StringBuilder sb = new StringBuilder("https://");
        sb.append(str);
        sb.append(".");
        sb.append(getHost2());
        sb.append("/");
        return sb.toString();
    }
}
