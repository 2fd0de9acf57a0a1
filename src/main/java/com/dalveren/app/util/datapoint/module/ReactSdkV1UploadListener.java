/*
 * Reports a finished device-info upload to the V1 React Native JavaScript side.
 * ReactSdkV1DeviceInfoModule creates one per upload request and passes itself in. onUploadResult
 * packs the data type's value and the request id into a success DataResponse, logs it, and emits
 * its string form through the module's React context.
 */
package com.dalveren.app.util.datapoint.module;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.dalveren.app.util.datapoint.base.common.DataPointType;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.react.sdk.bridge.protocol.EventDetails;

import org.jetbrains.annotations.NotNull;

public final class ReactSdkV1UploadListener implements UploadListener {

    public final ReactSdkV1DeviceInfoModule provider;

    public ReactSdkV1UploadListener(ReactSdkV1DeviceInfoModule provider) {
        this.provider = provider;
    }

    @Override
    public void onUploadResult(@NotNull DataPointType dataType, @NotNull String requestId) {
        EventDetails event = new EventDetails(new String[]{dataType.getValue()}, requestId);
        DataResponse result = DataResponse.success(event);

        AppLogger.log("UploadDeviceInfoProvider " + result);
        // Uses the same event name as the V2 and web listeners; the payload is sent as text, not
        // as a structured map.
        provider.reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("UPLOAD_DEVICE_INFO_EVENT", result.toString());
    }
}
