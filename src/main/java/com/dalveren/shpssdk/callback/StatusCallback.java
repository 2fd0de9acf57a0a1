/*
 * Reports an outcome as a success flag with an error message.
 */
package com.dalveren.shpssdk.callback;

public interface StatusCallback {
    void onComplete(boolean success, String errorMessage);
}
