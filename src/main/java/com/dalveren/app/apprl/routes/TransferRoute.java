/*
 * Redirects whatever route name is given at construction to one fixed target path, passing the
 * incoming JSON to the user component's navigator. It builds no intent of its own, so
 * getActivityClass returns null and all the work happens in onOpen.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;
import com.dalveren.sz.picuploadsdk.Logger2;

import org.jetbrains.annotations.NotNull;

public final class TransferRoute extends RouteHandler {
    /**
     * Name this handler answers to; it is set once by the constructor and read by getPathMatcher.
     */
    @NotNull public final String path;

    @Override
    public final void onOpen(
            Activity activity,
            NavigationRoute routePath,
            JsonObject jsonObject,
            boolean withLogin,
            boolean forResult) {
        // routePath is dereferenced for the log message, so onOpen needs a non-null route.
        Logger2.info(
                "TransferRoute",
                "[doHijackedNavigation] navigate from source appRl: "
                        + routePath.path
                        + " to target appRl = "
                        + this.targetPath);
        ShopeeApplication.getInstance()
                .userComponent
                .navigator()
                .navigateWithData(activity, jsonObject, NavigationPath.ofPath(this.targetPath));
    }

    /**
     * The same for every instance. Field initializers run before the constructor body, so it is
     * set before onOpen can read it.
     */
    @NotNull public final String targetPath = "/n/SHOPEEPAY_CODE_SCANNER_VIEW";

    @Override
    public final PathMatcher getPathMatcher() {
        return new NamedRoutePath(this.path);
    }

    @Override
    public final Class getActivityClass() {
        return null;
    }

    public TransferRoute(@NotNull String path) {
        this.path = path;
    }
}
