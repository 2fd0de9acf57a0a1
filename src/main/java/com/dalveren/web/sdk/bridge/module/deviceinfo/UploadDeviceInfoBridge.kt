/*
 * Fixes the request type, the response type and the module name "uploadDeviceInfo" for a bridge
 * module. The class is abstract, so a subclass supplies the call handling, and getModuleName is
 * final, so that subclass cannot rename it.
 */
package com.dalveren.web.sdk.bridge.module.deviceinfo

import android.app.Activity
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.BridgeResult2
import com.dalveren.web.sdk.bridge.protocol.deviceinfo.UploadDeviceInfoRequest
import com.dalveren.web.sdk.bridge.protocol.deviceinfo.UploadDeviceInfoResponse

/**
 * The unchecked cast is needed because a class literal cannot carry the generic type argument.
 */
abstract class UploadDeviceInfoBridge(context: Activity) :
    BridgeModule<UploadDeviceInfoRequest, BridgeResult2<UploadDeviceInfoResponse>>(
        context,
        UploadDeviceInfoRequest::class.java,
        BridgeResult2::class.java as Class<BridgeResult2<UploadDeviceInfoResponse>>?,
    ) {
    /**
     * @return module name
     */
    final override fun getModuleName() = "uploadDeviceInfo"
}
