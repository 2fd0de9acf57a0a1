/*
 * Single-method callback invoked on finish, carrying no value.
 */
package com.dalveren.shpssdk.callback;

public interface VoidCallback {
    void onFinish();
}
