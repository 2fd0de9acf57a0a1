/*
 * Reports a finished upload to the web page. The data type's value, as a one-element array, and
 * the request id go into EventDetails, which is wrapped as a successful BridgeResult2, logged, and
 * sent through the WebDeviceInfoModule's emitter.
 */
package com.dalveren.app.util.datapoint.module;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.util.datapoint.base.common.DataPointType;
import com.dalveren.web.sdk.bridge.internal.BridgeMessage;
import com.dalveren.web.sdk.bridge.internal.BridgeResult2;
import com.dalveren.web.sdk.bridge.protocol.deviceinfo.EventDetails;

import org.jetbrains.annotations.NotNull;

public final class WebUploadListener implements UploadListener {

    public final WebDeviceInfoModule webModule;

    public WebUploadListener(WebDeviceInfoModule webModule) {
        this.webModule = webModule;
    }

    @Override
    public void onUploadResult(@NotNull DataPointType type, @NotNull String requestId) {
        EventDetails eventDetails = new EventDetails(new String[]{type.getValue()}, requestId);
        BridgeResult2<EventDetails> bridgeResult = BridgeResult2.withData(eventDetails);

        AppLogger.log("UploadDeviceInfoWebModule " + bridgeResult);
        // Sent as an UPLOAD_DEVICE_INFO_EVENT message rather than as the reply to a bridge call,
        // so it can arrive after the request's own response.
        webModule.getEmitter().send(BridgeMessage.forEvent("UPLOAD_DEVICE_INFO_EVENT", bridgeResult));
    }

}
