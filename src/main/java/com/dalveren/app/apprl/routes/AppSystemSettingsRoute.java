/*
 * Opens the system application-details settings screen for a fixed package instead of an in-app
 * activity. For that reason getActivityClass returns null and createIntent builds an implicit
 * intent. SystemPermissionSettingsRoute reuses this intent and changes only the route name.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.apprl.routes.base.GuardedRoute;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

public class AppSystemSettingsRoute extends GuardedRoute {

    @Override
    public final Intent createIntent(
            Activity activity,
            NavigationRoute navigationRoute,
            JsonObject jsonObject,
            boolean b) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The package: URI scheme is how the details-settings action is told which app's page
            // to show.
            intent.setData(Uri.parse("package:" + "com.beeasy.toppay"));
            // NEW_TASK lets the settings screen start in its own task. NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep it off the back stack and out of the recents list once the
            // user leaves.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            return intent;
        } catch (Exception e) {
            // Any failure is only logged, and the method then returns null.
            AppLogger.d(e);
        }
        return null;
    }

    @Override
    public final Class getActivityClass() {
        return null;
    }

    @Override
    @NotNull
    public NamedRoutePath getPathMatcher() {
        return new NamedRoutePath("APP_SYSTEM_SETTINGS");
    }
}
