/*
 * Keeps a list setting behind a Kotlin lazy. The DeviceListCacheFactory built from the type token,
 * store and key runs only on the first access to lazyValue.
 */
package com.dalveren.app.util.datastore;

import com.google.gson.reflect.TypeToken;
import com.dalveren.core.datastore.DataStore2;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class DeviceListPref<T> {

    public T cachedValue;

    @NotNull
    public final Lazy lazyValue;

    public DeviceListPref(@NotNull TypeToken<T> typeToken, @NotNull DataStore2 dataStore, Object key) {
        this.lazyValue = LazyKt.lazy(new DeviceListCacheFactory(typeToken, dataStore, key));
    }

}
