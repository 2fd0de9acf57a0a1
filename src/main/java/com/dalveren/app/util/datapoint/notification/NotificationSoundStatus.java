/*
 * Reports the notification sound state as a single string, choosing among four outcomes in a fixed
 * order.
 */
package com.dalveren.app.util.datapoint.notification;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.store.NotificationSoundConfigStore;
import com.dalveren.app.data.store.NotificationDataStore;
import com.dalveren.app.pushnotification.ShopeeNotificationSound;
import com.dalveren.app.pushnotification.notificationui.group.NotificationGroupSelector;

import org.jetbrains.annotations.NotNull;

public final class NotificationSoundStatus {

    @NotNull
    public static final String getStatus() {
        AppUserComponent userComponent = ShopeeApplication.getInstance().userComponent;
        userComponent.getUserInfo();
        NotificationDataStore notificationStore = userComponent.getNotificationDataStore();
        NotificationSoundConfigStore notificationSoundConfigStore = userComponent.getNotificationSoundConfigStore();

        // The user's switch is checked first: with sound off, the result is DISABLED_BY_USER
        // whatever sounds are configured.
        if (!notificationStore.isSoundEnabled()) {
            return "DISABLED_BY_USER";
        }

        // With sound on but no sounds returned for the FALSE argument, the result is NOT_READY.
        if (notificationSoundConfigStore.getSounds(Boolean.FALSE).isEmpty()) {
            return "NOT_READY";
        }

        // Otherwise the selected default sound gives its English display name, or an empty string
        // if none is selected; for example, with sound on, one sound configured and a default
        // chosen, the result is that sound's English name.
        ShopeeNotificationSound shopeeNotificationSound = NotificationGroupSelector.selectDefault();
        if (shopeeNotificationSound == null) {
            return "";
        }

        return shopeeNotificationSound.getEnglishDisplayName();

    }
}
