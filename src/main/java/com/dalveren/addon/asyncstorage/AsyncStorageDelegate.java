/*
 * Declares the same operations with the same signatures as AsyncStorageApi, as a separate
 * interface. Each bulk call takes a ReadableArray and a Callback. The keys array of multiGet
 * carries no @NotNull, unlike the other array parameters.
 */
package com.dalveren.addon.asyncstorage;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;

import org.jetbrains.annotations.NotNull;

public interface AsyncStorageDelegate {

    void getAllKeys(
        @NotNull Callback callback
    );

    void clearAll(
        @NotNull Callback callback
    );

    void clearSensitiveData();

    void multiGet(
        ReadableArray keys, 
        @NotNull Callback callback
    );

    void multiSet(
        @NotNull ReadableArray keyValuePairs, 
        @NotNull Callback callback
    );

    void multiRemove(
        @NotNull ReadableArray keys,
        @NotNull Callback callback
    );

    void multiMerge(
        @NotNull ReadableArray keyValuePairs,
        @NotNull Callback callback
    );
}
