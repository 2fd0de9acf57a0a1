/*
 * Callback that receives one value of type T.
 */
package com.dalveren.app.util.provider;

public interface ValueListener<T> {
    void onValue(T value);
}
