package com.dalveren.app.network.processors.notification.user;

import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.protocol.action.Notification;
import com.ixtefen.android.appkit.eventbus.BusEvent;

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

    /**
     * Handles a user notification task (NotificationTaskProcessor's BiometricDisabledPrompt): posts
     * it on the event bus under its task name, with the notification as the event's data, for the
     * page that shows the prompt.
     */
    public void process(@NotNull Notification notification) {
        EventBusHelper.post(notification.task_name, new BusEvent(notification));
    }
}
