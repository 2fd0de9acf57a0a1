/*
 * Single-method callback receiving one result value of type T.
 */
package com.dalveren.shpssdk.callback;

public interface ValueCallback2<T> {
    void onResult(T t);
}
