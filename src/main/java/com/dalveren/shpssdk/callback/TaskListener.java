/*
 * Receives a task's messages, its cancellation, and coded errors.
 */
package com.dalveren.shpssdk.callback;

public interface TaskListener {

    void onMessage(String message);

    void onCancel();

    void onError(int code, String errorMessage);
}
