/*
 * Abstract source of VoiceNotificationData; subclasses must return a non-null value.
 */
package com.dalveren.app.pushnotification;

import org.jetbrains.annotations.NotNull;

public abstract class PushDataProvider {
    @NotNull
    public abstract VoiceNotificationData getPushData();
}
