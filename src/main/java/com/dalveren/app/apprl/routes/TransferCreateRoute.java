/*
 * Specialises the React Native route for the transfer-create page. When the CWS flag is on, an
 * activity exists, and params carry a non-blank "token" without a non-blank "_force_rn_", it hands
 * the params to CwsDeepLinkManager. Otherwise the parent builds the usual ReactActivity3 intent.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalveren.app.apm.utils.JsonHelper;
import com.dalveren.app.cws.CwsDeepLinkManager;
import com.dalveren.navigator.options.PushOption;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

import kotlin.text.StringsKt;

public final class TransferCreateRoute extends ReactNativeRoute {
    @Override
    public PathMatcher getPathMatcher() {
        return new NamedRoutePath(
                "@shopee-rn/shopeepay/TRANSFER_CREATE_CSCANB"
        );
    }

    @Override
    public Intent createIntentWithOption(Activity context, NavigationRoute route, JsonObject params, boolean launchActivity, PushOption pushOption) {
        // For example, {"token":"t1"} opens the CWS intent, but adding "_force_rn_":"1" keeps the
        // React Native intent. Null params leave token null, which always takes the parent path.
        String token = params != null ? JsonHelper.getStringOrEmpty(params, "token") : null;
        String forceRN = params != null ? JsonHelper.getStringOrEmpty(params, "_force_rn_") : null;
        if (context != null && CwsDeepLinkManager.ccmsEnabled && token != null && !StringsKt.isBlank(token) && (forceRN == null || StringsKt.isBlank(forceRN))) {
            return CwsDeepLinkManager.createCwsIntent(context, params);
        }
        return super.createIntentWithOption(context, route, params, launchActivity, pushOption);
    }
}
