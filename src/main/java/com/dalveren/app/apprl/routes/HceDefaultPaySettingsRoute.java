/*
 * Builds an intent for the system screen that asks the user to make this app's HceHostApduService
 * the default payment handler. It uses the NFC card-emulation change-default action with the
 * "payment" category and the service's component name.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalveren.app.apprl.routes.base.GuardedRoute;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;
import com.dalveren.nfc.hce.service.HceHostApduService;

import org.jetbrains.annotations.NotNull;

public final class HceDefaultPaySettingsRoute extends GuardedRoute {
    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public PathMatcher getPathMatcher() {
        return new NamedRoutePath("SYSTEM_HCE_DEFAULT_PAY_SETTINGS");
    }

    @NotNull
    @Override
    public Intent createIntent(
        Activity context,
        NavigationRoute route,
        JsonObject params,
        boolean launchActivity
    ) {
        Intent intent = new Intent("android.nfc.cardemulation.action.ACTION_CHANGE_DEFAULT");
        intent.putExtra("category", "payment");
        // The component name needs a Context only to resolve the package. With no activity it
        // falls back to the application instance, so an intent is still built and the method never
        // returns null.
        Context ctx = context != null ? context : ShopeeApplication.getInstance();
        intent.putExtra("component",
            new ComponentName(ctx, HceHostApduService.class));
        return intent;
    }
}
