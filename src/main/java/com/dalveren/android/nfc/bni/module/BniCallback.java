/*
 * Receives the outcome of a request as either a BniResponse or an integer error code with a
 * message.
 */
package com.dalveren.android.nfc.bni.module;

import com.dalveren.android.nfc.bni.protocol.BniResponse;

import org.jetbrains.annotations.NotNull;

public interface BniCallback {

    void onResponse(@NotNull BniResponse response);

    void onError(int errCode, @NotNull String errMsg);

}
