/*
 * Declares key-value storage operations called from the React Native bridge. Bulk reads, writes,
 * removals and merges take a ReadableArray of keys or key-value pairs plus a bridge Callback.
 * There is also whole-store clearing, and clearSensitiveData, which takes no callback.
 */
package com.dalveren.addon.asyncstorage;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;

import org.jetbrains.annotations.NotNull;

public interface AsyncStorageApi {

    public void getAllKeys(
        @NotNull Callback callback
    );

    public void clearAll(
        @NotNull Callback callback
    );

    public void clearSensitiveData();

    public void multiGet(
        ReadableArray keys, 
        @NotNull Callback callback
    );

    public void multiSet(
        @NotNull ReadableArray keyValuePairs, 
        @NotNull Callback callback
    );

    public void multiRemove(
        @NotNull ReadableArray keys, 
        @NotNull Callback callback
    );

    public void multiMerge(
        @NotNull ReadableArray keyValuePairs, 
        @NotNull Callback callback
    );
}
