/*
 * Picks a notification sound from the stored list by id and falls back to the first sound.
 * selectDefault passes the saved selected sound id.
 */
package com.dalveren.app.pushnotification.notificationui.group;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.manager.FileManager;
import com.dalveren.app.pushnotification.ShopeeNotificationSound;

import java.util.Iterator;
import java.util.List;

public final class NotificationGroupSelector {
    /**
     * Returns null when no sounds are stored, and the first sound for "-1". Otherwise it returns
     * the first sound whose soundId matches and whose file exists in FileManager.soundDir. If none
     * qualifies, it returns the first sound; a matching id with no file on disk also gets
     * sounds.get(0). soundId must be non-null.
     */
    public static ShopeeNotificationSound selectForGroup(String soundId) {
        List sounds = ShopeeApplication.getInstance().appComponent.soundStore().getSounds(Boolean.FALSE);
        if (sounds.isEmpty()) {
            return null;
        }
        if (soundId.equals("-1")) {
            return (ShopeeNotificationSound) sounds.get(0);
        }
        Iterator it = sounds.iterator();
        while (it.hasNext()) {
            ShopeeNotificationSound shopeeNotificationSound = (ShopeeNotificationSound) it.next();
            if (shopeeNotificationSound.soundId.equals(soundId) && ShopeeApplication.getInstance()
                    .appComponent
                    .fileStore()
                    .exists(shopeeNotificationSound.getFileName(), FileManager.soundDir)) {
                return shopeeNotificationSound;
            }
        }
        return (ShopeeNotificationSound) sounds.get(0);
    }

    public static ShopeeNotificationSound selectDefault() {
        return selectForGroup(ShopeeApplication.getInstance().appComponent.soundSettingStore().selectedSound.get());
    }
}
