/*
 * Receives an ApiClient request's outcome: the response, or an error code with a message.
 */
package com.dalveren.shpssdk.network;

import com.dalveren.shpssdk.net.HttpResponse2;

public interface RequestCallback {
    void onSuccess(HttpResponse2 response);

    void onFailure(int errorCode, String message);

    void onComplete();
}
