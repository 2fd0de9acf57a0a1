package com.dalveren.app.react.modules.app.qrcode

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.YuvImage
import com.dalveren.addon.datastore.bridge.react.BridgeTaskRunnable
import com.dalveren.multifunctionalcamera.frameprocessor.CameraFrame
import com.dalveren.multifunctionalcamera.function.barcode.BarCodeExtractor
import com.dalveren.multifunctionalcamera.function.barcode.BarcodeResponse
import com.dalveren.react.sdkv2.bridge.modules.app.qrcode.QRCodeExtractorImplementation
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse
import com.dalveren.react.sdkv2.bridge.protocol.QRCodeExtractorRequest
import com.dalveren.react.sdkv2.bridge.protocol.QRCodeExtractorResponse
import com.dalveren.react.sdkv2.util.ThreadUtilsV2
import com.ixbevo.scan.hmsscan.BitmapScanDecoder
import java.io.ByteArrayOutputStream

/**
 * The app's code reader: for GAQRCodeExtractor it loads the image the request names and reads its
 * codes off the calling thread (BridgeTaskRunnable opcode 3), answering through the callback; for
 * the camera views it reads the codes of one preview frame.
 */
class QRCodeScanProvider(val context: Context) : QRCodeExtractorImplementation, BarCodeExtractor {

    /** Made on the first extraction. */
    val scanDecoder: Lazy<BitmapScanDecoder> = lazy { BitmapScanDecoder() }

    override fun extract(request: QRCodeExtractorRequest, callback: PromiseCallback<DataResponse<QRCodeExtractorResponse>>) {
        ThreadUtilsV2.execute(BridgeTaskRunnable(3, this, request, callback))
    }

    /**
     * The frame (NV21 or YUY2), cut to region when one is given, is turned into a bitmap and
     * decoded; a frame that gives no bitmap finds no code.
     */
    override fun extract(frame: CameraFrame, region: Rect?): BarcodeResponse {
        val startTime = System.currentTimeMillis()
        val width = frame.size.width
        val height = frame.size.height
        val bounds = Rect(0, 0, width, height)
        val area = if (region != null && bounds.intersect(region)) bounds else Rect(0, 0, width, height)
        val out = ByteArrayOutputStream()
        YuvImage(frame.data, frame.format, width, height, null).compressToJpeg(area, 100, out)
        val jpeg = out.toByteArray()
        val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
            ?: return BarcodeResponse(startTime = startTime)
        val result = scanDecoder.value.decode(context, bitmap)
        return BarcodeResponse(result.qrCodes, result.barCodes, startTime)
    }
}
