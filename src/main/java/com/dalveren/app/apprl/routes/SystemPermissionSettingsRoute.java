/*
 * Reuses the application-details settings intent of AppSystemSettingsRoute under the
 * SYSTEM_PERMISSION_SETTINGS route name.
 */
package com.dalveren.app.apprl.routes;

import com.dalveren.navigator.routing.path.NamedRoutePath;

import org.jetbrains.annotations.NotNull;

public final class SystemPermissionSettingsRoute extends AppSystemSettingsRoute {
    @NotNull
    @Override
    public final NamedRoutePath getPathMatcher() {
        return new NamedRoutePath("SYSTEM_PERMISSION_SETTINGS");
    }
}
