/*
 * Opens the system NFC settings screen through the platform settings action. The route params and
 * the calling activity are ignored.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.dalveren.app.apprl.routes.base.GuardedRoute;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

import org.jetbrains.annotations.NotNull;

public final class NfcSettingsRoute extends GuardedRoute {
    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public PathMatcher getPathMatcher() {
        return new NamedRoutePath("SYSTEM_NFC_SETTINGS");
    }

    @NotNull
    @Override
    public Intent createIntent(
        Activity context,
        NavigationRoute route,
        JsonObject params,
        boolean launchActivity
    ) {
        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        // The intent is built without a calling context, and the new-task flag lets it be started
        // even from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
