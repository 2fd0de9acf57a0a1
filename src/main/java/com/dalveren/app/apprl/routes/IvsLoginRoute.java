/*
 * Turns route params into an intent for IvsLoginProxyActivity_. The params are bound to
 * IvsLoginData with the navigator's shared Gson, and the login method, token and flow number are
 * copied into intent extras. A parse failure or an empty result returns null.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalveren.app.ui.auth2.ivs.IvsLoginProxyActivity_;
import com.dalveren.app.web.protocol.IvsLoginData;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

public final class IvsLoginRoute extends RouteHandler {
    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public PathMatcher getPathMatcher() {
        return new NamedRoutePath("IVS_LOGIN");
    }

    @Override
    public Intent createIntent(
            Activity fromActivity,
            NavigationRoute route,
            JsonObject params,
            boolean toTaskTop
    ) {
        IvsLoginData ivsLoginData;
        try {
            ivsLoginData = NavigatorJson.gson.fromJson(params, IvsLoginData.class);
        } catch (Exception e) {
            // A shape mismatch, such as a string where an object field is expected, makes Gson
            // throw; that becomes null rather than a crash in the router.
            return null;
        }

        // Gson returns null for a null JsonElement, so missing params also end here.
        if (ivsLoginData == null) {
            return null;
        }

        Intent intent = new Intent(fromActivity, IvsLoginProxyActivity_.class);
        intent.putExtra("loginMethod", ivsLoginData.getLoginMethod());
        intent.putExtra("ivsToken", ivsLoginData.getIvsToken());
        intent.putExtra("ivsFlowNo", ivsLoginData.getIvsFlowNo());
        return intent;
    }
}
