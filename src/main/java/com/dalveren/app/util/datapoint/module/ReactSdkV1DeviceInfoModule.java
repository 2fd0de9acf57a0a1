package com.dalveren.app.util.datapoint.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.dalveren.react.sdk.bridge.modules.app.deviceinfo.DeviceInfoImplementation;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the React context that ReactSdkV1UploadListener emits events through; it is fixed at
 * construction.
 */
public final class ReactSdkV1DeviceInfoModule implements DeviceInfoImplementation {

    @NotNull
    public final ReactApplicationContext reactContext;

    public ReactSdkV1DeviceInfoModule(@NotNull ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

}
