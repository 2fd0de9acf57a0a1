/*
 * Declares a route handler: prepare takes no arguments, and handleRoute gets the activity, route,
 * Gson JSON params and a flag, and returns a boolean.
 */
package com.dalveren.commonbase.apprl.routes.base;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.dalveren.navigator.routing.NavigationRoute;

public interface RouteHandler {
    void prepare();

    boolean handleRoute(
        final Activity activity, final NavigationRoute route, final JsonObject params, boolean needDefaultRniHandle
    );
}
