/*
 * The contract that ChatNetworkProcessor uses to report that a call ended or was rejected; it also
 * exposes the caller id, the business ids, the status and the message.
 */
package com.dalveren.app.sdk.chat.interv;

import com.squareup.wire.Message;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface ChatInterventionHandler {
    int getBizId();

    @NotNull
    Set<Integer> getSupportedTypes();

    Integer getCallBizId();

    void onCallEnded();

    void onCallRejected();

    int getStatus();

    Long getCallerId();

    Message getMessage();
}
