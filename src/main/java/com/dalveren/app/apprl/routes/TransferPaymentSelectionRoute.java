/*
 * Applies the same CWS-or-React-Native choice as the transfer-create route to the payment
 * selection page. A non-blank "token", no non-blank "_force_rn_", an activity and the enabled CWS
 * flag send the params to CwsDeepLinkManager. Anything else falls through to ReactNativeRoute.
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

public final class TransferPaymentSelectionRoute extends ReactNativeRoute {
    @Override
    public PathMatcher getPathMatcher() {
        return new NamedRoutePath(
            "@shopee-rn/shopeepay/TRANSFER_PAYMENT_SELECTION_CSCANB"
        );
    }

    @Override
    public Intent createIntentWithOption(Activity context, NavigationRoute route, JsonObject params, boolean launchActivity, PushOption pushOption) {
        String token = params != null ? JsonHelper.getStringOrEmpty(params, "token") : null;
        String forceRN = params != null ? JsonHelper.getStringOrEmpty(params, "_force_rn_") : null;
        // A token of only whitespace, such as "  ", counts as absent because isBlank ignores
        // whitespace, so the parent builds the React Native intent.
        if (context != null && CwsDeepLinkManager.ccmsEnabled && token != null && !StringsKt.isBlank(token) && (forceRN == null || StringsKt.isBlank(forceRN))) {
            return CwsDeepLinkManager.createCwsIntent(context, params);
        }
        return super.createIntentWithOption(context, route, params, launchActivity, pushOption);
    }
}
