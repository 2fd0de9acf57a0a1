/*
 * Receives a text response, or an error code and message on failure.
 */
package com.dalveren.shpssdk.network;

public interface TextCallback {
    void onSuccess(String response);

    void onFailure(int errorCode, String message);
}
