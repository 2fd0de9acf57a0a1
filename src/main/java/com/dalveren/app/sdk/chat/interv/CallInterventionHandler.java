package com.dalveren.app.sdk.chat.interv;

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
}
