package com.dalveren.sz.livelogreport.utils;

/**
 * The result of a live log request (see CommonUtilsApi.uploadLiveLog): the reply body and whether
 * it came back, or an error code and message.
 */
public interface NetworkCallback {
    void onData(String data, boolean isSuccess);

    void onError(int request, String msg);
}
