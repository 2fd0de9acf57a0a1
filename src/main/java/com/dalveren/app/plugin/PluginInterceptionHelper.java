/*
 * Connects navigation to plugins. intercept passes a path to getPluginMatchingAppRL, which
 * normalizes its leading prefixes and picks the first registered plugin whose router list prefixes
 * the route, falling back to PluginManager's URL lookup. A matched plugin goes to
 * downloadAndNavigate, which, when the plugin has a dynamic-feature config, logs its trigger and
 * lazily initializes it if needed. checkWebBridgePlugin does the same for a plugin found by alias,
 * and runAfterInit initializes a plugin and reports the outcome to callbacks with the top
 * activity. All lookups read the shared PluginRegistry list and PluginManager maps.
 */
package com.dalveren.app.plugin;

import android.app.Activity;

import com.beeasy.toppay.R;
import com.dalveren.app.activity.stack.ActivityStackManager2;
import com.dalveren.app.sdk.chat.interv.CallInterventionHandler;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.navigator.NavigateAction;
import com.dalveren.navigator.NavigationContext;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.interceptor.DynamicFeatureInterceptResult;
import com.dalveren.navigator.interceptor.NavigationInterceptor;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Intercepts navigation to routes that belong to plugins and triggers loading of the matching plugin.
 */

public class PluginInterceptionHelper implements NavigationInterceptor {

    /**
     * An alias missing from pluginsByAlias does nothing; a found plugin is logged and handed to
     * downloadAndNavigate.
     */
    public static final void checkWebBridgePlugin(@NotNull String alias) {
        PluginManager manager = PluginManager.INSTANCE;
        List<PluginConfig> plugins = PluginRegistry.plugins;
        PluginConfig it = PluginManager.pluginsByAlias.get(alias);
        if (it != null) {
            SpLoggerHelper logger = SpLoggerHelper.INSTANCE;
            StringBuilder message = (new StringBuilder()).append("[Shopee DFM] PluginInterceptionHelper ")
                    .append("checkDynamicPluginWebBridge ").append(alias).append(" matched ");
            SpLoggerHelper.log$default(logger, message.append(it.pluginId).toString(), null, 4);
            InterceptionUtils.downloadAndNavigate(it);
        }

    }

    /**
     * Initializes the plugin when it is not yet, then runs onSuccess with the top activity; when
     * init fails, onFailure gets the activity and the message to show.
     */
    public static void runAfterInit(@NotNull PluginConfig config, @NotNull Function1<Activity, Unit> onSuccess,
            @NotNull Function2<Activity, Integer, Unit> onFailure) {
        // The top activity is read before init, so both callbacks get the activity that was on top
        // when the call began.
        Activity activity = ActivityStackManager2.getTopActivity();
        if (PluginInitHelper.INSTANCE.initLazyPlugin(config)) {
            onSuccess.invoke(activity);
        } else {
            // The failure callback always receives the sp_function_not_available string resource
            // id.
            onFailure.invoke(activity, R.string.sp_function_not_available);
        }
    }

    @Override
    @NotNull
    public final DynamicFeatureInterceptResult intercept(@NotNull Activity activity, @NotNull NavigationPath path,
            @NotNull NavigateAction navAction, @NotNull NavigationContext navContext) {
        StringBuilder pathMessage = (new StringBuilder()).append("[Shopee DFM] PluginInterceptionHelper")
                .append(".intercept path = ");

        SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, pathMessage.append(path.path).toString(),
                null, 4);

