/*
 * Opens ScannerActivity_ for the scanner route with a plain explicit intent, ignoring params. It
 * reports request code 1002 through HijackedActivityRoute.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalveren.app.apprl.routes.base.HijackedActivityRoute;
import com.dalveren.app.ui.scanner.ScannerActivity_;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

import org.jetbrains.annotations.NotNull;

public final class ScannerRoute extends HijackedActivityRoute {
    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public PathMatcher getPathMatcher() {
        return new NamedRoutePath("SCANNER");
    }

    @Override
    public int getRequestCode() {
        return 1002;
    }

    @NotNull
    @Override
    public Intent createIntent(Activity context, NavigationRoute route, JsonObject params, boolean launchActivity) {
        // No extras are added, so nothing from params or the route reaches the scanner.
        return new Intent(context, ScannerActivity_.class);
    }
}
