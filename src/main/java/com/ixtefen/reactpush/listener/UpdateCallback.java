package com.ixtefen.reactpush.listener;

/**
 * Told about one bundle update request: when it starts, and how it ends (a result, or an error).
 */
public interface UpdateCallback {

    void onStart();

    void onResult(boolean isSuccess);

    void onError(Exception error);
}
