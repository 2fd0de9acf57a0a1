/*
 * Builds the "notificationRingtoneDetails" reply from two stores and the default notification
 * group. The reply holds the ringtone count, the default sound's localized name and whether sound
 * is enabled.
 */
package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.data.store.NotificationDataStore;
import com.dalveren.app.data.store.NotificationSoundConfigStore;
import com.dalveren.app.pushnotification.ShopeeNotificationSound;
import com.dalveren.app.pushnotification.notificationui.group.NotificationGroupSelector;

import org.jetbrains.annotations.NotNull;

public final class NotificationSoundProvider implements DataReader {
    @Override
    @NotNull
    public JsonObject get(String methodName) {
        JsonObject jsonObject = new JsonObject();
        // Only the size of the ringtone list is sent, not the ringtones themselves.
        int ringtoneCount = notificationSoundConfigStore.getRingtones(false).size();
        jsonObject.addProperty("ringtoneCount", ringtoneCount);
        ShopeeNotificationSound defaultSound = NotificationGroupSelector.selectDefault();
        // With no default sound, the key is still written, holding JSON null.
        jsonObject.addProperty("currentRingtoneName", defaultSound == null ? (String) null : defaultSound.getLocalizedDisplayName());
        jsonObject.addProperty("soundToggleState", soundConfigStore.isSoundEnabled());

        return jsonObject;
    }

    @Override
    public boolean containsKey(String methodName) {
        // With ignoreCase false, this is a case-sensitive match that tolerates a null methodName.
        return kotlin.text.StringsKt.equals(methodName, "notificationRingtoneDetails", false);
    }

    /**
     * Holds the constructor's soundConfigStore argument.
     */
    @NotNull
    public final NotificationSoundConfigStore notificationSoundConfigStore;
    /**
     * Holds the constructor's dataStore argument; despite its name, it is the store read for the
     * sound toggle state.
     */
    @NotNull
    public final NotificationDataStore soundConfigStore;

    public NotificationSoundProvider(@NotNull NotificationSoundConfigStore soundConfigStore,
                                     @NotNull NotificationDataStore dataStore) {
        this.notificationSoundConfigStore = soundConfigStore;
        this.soundConfigStore = dataStore;
    }
}
