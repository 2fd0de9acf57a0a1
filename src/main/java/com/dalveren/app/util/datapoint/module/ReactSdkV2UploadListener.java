/*
 * Reports a finished device-info upload to the V2 React Native JavaScript side.
 * UploadDeviceInfoTask creates one per dispatched request. onUploadResult wraps a one-element
 * array of the data type's value plus the request id in a success DataResponse, logs it, and emits
 * its string form through the module's context.
 */
package com.dalveren.app.util.datapoint.module;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.facebook.shopee.react.modules.core.DeviceEventManagerModule;
import com.dalveren.app.util.datapoint.base.common.DataPointType;
import com.dalveren.react.sdk.bridge.protocol.EventDetails;
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse;

import org.jetbrains.annotations.NotNull;

public final class ReactSdkV2UploadListener implements UploadListener {

    public final ReactSdkV2DeviceInfoModule provider;

    public ReactSdkV2UploadListener(ReactSdkV2DeviceInfoModule provider) {
        this.provider = provider;
    }

    @Override
    public void onUploadResult(@NotNull DataPointType dataType, @NotNull String requestId) {
        EventDetails event = new EventDetails(new String[]{dataType.getValue()}, requestId);
        DataResponse result = DataResponse.success(event);

        AppLogger.log("UploadDeviceInfoProvider " + result);
        // Emitted under the same event name as the V1 and web listeners.
        provider.reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("UPLOAD_DEVICE_INFO_EVENT", result.toString());
    }

}
