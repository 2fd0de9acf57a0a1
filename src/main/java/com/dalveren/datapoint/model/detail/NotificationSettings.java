/*
 * Holds two notification flags and a sound choice string, mapped by Gson to the keys shown; the
 * boxed flags may be null.
 */
package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

public final class NotificationSettings {

    @SerializedName("notification_sound_setting")
    public Boolean notificationSoundSetting;

    @SerializedName("notification_sound_choice")
    public String notificationSoundChoice;

    @SerializedName("notification_device_setting")
    public Boolean notificationDeviceSetting;

    /**
     * Both Boolean parameters come before the String, unlike the field order. Swapping the two
     * Booleans still compiles, so pass the sound flag first and the device flag second.
     */
    public NotificationSettings(Boolean notificationSoundSetting, Boolean notificationDeviceSetting, String notificationSoundChoice) {
        this.notificationSoundSetting = notificationSoundSetting;
        this.notificationSoundChoice = notificationSoundChoice;
        this.notificationDeviceSetting = notificationDeviceSetting;
    }

    // Not meant to be called; instances are built with the field constructor.
    public NotificationSettings() {
        throw null;
    }
}
