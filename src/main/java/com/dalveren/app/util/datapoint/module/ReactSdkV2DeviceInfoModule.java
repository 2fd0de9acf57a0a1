/*
 * Holds the V2 React context; UploadDeviceInfoTask passes this module to each
 * ReactSdkV2UploadListener, which emits upload results to JavaScript through that context.
 */
package com.dalveren.app.util.datapoint.module;

import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.dalveren.react.sdkv2.bridge.modules.app.deviceinfo.DeviceInfoImplementation;

import org.jetbrains.annotations.NotNull;

public final class ReactSdkV2DeviceInfoModule implements DeviceInfoImplementation {

    public ReactSdkV2DeviceInfoModule(@NotNull ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @NotNull
    public final ReactApplicationContext reactContext;
}
