/*
 * Hooks SDK navigation: the URL is resolved to a plugin through getPluginMatchingAppRL, and on a
 * match the params are tagged with the plugin id and the plugin is handed to downloadAndNavigate
 * for lazy initialization.
 */
package com.dalveren.app.plugin;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.sdk.modules.ui.navigator.interceptor.NavigationInterceptor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ShopeeSdkNavInterceptor implements NavigationInterceptor {

    /**
     * Single shared instance; the class holds no state of its own.
     */
    @NotNull
    public static final ShopeeSdkNavInterceptor INSTANCE
            = new ShopeeSdkNavInterceptor();

    @Override
    public final void intercept(@NotNull Activity activity, @NotNull String url, JsonObject params) {
        PluginManager manager = PluginManager.INSTANCE;
        List<PluginConfig> plugins = PluginRegistry.plugins;
        PluginConfig matched = PluginInterceptionHelper.InterceptionUtils.getPluginMatchingAppRL(url);
        // A URL with no matching plugin leaves params untouched and logs nothing.
        if (matched != null) {
            PluginConfig it = matched;
            SpLoggerHelper logger = SpLoggerHelper.INSTANCE;
            StringBuilder message = (new StringBuilder()).append("[Shopee DFM] ShopeeSDKNavInterceptor").append(" intercept ")
                    .append("path = ").append(url).append(" | pluginId = ").append(it.pluginId);
            SpLoggerHelper.log$default(logger, message.toString(), null, 4);
            // Null params are replaced by a fresh object local to this call so the property can be
            // added.
            if (params == null) {
                params = new JsonObject();
            }

            // addProperty replaces any existing dfm_dependencies value with this plugin id.
            params.addProperty("dfm_dependencies", it.pluginId);
            new ActivityRouteAction(url, params);
            int launchType = ActivityLaunchReporter.LAUNCH_TYPE;
            PluginInterceptionHelper.InterceptionUtils.downloadAndNavigate(it);
            message = (new StringBuilder()).append("[Shopee DFM] ShopeeSDKNavInterceptor handled = ").append(false);
            SpLoggerHelper.log$default(logger, message.toString(), null, 4);
        }
    }
}