        PluginManager manager = PluginManager.INSTANCE;
        String route = path.path;
        List<PluginConfig> plugins = PluginRegistry.plugins;
        PluginConfig matched = InterceptionUtils.getPluginMatchingAppRL(route);
        // No matching plugin yields a result whose plugin id is null.
        if (matched == null) {
            return new DynamicFeatureInterceptResult((String) null);
        } else {
            PluginConfig it = matched;
            SpLoggerHelper logger = SpLoggerHelper.INSTANCE;
            StringBuilder message = (new StringBuilder()).append("[Shopee DFM] PluginInterceptionHelper.")
                    .append("intercept plugin match AppRL = ").append(it.pluginId);
            SpLoggerHelper.log$default(logger, message.toString(), null, 4);
            // Lazy init is requested before the result is returned, so the plugin may already be
            // initialized when the caller sees its id.
            InterceptionUtils.downloadAndNavigate(it);
            message = (new StringBuilder()).append("[Shopee DFM] PluginInterceptionHelper").append(".intercept")
                    .append(" handled = false");
            SpLoggerHelper.log$default(logger, message.toString(), null, 4);
            return new DynamicFeatureInterceptResult(it.pluginId);
        }
    }

    /**
     * No state is kept between navigations, so there is nothing to clear.
     */
    @Override
    @NotNull
    public final void reset() {
    }


    public static final class InterceptionUtils {

        /**
         * A plugin without a DF config is left untouched; with one, the only action besides
         * logging is lazy initialization when the plugin is not yet initialized.
         */
        public static void downloadAndNavigate(@NotNull PluginConfig it) {
            DynamicFeatureConfig dfConfig = it.getDfConfig();
            if (dfConfig != null) {
                // The lookup result is not used; dynamic features are always reported as disabled.
                PluginManager.pluginFallbackFilter.contains(it.pluginId);
                List<PluginConfig> plugins = PluginRegistry.plugins;

                SpLoggerHelper logger = SpLoggerHelper.INSTANCE;
                StringBuilder message = (new StringBuilder()).append("[Shopee DFM] PluginInterceptionHelper.")
                        .append("downloadAndNavigate isDfEnabled = false trigger = ").append(dfConfig.trigger);
                SpLoggerHelper.log$default(logger, message.toString(), null, 4);
                if (!PluginInitHelper.isPluginInitialized(it)) {
                    PluginInitHelper.initLazyPlugin(it);
                }
            }
        }

        /**
         * Returns the first plugin, in PluginRegistry order, with a router entry prefixing the
         * normalized route; only when none matches does it run the hard-coded mute check and fall
         * back to PluginManager.findPluginByUrl with the raw, unstripped path.
         */
        public static PluginConfig getPluginMatchingAppRL(String pathWithoutPrefix) {
            if (pathWithoutPrefix == null) {
                return null;
            }

            // Prefixes are removed in this order: "/rn/cart" becomes "rn/cart" then "cart";
            // "/n/cart" becomes "n/cart", skips "rn/", then "cart"; "rn/n/x" ends as "x".
            String route = StringsKt.removePrefix(StringsKt.removePrefix(StringsKt.removePrefix(pathWithoutPrefix, "/"), "rn/"), "n/");
            List<PluginConfig> plugins = PluginRegistry.plugins;
            // Plugins with an empty router list are dropped first, so they can only be found by
            // the URL fallback.
            ArrayList<PluginConfig> withRouters = new ArrayList<>();
            for (PluginConfig plugin : plugins) {
                if (!plugin.getRouterList().isEmpty()) {
                    withRouters.add(plugin);
                }
            }

            for (PluginConfig element : withRouters) {
                boolean matched = false;
                for (String router : element.getRouterList()) {
                    // Case-sensitive prefix test; an empty router string would match every route.
                    if (StringsKt.startsWith(route, router, false)) {
                        matched = true;
                        break;
                    }
                }

                if (matched) {
                    SpLoggerHelper logger = SpLoggerHelper.INSTANCE;
                    StringBuilder message = (new StringBuilder()).append("[Shopee DFM] PluginInterceptionHelper ")
                            .append("getPluginMatchingAppRL ").append(element.pluginId);
                    SpLoggerHelper.log$default(logger, message.toString(), null, 4);
                    return element;
                }
            }

            // Routes starting with either hard-coded prefix mute the CallInterventionHandler when
            // ServiceRouter provides one, whatever findPluginByUrl then returns.
            if (StringsKt.startsWith(route, "BIZ_CHAT", false) ||
                    StringsKt.startsWith(route, "@shopee-rn/now-food/ORDER_DETAILS", false)) {
                CallInterventionHandler handler = ServiceRouter.instance.getService(CallInterventionHandler.class);
                if (handler != null) {
                    handler.mute();
                }
            }

            PluginManager manager = PluginManager.INSTANCE;
            return PluginManager.findPluginByUrl(pathWithoutPrefix);
        }
    }

}
