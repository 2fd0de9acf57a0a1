package com.dalveren.app.network.processors.extended;

/**
 * An extended handler that is told when one of its requests fails or times out, by request id.
 */
public interface RequestFailedListener {
    void onRequestFailed(String requestId);
}
