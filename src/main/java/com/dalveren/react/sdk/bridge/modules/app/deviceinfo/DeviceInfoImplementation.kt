package com.dalveren.react.sdk.bridge.modules.app.deviceinfo

import com.dalveren.react.sdk.bridge.protocol.UploadDeviceInfoRequest

/**
 * The host's side of GADeviceInfo: starts the device info upload that the request asks for and
 * returns the id of that upload.
 */
interface DeviceInfoImplementation {
    fun uploadDeviceInfo(request: UploadDeviceInfoRequest?): String
}
