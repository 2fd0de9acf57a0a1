package com.dalveren.app.network.processors.notification.user;

import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.util.EventBusHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Bundles the event bus helper and device store. Both are set once at construction and must be
 * non-null.
 */
public final class UserNotificationDependencies {

    @NotNull
    public final EventBusHelper appUtils;
    @NotNull
    public final DeviceStore userSettingsStore;

    public UserNotificationDependencies(
        @NotNull EventBusHelper appUtils,
        @NotNull DeviceStore userSettingsStore) {
        this.appUtils = appUtils;
        this.userSettingsStore = userSettingsStore;
    }
}
