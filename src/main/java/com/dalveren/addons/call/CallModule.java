package com.dalveren.addons.call;

import android.app.Activity;

import com.dalveren.plugins.callinterface.sdk.data.InAppCallStatusData;
import com.dalveren.plugins.callinterface.sdk.data.StartOrShowOngoingCallRequest;
import com.dalveren.plugins.callinterface.sdk.provider.listener.CallSdkListener;

import org.jetbrains.annotations.NotNull;

/**
 * The module handles the call.
 */
public interface CallModule {

    /**
     * Starts a call with the specified parameters and listener.
     * @param activity the activity to start the call from
     * @param request the data used to start the call
     * @param callback the callback to handle the call events
     */
    void startCall(@NotNull Activity activity, @NotNull StartOrShowOngoingCallRequest request, @NotNull CallSdkListener callback);

    /**
     * Returns the information about the in-app call.
     * @return the data about the in-app call
     */
    @NotNull
    InAppCallStatusData getCallInfo();
}
