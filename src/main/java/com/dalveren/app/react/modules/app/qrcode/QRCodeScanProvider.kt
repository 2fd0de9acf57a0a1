package com.dalveren.app.react.modules.app.qrcode

import android.content.Context
import com.dalveren.addon.datastore.bridge.react.BridgeTaskRunnable
import com.dalveren.react.sdkv2.bridge.modules.app.qrcode.QRCodeExtractorImplementation
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse
import com.dalveren.react.sdkv2.bridge.protocol.QRCodeExtractorRequest
import com.dalveren.react.sdkv2.bridge.protocol.QRCodeExtractorResponse
import com.dalveren.react.sdkv2.util.ThreadUtilsV2
import com.ixbevo.scan.hmsscan.BitmapScanDecoder

/**
 * The app's side of GAQRCodeExtractor: loads the image the request names and reads its codes off
 * the calling thread (BridgeTaskRunnable opcode 3), answering through the callback.
 */
class QRCodeScanProvider(val context: Context) : QRCodeExtractorImplementation {

    /** Made on the first extraction. */
    val scanDecoder: Lazy<BitmapScanDecoder> = lazy { BitmapScanDecoder() }

    override fun extract(request: QRCodeExtractorRequest, callback: PromiseCallback<DataResponse<QRCodeExtractorResponse>>) {
        ThreadUtilsV2.execute(BridgeTaskRunnable(3, this, request, callback))
    }
}
