/*
 * Sends the confirm page route to the content intent from CwsDeepLinkManager whenever both an
 * activity and params exist. Otherwise it falls back to the inherited createIntent, and it reports
 * CwsContentActivity as its activity class.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalveren.app.cws.CwsContentActivity;
import com.dalveren.app.cws.CwsDeepLinkManager;
import com.dalveren.navigator.options.PushOption;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

public final class P2mConfirmRoute extends RouteHandler {
    @Override
    public Intent createIntentWithOption(
        Activity fromActivity,
        NavigationRoute route,
        JsonObject params,
        boolean toTaskTop,
        PushOption pushOption) {
        if (fromActivity != null && params != null) {
            return CwsDeepLinkManager.createCwsIntent(fromActivity, params);
        }
        // The push option is not passed on here, so RouteHandler's createIntent decides the result
        // when the activity or params is null.
        return createIntent(fromActivity, route, params, toTaskTop);
    }

    @Override
    public Class<? extends Activity> getActivityClass() {
        return CwsContentActivity.class;
    }

    @Override
    public PathMatcher getPathMatcher() {
        return new NamedRoutePath("SPP_P2M_CONFIRM_PAGE");
    }
}
