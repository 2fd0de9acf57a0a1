/*
 * Turns a route string plus JSON parameters into an in-app navigation. The redirect method may
 * first divert to login. It then classifies the route as a web URL, native, React Native or
 * dynamic-rendering-engine page, judging by its scheme or its first path segment. It merges jump
 * and animation flags from the query into the parameters and asks the navigator to jump or push.
 * Routes without a recognised type fall back to a mapped path, and then to SDK route interceptors.
 */
package com.dalveren.app.util.redirect;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;


import com.ixtefen.android.appkit.logging.AppLogger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalveren.app.apprl.helpers.NavigationOptionHelper;
import com.dalveren.app.react.prefetch.api.RnPrefetchScheduler;
import com.dalveren.app.ui.auth2.login.LoginIntents;
import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.dalveren.app.util.ListUtil;
import com.dalveren.app.util.diff.RegionDiffApiHolder;
import com.dalveren.app.web.WebRegister;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.navigator.options.JumpOption;
import com.dalveren.navigator.options.PushOption;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.routing.RouteRegistry;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil;

import java.util.List;

import kotlin.Lazy;

public final class AppRedirector {

    /**
     * Supplies the activity to navigate from and the clearStack flag that chooses the jump option.
     */
    public final com.dalveren.app.util.Navigator host;
    public final Navigator navigator;

    public AppRedirector(com.dalveren.app.util.Navigator host,
            Navigator navigator) {
        this.host = host;
        this.navigator = navigator;
    }

    /**
     * @return false 如果无需登录; false 如果用户已登录; false 如果 shopee pay sdk 已登录
     */
    public static boolean redirectToLogin(Activity activity, String from, String params) {
        // Login is forced only when this region check is on, isSppAuthenticated is false and the
        // route does not allow guest mode. The route and params are then stored for after login,
        // and true means the login screen was started.
        if (RegionDiffApiHolder.getApi().isEnabled()) {
            Lazy<SppAuthManager2> sppAuthManager = SppAuthManager2.lazyInstance;
            if (!sppAuthManager.getValue().isSppAuthenticated()) {
                Lazy guestModeLoginUtil = GuestModeLoginUtil.lazyInstance;
                boolean supportGuest = GuestModeLoginUtil.checkGuestMode(from, params);
                Logger2.log("AppRedirector", "redirect supportGuest: " + supportGuest);
                if (!supportGuest) {
                    GuestModeLoginUtil.setAfterLoginRedirectPathAndParams(from, params, null, null);
                    LoginIntents.newLoginIntent(activity).startForResult(-1);
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean redirect(String from, String params, String fromPageType, boolean shouldLogin) {
        // A null or empty route cannot be navigated, so false is returned with no side effects.
        if (TextUtils.isEmpty(from)) {
            return false;
        }

        // When the login screen was started, navigation stops here.
        if (shouldLogin && redirectToLogin(host.activity, from, params)) {
            return true;
        }

        // Later parsing needs some JSON text, so missing params become NavigatorJson.emptyJson.
        if (TextUtils.isEmpty(params)) {
            params = NavigatorJson.emptyJson;
        }

        Uri uri = null;
        // Type codes used below: -1 unrecognised, 0 native, 1 React Native, 3 web URL, 4
        // dynamic-rendering engine.
        int typeNativeOrRn = -1;
        String routerPath = null;
        JsonObject routerParams = null;
        boolean isValidRouteMap;
        try {
            uri = Uri.parse(from);
            // Web URLs keep the whole string as the path and contribute no query flags, so
            // routerParams is an empty object.
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                typeNativeOrRn = 3;
                routerPath = from;
                routerParams = new JsonObject();
            } else {
                List<String> pathList = uri.getPathSegments();
                // A type prefix counts only when at least one more segment follows it, so a lone
                // "rn" segment stays unrecognised and becomes the whole path.
                if (pathList.size() >= 2) {
                    String head = pathList.get(0);
                    if ("native".equals(head) || "n".equals(head)) {
                        typeNativeOrRn = 0;
                    } else if ("react-native".equals(head) || "rn".equals(head)) {
                        typeNativeOrRn = 1;
                    } else if ("dynamic-rendering-engine".equals(head) || "dre".equals(head)) {
                        typeNativeOrRn = 4;
                    }
                }
                // a recognised type prefix is not part of the route path
                StringBuilder stringBuilder = new StringBuilder();
                // Example: segments [rn, shop, home] give type 1 and routerPath "shop/home", while
                // [shop, home] give type -1 and the same routerPath.
                for (int i = typeNativeOrRn == -1 ? 0 : 1; i < pathList.size(); i++) {
                    String sub = pathList.get(i);
                    stringBuilder.append(sub);
                    if (i < pathList.size() - 1) {
                        stringBuilder.append("/");
                    }
                }
                routerPath = stringBuilder.toString();
                routerParams = NavigationRoute.parseQuery(uri);
            }
            isValidRouteMap = true;
        } catch (Exception ignore) {
            // Any parse failure sends the route to the mapped-path lookup below.
            isValidRouteMap = false;
        }
        try {
            if (isValidRouteMap && typeNativeOrRn != -1) {
                // This throws if params is not a JSON object; the catch logs it and control falls
                // through to the interceptors. Query values for __jmp__ and __anim__ replace the
                // same keys from params.
                JsonObject paramMap = JsonParser.parseString(params).getAsJsonObject();
                if (routerParams.has("__jmp__")) {
                    paramMap.add("__jmp__", routerParams.get("__jmp__"));
                }
                if (routerParams.has("__anim__")) {
                    paramMap.add("__anim__", routerParams.get("__anim__"));
                }
                // The page type is passed only to React Native pages whose routerPath allows
                // prefetch.
                if (typeNativeOrRn == 1 && RnPrefetchScheduler.isPrefetchAllowed(routerPath)) {
                    paramMap.addProperty("__fromPageType__", fromPageType);
                }
                // The navigator receives the original from string, not routerPath.
                if (paramMap.has("__jmp__")) {
                    // When the host clears the stack, the option helper is called with false;
                    // otherwise it is called with true.
                    JumpOption jmp = host.clearStack ? NavigationOptionHelper.jumpOption(paramMap, false)
                            : NavigationOptionHelper.jumpOption(paramMap, true);
                    navigator.jump(host.activity, NavigationPath.ofPath(from), paramMap, jmp);
                } else {
                    PushOption jmp = NavigationOptionHelper.pushOption(paramMap);
                    navigator.push(host.activity, NavigationPath.ofPath(from), paramMap, jmp);
                }
                return true;
            } else {
                // Unrecognised or unparsable routes are looked up in a path mapping, and null
                // means no mapping exists.
                String temp = NavigationOptionHelper.findMappedPath(from);
                if (temp != null) {
                    navigator.navigate(host.activity, JsonParser.parseString(params).getAsJsonObject(), NavigationPath.ofPath(temp));
                    return true;
                }
            }
        } catch (Exception ignore) {
            AppLogger.logException(ignore);
        }

        // This is reached after failures and unmapped routes. The interceptors run once when at
        // least one route is registered, and false is still returned.
        List<RouteRegistry> routes = SdkRegistry.getRoutes();
        if (!ListUtil.isNullOrEmpty(routes)) {
            for (RouteRegistry it : routes) {
                Activity activity = host.activity;
                JsonObject json = WebRegister.GSON.fromJson(params, JsonObject.class);
                RouteRegistry.runInterceptors(activity, from, json);
                break;
            }
        }

        return false;
    }
}
