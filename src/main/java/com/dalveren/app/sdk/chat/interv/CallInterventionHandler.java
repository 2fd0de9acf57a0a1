package com.dalveren.app.sdk.chat.interv;

import com.google.gson.JsonObject;
import com.dalveren.plugins.callinterface.host.data.CallNotification;
import com.dalveren.plugins.callinterface.host.data.NotiInfo;
import com.dalveren.plugins.callinterface.sdk.data.InAppCallStatusData;

import org.jetbrains.annotations.NotNull;

/**
 * getCallState is declared non-null, yet CallAddonImpl still guards against null.
 */
public interface CallInterventionHandler {
    void accept();

    @NotNull
    InAppCallStatusData getCallState();

    void hangUp();

    void decline();

    void mute();

    /**
     * An incoming call push (IncomingVoiceCallPnProcessor): notiInfo describes the push itself,
     * callNotification carries the record to show if the call is missed.
     */
    void onReceiveCall(@NotNull String channelId, @NotNull String callerUsername,
            @NotNull String callerPortrait, @NotNull JsonObject bizData, @NotNull NotiInfo notiInfo,
            @NotNull CallNotification callNotification);

    /** A missed call push (MissedVoiceCallPnProcessor). */
    void onMissedCall(@NotNull String channelId, @NotNull String callerUsername,
            @NotNull String callerPortrait, @NotNull NotiInfo notiInfo, @NotNull JsonObject bizData);
}
