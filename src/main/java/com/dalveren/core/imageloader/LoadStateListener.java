package com.dalveren.core.imageloader;

/**
 * Told only whether a request's load ended well, without its resource or error (a loading
 * indicator's view of the request).
 */
public interface LoadStateListener {
    void onSuccess();

    void onFailed();
}
