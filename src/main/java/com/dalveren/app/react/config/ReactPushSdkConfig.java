/*
 * A Cancelable that holds a device store and reports itself cancelled on every Android release
 * except Lollipop (API 21), where isCancelled returns false.
 */
package com.dalveren.app.react.config;

import android.os.Build;

import com.ixtefen.reactpush.v3.Cancelable;
import com.dalveren.app.data.store.DeviceStore;

import org.jetbrains.annotations.NotNull;

public final class ReactPushSdkConfig implements Cancelable {
    @NotNull
    public final DeviceStore dataStore;

    public ReactPushSdkConfig(@NotNull DeviceStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public boolean isCancelled() {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP;
    }
}
