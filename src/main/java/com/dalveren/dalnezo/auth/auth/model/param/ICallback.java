package com.dalveren.dalnezo.auth.auth.model.param;

/**
 * Result of an asynchronous auth step: the value on success, or an error code, a second code (the
 * origin or sub code) and two messages.
 */
public interface ICallback<T> {
    void onSuccess(T result);

    void onError(int errorCode, int subErrorCode, String errorMsg, String subErrorMsg);
}
