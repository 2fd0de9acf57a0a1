package com.dalveren.react.sdkv2.bridge.modules.app.qrcode

import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse
import com.dalveren.react.sdkv2.bridge.protocol.QRCodeExtractorRequest
import com.dalveren.react.sdkv2.bridge.protocol.QRCodeExtractorResponse

/**
 * The host's side of GAQRCodeExtractor: reads the QR codes of the image the request names and
 * answers through the callback.
 */
interface QRCodeExtractorImplementation {
    fun extract(request: QRCodeExtractorRequest, callback: PromiseCallback<DataResponse<QRCodeExtractorResponse>>)
}
