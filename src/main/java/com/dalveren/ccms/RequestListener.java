package com.dalveren.ccms;

/**
 * Result of one CCMS HTTP request: the response body on success, or a code and message on failure
 * (an HTTP status, or a negative code for a local failure).
 */
public interface RequestListener {
    void onSuccess(String data);

    void onFailure(int code, String message);
}
