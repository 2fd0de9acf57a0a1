package com.dalveren.addons.sspauthsdk.proto;

/**
 * Answer of an auth SDK call: onSuccess with its result, or onFailed with the code and message
 * to report and the raw code and message behind them.
 */
public interface ResponseCallback<T> {
    void onFailed(int errorCode, int rawErrorCode, String errorMsg, String rawErrorMsg);

    void onSuccess(T result);
}
