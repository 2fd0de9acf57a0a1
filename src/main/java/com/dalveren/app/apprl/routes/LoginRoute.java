/*
 * Maps the plain "LOGIN" route name to the intent that LoginIntentFactory builds from the caller
 * activity and the raw params. The route adds no extras of its own, and getActivityClass reports
 * no class.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.app.apprl.routes.base.IntentRoute;
import com.dalveren.app.util.client.LoginIntentFactory;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.path.PathMatcher;

import org.jetbrains.annotations.NotNull;

import com.google.gson.JsonObject;

public final class LoginRoute extends IntentRoute {
    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public PathMatcher getPathMatcher() {
        return new NamedRoutePath(
                "LOGIN"
        );
    }

    @NotNull
    @Override
    public Intent createIntent(Activity context, NavigationRoute route, JsonObject params, boolean launchActivity) {
        // The route and the launch flag are not passed on; only the activity and params reach the
        // factory.
        return LoginIntentFactory.createLoginIntent(context, params);
    }
}
