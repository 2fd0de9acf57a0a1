/*
 * Declares a handler that routes from an activity with a flag and an Intent for results, plus a
 * release method that takes no arguments.
 */
package com.dalveren.commonbase.apprl.routes.base;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.navigator.routing.NavigationRoute;

public interface RouteIntentHandler {
    void routeWithIntent(
        final Activity activity, final NavigationRoute route, boolean needDefaultRniHanle, final Intent activityForResultIntent
    );

    void release();
}
