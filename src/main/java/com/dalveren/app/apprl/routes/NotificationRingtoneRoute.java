/*
 * Registers the push notification ringtone settings route name against NotificationSoundActivity_.
 * It overrides no intent-building method, so intent creation is left to the inherited GuardedRoute
 * behaviour.
 */
package com.dalveren.app.apprl.routes;

import com.dalveren.app.apprl.routes.base.GuardedRoute;
import com.dalveren.app.ui.setting.notificationsound.NotificationSoundActivity_;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;

import org.jetbrains.annotations.NotNull;

public final class NotificationRingtoneRoute extends GuardedRoute {
    @NotNull
    @Override
    public Class<NotificationSoundActivity_> getActivityClass() {
        return NotificationSoundActivity_.class;
    }

    @Override
    public PathMatcher getPathMatcher() {
        return new NamedRoutePath("PUSH_NOTIFICATION_RINGTONE_SETTINGS");
    }
}
