/*
 * Receives network callbacks: responses keyed by a numeric request id, packet data whose handling
 * may throw JSONException, connection close, and transfer progress.
 */
package com.dalveren.arch.network.factory;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public interface NetworkEventListener {
    void onResponse(long requestId, @NotNull String responseBytes);

    void onPacket(@NotNull String packetData) throws JSONException;

    void onClose();

    void onProgress(long totalBytes, long bytesTransferred, @NotNull String requestId);
}
